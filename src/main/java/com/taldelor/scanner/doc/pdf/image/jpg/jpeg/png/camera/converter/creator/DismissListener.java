/*
 * Closes a MaterialDialog when one of its buttons is pressed, by dismissing the dialog passed to
 * the callback.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissListener implements MaterialDialog.SingleButtonCallback {

    final SettingsActivity.SettingsFragment fragment;

    DismissListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Dismisses regardless of which action was pressed, so the same listener can be attached
        // to any button.
        dialog.dismiss();
    }
}
