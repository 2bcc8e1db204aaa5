/*
 * A Glide bitmap target for FullScreenImageAdapter that puts each loaded bitmap both into the view
 * handed to the superclass and into a second ImageView.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FullScreenImageTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final FullScreenImageAdapter owner;
    final ImageView imageView;

    /**
     * Takes two ImageViews: view goes to the superclass, and imageView also receives the loaded
     * bitmap.
     */
    FullScreenImageTarget(FullScreenImageAdapter owner, ImageView view, ImageView imageView) {
        super(view);
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Lets the superclass handle the bitmap first, then also sets it on the separate imageView.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation anim) {
        super.onResourceReady(bitmap, anim);
        // This runs after the superclass call, so both views end up holding the same bitmap
        // instance.
        imageView.setImageBitmap(bitmap);
    }
}
