package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

class DismissListener implements c.a.a.l.j {
    final ImageAdapter adapter;

    DismissListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Negative action of the delete confirmation; it closes the dialog and deletes nothing.
     */
    @Override
    public void a(c.a.a.l dialog, c.a.a.c_2 which) {
        dialog.dismiss();
    }
}
