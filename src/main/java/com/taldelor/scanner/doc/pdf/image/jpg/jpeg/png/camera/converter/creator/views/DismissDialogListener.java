package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

/**
 * Closes the dialog and takes no other action.
 */
class DismissDialogListener implements c.a.a.l.j {
    final FolderFragment fragment;

    DismissDialogListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.a.a.l dialog, c.a.a.c_2 which) {
        dialog.dismiss();
    }
}
