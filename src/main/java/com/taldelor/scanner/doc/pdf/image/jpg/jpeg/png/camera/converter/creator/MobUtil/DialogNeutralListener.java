/*
 * Click listener for a dialog's neutral button that forwards the click to
 * DialogCallbacks.onNeutralClick, ignoring the dialog and button index.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.DialogInterface;

class DialogNeutralListener implements DialogInterface.OnClickListener {

    final DialogCallbacks callbacks;

    DialogNeutralListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callbacks.onNeutralClick();
    }
}
