/*
 * Click listener for a dialog's negative button that forwards the click to
 * DialogCallbacks.onNegativeClick, ignoring the dialog and button index.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {

    final DialogCallbacks callbacks;

    DialogNegativeListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callbacks.onNegativeClick();
    }
}
