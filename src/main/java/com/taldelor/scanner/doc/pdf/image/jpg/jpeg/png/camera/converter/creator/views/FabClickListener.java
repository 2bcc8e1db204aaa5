/*
 * Forwards a view's click to the folder fragment's openCamera; that fragment is the only state it
 * keeps.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.view.View;

class FabClickListener implements View.OnClickListener {
    final FolderFragment fragment;

    FabClickListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openCamera();
    }
}
