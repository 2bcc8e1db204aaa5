/*
 * A single-button callback for the quality dialog. It maps the selected row to a DocumentUtil
 * quality constant and stores it under QUALITY_KEY in the given store. It then recreates the
 * settings fragment's activity so the screen reflects the new value.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

/**
 * Remembers the chosen quality in settings, then recreates the settings screen's activity.
 */
class QualityChoiceListener implements MaterialDialog.SingleButtonCallback {

    /**
     * The fragment must still be attached when the button is clicked, because its getActivity
     * result is dereferenced.
     */
    final SettingsActivity.SettingsFragment fragment;
    final PreferenceStore settings;

    QualityChoiceListener(SettingsActivity.SettingsFragment fragment, PreferenceStore settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Values 0 to 3 from dialog.getSelectedIndex() select best, high, medium and low quality in that order.
        // Any other value leaves the stored quality unchanged.
        if (dialog.getSelectedIndex() == 0) {
            settings.putString(DocumentUtil.QUALITY_KEY, DocumentUtil.QUALITY_BEST);
        } else if (dialog.getSelectedIndex() == 1) {
            settings.putString(DocumentUtil.QUALITY_KEY, DocumentUtil.QUALITY_HIGH);
        } else if (dialog.getSelectedIndex() == 2) {
            settings.putString(DocumentUtil.QUALITY_KEY, DocumentUtil.QUALITY_MEDIUM);
        } else if (dialog.getSelectedIndex() == 3) {
            settings.putString(DocumentUtil.QUALITY_KEY, DocumentUtil.QUALITY_LOW);
        }
        // The activity is recreated even when no branch matched. The dialog is dismissed
        // afterwards.
        fragment.getActivity().recreate();
        dialog.dismiss();
    }
}
