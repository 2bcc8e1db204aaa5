/*
 * Gives a MaterialDialog button whose only action is closing the dialog it belongs to, leaving
 * files, data and the fragment's list untouched.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

class DismissCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ImageListFragment fragment;

    DismissCallback(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        materialDialog.dismiss();
    }
}
