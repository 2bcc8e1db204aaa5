/*
 * Click listener for a dialog's positive button that forwards the click to
 * DialogCallbacks.onPositiveClick, ignoring the dialog and button index.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {

    final DialogCallbacks callbacks;

    DialogPositiveListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callbacks.onPositiveClick();
    }
}
