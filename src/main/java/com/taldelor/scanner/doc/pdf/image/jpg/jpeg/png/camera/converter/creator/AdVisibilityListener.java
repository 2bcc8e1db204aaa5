package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

/**
 * Shows the banner with 0 (VISIBLE) and hides it with 8 (GONE).
 */
class AdVisibilityListener extends com.google.android.gms.ads.a_2 {
  final AppMainActivity activity;

  AdVisibilityListener(AppMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void d() {
    this.activity.adView.setVisibility(0);
  }

  @Override
  public void a(int i) {
    this.activity.adView.setVisibility(8);
  }
}
