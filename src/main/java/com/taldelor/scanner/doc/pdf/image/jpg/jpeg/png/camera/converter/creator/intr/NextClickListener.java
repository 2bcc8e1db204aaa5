package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.view.View;

/**
 * Moves the tour pager one page on, with smooth scrolling; from page 3 this reaches page 4, which
 * PageChangeListener treats as finishing.
 */
class NextClickListener implements View.OnClickListener {
    final ProductTourActivity activity;

    NextClickListener(ProductTourActivity productTourActivity) {
        this.activity = productTourActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pager.setCurrentItem(this.activity.pager.getCurrentItem() + 1, true);
    }
}
