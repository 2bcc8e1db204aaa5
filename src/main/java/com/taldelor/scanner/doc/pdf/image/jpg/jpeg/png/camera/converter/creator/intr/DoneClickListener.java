package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.view.View;

/**
 * Handles the Done button by passing the end of the tour to the activity, which may show an ad
 * first.
 */
class DoneClickListener implements View.OnClickListener {
    final ProductTourActivity activity;

    DoneClickListener(ProductTourActivity productTourActivity) {
        this.activity = productTourActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onFinishRequested();
    }
}
