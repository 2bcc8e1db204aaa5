/*
 * Loads the selected image with Glide into a BitmapLoadTarget, sized from the source image view.
 * When the view has no usable size, it shows a toast instead.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

class LoadPreviewTask implements Runnable {
    final ImageEditFragment scanner;

    LoadPreviewTask(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // Aims for 70% of the view's size. A 1-pixel side, for example, truncates to 0 and
        // triggers the fallback below.
        int w = (int) (this.scanner.sourceImageView.getWidth() * 0.7d);
        int h = (int) (this.scanner.sourceImageView.getHeight() * 0.7d);
        if (w == 0 || h == 0) {
            if (this.scanner.sourceImageView.getWidth() > 0 && this.scanner.sourceImageView.getHeight() > 0) {
                w = this.scanner.sourceImageView.getWidth();
                h = this.scanner.sourceImageView.getHeight();
            } else {
                // A view with zero width or height gives no usable target size, so no load is
                // started.
                Toast.makeText(this.scanner.context, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        com.bumptech.glide.BitmapTypeRequest<Uri> builder = com.bumptech.glide.Glide.with(this.scanner.getContext())
                .load(this.scanner.getSelectedUri()).asBitmap();
        builder.encoder(new com.bumptech.glide.load.resource.bitmap.BitmapEncoder(Bitmap.CompressFormat.PNG, 55));
        builder.atMost();
        builder.override(w, h);
        // With no disk cache and the memory cache skipped, every run decodes the image afresh.
        builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        builder.skipMemoryCache(true);
        builder.into(new BitmapLoadTarget(this));
    }
}
