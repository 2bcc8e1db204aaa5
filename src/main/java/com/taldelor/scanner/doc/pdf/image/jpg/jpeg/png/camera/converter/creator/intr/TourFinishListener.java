package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

/**
 * Set by onFinishRequested once an interstitial is shown, it moves on to the next screen when the
 * ad closes.
 */
class TourFinishListener implements AdManager.AdClosedListener {
    final ProductTourActivity activity;

    TourFinishListener(ProductTourActivity productTourActivity) {
        this.activity = productTourActivity;
    }

    @Override
    public void onAdClosed() {
        this.activity.openNextScreen();
    }
}
