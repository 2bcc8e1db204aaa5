/*
 * Clears the activity's backPressedOnce flag. It is posted 2000 ms after the first back press,
 * ending the window in which a second press exits.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

class BackPressResetTask implements Runnable {
  final AppMainActivity activity;

  BackPressResetTask(AppMainActivity appMainActivity) {
    this.activity = appMainActivity;
  }

  @Override
  public void run() {
    this.activity.backPressedOnce = false;
  }
}
