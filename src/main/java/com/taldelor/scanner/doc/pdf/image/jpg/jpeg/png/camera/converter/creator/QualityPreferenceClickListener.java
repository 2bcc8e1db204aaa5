/*
 * Opens the quality dialog when the pdf_quality preference is tapped, using the fragment's
 * activity as context. Returning true marks the click as handled.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.preference.Preference;

class QualityPreferenceClickListener implements Preference.OnPreferenceClickListener {
  final SettingsActivity.SettingsFragment fragment;

  QualityPreferenceClickListener(SettingsActivity.SettingsFragment settingsFragment) {
    this.fragment = settingsFragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    this.fragment.showQualityDialog(this.fragment.getActivity());
    return true;
  }
}
