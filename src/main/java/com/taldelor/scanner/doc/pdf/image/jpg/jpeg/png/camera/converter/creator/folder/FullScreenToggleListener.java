/*
 * A click listener that asks the adapter's hosting ImageScannerActivity to toggle full screen.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.view.View;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.ImageScannerActivity;

class FullScreenToggleListener implements View.OnClickListener {
    /**
     * The owner's context field is read at each click, not when the listener is built.
     */
    final FullScreenImageAdapter owner;

    FullScreenToggleListener(FullScreenImageAdapter owner) {
        this.owner = owner;
    }

    /**
     * Casts the owner's context to ImageScannerActivity, so the owner must be created with that
     * activity as its context.
     */
    @Override
    public void onClick(View v) {
        ((ImageScannerActivity) owner.context).toggleFullScreen();
    }
}
