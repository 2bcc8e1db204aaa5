package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.graphics.Bitmap;
import android.os.Handler;

class BitmapLoadTarget extends c.c.a.h.b.g<Bitmap> {
    final LoadPreviewTask owner;

    BitmapLoadTarget(LoadPreviewTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(Bitmap resource, c.c.a.h.a.c_2<? super Bitmap> transition) {
        // Shows the bitmap and keeps it as sourceBitmap, then schedules DelayedCleanupTask 500 ms
        // later.
        owner.scanner.previewImageView.setImageBitmap(resource);
        owner.scanner.sourceBitmap = resource;

        new Handler().postDelayed(new DelayedCleanupTask(this),
                500);
    }
}
