package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.view.View;

/**
 * Handles the Skip button by ending the tour from any page, through the same onFinishRequested
 * path that Done uses.
 */
class SkipClickListener implements View.OnClickListener {
    final ProductTourActivity activity;

    SkipClickListener(ProductTourActivity productTourActivity) {
        this.activity = productTourActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onFinishRequested();
    }
}
