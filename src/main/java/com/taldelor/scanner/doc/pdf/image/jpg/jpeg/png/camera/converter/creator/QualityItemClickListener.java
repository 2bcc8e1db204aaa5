package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.view.View;

import c.a.a.l;

class QualityItemClickListener implements l.g {
  final SettingsActivity.SettingsFragment fragment;

  QualityItemClickListener(SettingsActivity.SettingsFragment settingsFragment) {
    this.fragment = settingsFragment;
  }

  /**
   * The chosen item is not stored here; true is returned for every item.
   */
  @Override
  public boolean a(l dialog, View itemView, int which, CharSequence text) {
    return true;
  }
}
