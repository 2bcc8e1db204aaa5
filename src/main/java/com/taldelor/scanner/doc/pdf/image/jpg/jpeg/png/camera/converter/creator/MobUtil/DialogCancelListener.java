/*
 * Cancel listener that treats cancelling a dialog, such as by the back button, the same as
 * pressing its negative button, by forwarding to DialogCallbacks.onNegativeClick.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DialogCallbacks callbacks;

    DialogCancelListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callbacks.onNegativeClick();
    }
}
