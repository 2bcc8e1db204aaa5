/*
 * Material dialog button callback that only dismisses its dialog; ImageAdapter.confirmDelete uses
 * it as the negative button, so choosing it deletes nothing.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

class DismissListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ImageAdapter adapter;

    DismissListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }
}
