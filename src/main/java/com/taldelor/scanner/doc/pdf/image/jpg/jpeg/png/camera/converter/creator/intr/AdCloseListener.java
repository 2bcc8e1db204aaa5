package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

/**
 * On close, a fresh ad is requested first, and then any registered listener is told.
 */
class AdCloseListener extends com.google.android.gms.ads.AdListener {
    final AdManager manager;

    AdCloseListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onAdClosed() {
        this.manager.reloadAd();
        if (this.manager.listener != null) {
            this.manager.listener.onAdClosed();
        }
    }
}
