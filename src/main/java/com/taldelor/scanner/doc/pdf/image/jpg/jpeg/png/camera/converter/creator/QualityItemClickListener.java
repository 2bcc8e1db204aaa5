/*
 * Single-choice callback for the quality dialog. Returning true lets the tapped item become the
 * selection and does nothing else, so storing the choice is left to the positive-button listener.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class QualityItemClickListener implements MaterialDialog.ListCallbackSingleChoice {
  final SettingsActivity.SettingsFragment fragment;

  QualityItemClickListener(SettingsActivity.SettingsFragment settingsFragment) {
    this.fragment = settingsFragment;
  }

  @Override
  public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
    return true;
  }
}
