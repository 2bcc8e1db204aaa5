/*
 * Receives the preview bitmap that LoadPreviewTask requests from Glide. It shows the bitmap in the
 * fragment's source view and keeps it as sourceBitmap, then re-selects the chosen filter tab after
 * a short delay.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.graphics.Bitmap;
import android.os.Handler;

class BitmapLoadTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final LoadPreviewTask owner;

    BitmapLoadTarget(LoadPreviewTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        owner.scanner.sourceImageView.setImageBitmap(resource);
        owner.scanner.sourceBitmap = resource;

        // Handler() binds to the current thread's looper, so DelayedCleanupTask runs on that
        // thread 500 ms later.
        new Handler().postDelayed(new DelayedCleanupTask(this),
                500);
    }
}
