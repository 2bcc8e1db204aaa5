package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

/**
 * Negative button of the delete confirmation. It only dismisses the dialog and deletes nothing.
 */
class DeleteDismissListener implements c.a.a.l.j {
    final FolderAdapter adapter;

    DeleteDismissListener(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(c.a.a.l dialog, c.a.a.c_2 which) {
        dialog.dismiss();
    }
}
