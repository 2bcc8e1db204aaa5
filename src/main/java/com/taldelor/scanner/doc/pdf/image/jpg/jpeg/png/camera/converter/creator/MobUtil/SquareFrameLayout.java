/*
 * FrameLayout whose height is derived from the width spec, which makes it taller than it is wide
 * rather than square. FrameLayout measures the children as usual.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.5 times the width, measured in the width's mode
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * 1.5);
        // The height reuses the width's mode. For example, a width of exactly 200 gives a height
        // of exactly 300, and because the cast truncates, a width of 201 gives 301.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec)));
    }
}
