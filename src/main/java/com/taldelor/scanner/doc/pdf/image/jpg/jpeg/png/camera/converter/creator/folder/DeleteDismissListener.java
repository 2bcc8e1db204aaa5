/*
 * Closes the delete confirmation dialog on its cancel button, leaving the folder, its files and
 * the database unchanged.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

class DeleteDismissListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final FolderAdapter adapter;

    DeleteDismissListener(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }
}
