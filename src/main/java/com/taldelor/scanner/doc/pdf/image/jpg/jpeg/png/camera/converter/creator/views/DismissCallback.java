package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

/**
 * Dialog callback that only dismisses, without changing anything.
 */
class DismissCallback implements c.a.a.l.j {
    final ImageListFragment fragment;

    DismissCallback(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.a.a.l materialDialog, c.a.a.c_2 dialogAction) {
        materialDialog.dismiss();
    }
}
