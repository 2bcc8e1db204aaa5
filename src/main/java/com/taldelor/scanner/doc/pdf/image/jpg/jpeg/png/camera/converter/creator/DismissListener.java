package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import c.a.a.l;

/**
 * Only closes the dialog. The stored fragment is never read.
 */
class DismissListener implements l.j {

    final SettingsActivity.SettingsFragment fragment;

    DismissListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(l dialog, c.a.a.c_2 which) {
        dialog.dismiss();
    }
}
