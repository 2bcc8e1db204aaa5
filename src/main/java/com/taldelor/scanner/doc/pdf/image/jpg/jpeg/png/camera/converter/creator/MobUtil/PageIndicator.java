/*
 * A text view that, once given a ViewPager and the FRACTION type, shows the 1-based current page
 * over the adapter's page count. It registers itself as the pager's page listener and rewrites the
 * text on each page selection. Both setters call update, so they may be called in either order.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows the pager's position as "current/total" and follows the pager as it moves.
 */
public class PageIndicator extends AppCompatTextView implements ViewPager.OnPageChangeListener {
    public enum IndicatorType {
        FRACTION
    }

    private ViewPager pager;
    private IndicatorType type;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        update();
    }

    /**
     * Also refreshes the text, e.g. after the pager's pages changed.
     */
    public void setIndicatorType(IndicatorType type) {
        this.type = type;
        update();
    }

    private void update() {
        // Until type, pager and adapter are all set, the text keeps its previous value; item 0 of
        // 4 pages shows "1/4".
        if (type == IndicatorType.FRACTION && pager != null && pager.getAdapter() != null) {
            setText((pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
        }
    }

    @Override
    public void onPageSelected(int position) {
        update();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
