/*
 * Serves as a dialog button listener that only dismisses its dialog, such as the Cancel button of
 * the full-screen delete prompt.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final ImageScannerActivity activity;

    DismissListener(ImageScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
