/*
 * Defines three button callbacks; LifecycleHelper implements them and passes itself to the rate
 * prompt's button listeners.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

/**
 * What the rate prompt's buttons report to; the Dialog*Listener classes forward to it.
 */
interface DialogCallbacks {
    void onPositiveClick();

    void onNeutralClick();

    void onNegativeClick();
}
