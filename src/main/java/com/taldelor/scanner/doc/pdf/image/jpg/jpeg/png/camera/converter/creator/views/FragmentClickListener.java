/*
 * Forwards a click on whatever view it is set on to the fragment's launchCamera, adding no logic
 * of its own.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
    final ImageListFragment fragment;

    FragmentClickListener(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.launchCamera();
    }
}
