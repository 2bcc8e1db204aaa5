/*
 * Dialog button handler that cancels its dialog; ImageAdapter uses it as the rename prompt's
 * negative button.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ImageAdapter adapter;

    CancelClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
