/*
 * AppMainActivity posts this 320 ms after creation. It opens ProductTourActivity when
 * FIRST_TIME_INTRO is unset or true, then stores false so later launches skip the tour. The flag
 * is read and cleared through the same PreferenceStore the activity hands in.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.content.Intent;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr.ProductTourActivity;

class TourStarter implements Runnable {
  final PreferenceStore preferences;
  final AppMainActivity activity;

  TourStarter(AppMainActivity activity, PreferenceStore preferenceStore) {
    this.activity = activity;
    this.preferences = preferenceStore;
  }

  @Override
  public void run() {
    if (this.preferences.getBoolean("FIRST_TIME_INTRO", true)) {
      this.activity.startActivity(new Intent(this.activity.getApplication(), ProductTourActivity.class));
      this.preferences.putBoolean("FIRST_TIME_INTRO", false);
    }
  }
}
