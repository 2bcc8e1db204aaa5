package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.view.View;

/**
 * Shows the banner once an ad has loaded and hides it when none could be loaded.
 */
class AdVisibilityListener extends com.google.android.gms.ads.AdListener {
  final AppMainActivity activity;

  AdVisibilityListener(AppMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded() {
    this.activity.adView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    this.activity.adView.setVisibility(View.GONE);
  }
}
