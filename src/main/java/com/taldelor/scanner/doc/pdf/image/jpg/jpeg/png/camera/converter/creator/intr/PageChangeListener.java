package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

/**
 * Keeps the tour's controls in step with the pager. Selecting a page highlights its dot, and Done
 * shows only on page 3. Reaching page 4 finishes the tour. While page 3 slides toward page 4 the
 * pager background is cleared, and white is restored otherwise.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductTourActivity activity;

    PageChangeListener(ProductTourActivity productTourActivity) {
        this.activity = productTourActivity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.highlightIndicator(position);
        // Page 4 is the fifth and last page, so reaching it ends the tour; pages 0 to 2 hide Done.
        if (position == 3) {
            this.activity.doneButton.setVisibility(View.VISIBLE);
        } else if (position >= 3) {
            if (position == 4) {
                this.activity.onFinishRequested();
            }
        } else {
            this.activity.doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Holds the left-hand page of the current scroll, so while moving from 2 toward 3 it stays
        // 2.
        this.activity.currentPage = position;
        // The flag makes the colour change only at transitions, not on every scroll frame. For
        // example, position 3 with offset 0.4 clears the background, and position 2 with offset
        // 0.9 turns it white again.
        if (position == 3 && positionOffset > 0.0f) {
            if (this.activity.isDefaultBackground) {
                this.activity.pager.setBackgroundColor(Color.TRANSPARENT);
                this.activity.isDefaultBackground = false;
            }
        } else if (!this.activity.isDefaultBackground) {
            this.activity.pager.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this.activity.getApplicationContext(), R.color.white));
            this.activity.isDefaultBackground = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
