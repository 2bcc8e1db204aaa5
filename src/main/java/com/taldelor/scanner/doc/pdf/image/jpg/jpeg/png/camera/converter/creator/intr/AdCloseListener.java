package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

/**
 * On a(), a fresh ad is requested first, and then any registered listener is told.
 */
class AdCloseListener extends com.google.android.gms.ads.a_2 {
    final AdManager manager;

    AdCloseListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void a() {
        this.manager.reloadAd();
        if (this.manager.listener != null) {
            this.manager.listener.onAdClosed();
        }
    }
}
