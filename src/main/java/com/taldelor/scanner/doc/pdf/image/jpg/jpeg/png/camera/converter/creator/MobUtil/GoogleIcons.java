package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A simple TextView which supports Google Material Font.
 */
public class GoogleIcons extends AppCompatTextView implements View.OnLongClickListener
{

    /**
     * Shared by every instance. After the first successful load, later views reuse it without
     * reading the asset again.
     */
    private static Typeface iconTypeface = null; // Single instance of typeface
    private View.OnLongClickListener longClickListener = null;

    public GoogleIcons(Context context)
    {
        // The chained constructor already registers this view, so calling it again here only
        // re-registers the same listener.
        this(context, null);
        setOnLongClickListener(this);
    }

    public GoogleIcons(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        setOnLongClickListener(this);
    }

    public GoogleIcons(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOnLongClickListener(this);
        // Skip icon load if view in edit mode
        if (isInEditMode()) {
            return;
        }
        // Load icon font
        loadIconFont();
    }

    /**
     * Checks the content description on long press; nothing is shown.
     */
    private void showContentDescription() {
        if (this.getContentDescription() == null) return;
        try {
            TextUtils.isEmpty(this.getContentDescription().toString());
        }catch (Exception e){
            // ignore
        }
    }

    /**
     * Loads icon font.
     */
    private void loadIconFont() {
        // Load icon font
        try {
            // If loading throws, the error is swallowed and the field stays null, so the next
            // instance tries again.
            if (iconTypeface == null) {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialIcons-Regular.ttf");
            }
            setTypeface(iconTypeface);
        }
        catch(Exception e) {
            // ignore
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // When an outside listener declines the long click, the content description is shown
        // instead. The click is always consumed.
        if (longClickListener != null) {
            if (!longClickListener.onLongClick(v)) {
                showContentDescription();
                return true;
            } else {
                return true;
            }
        }
        showContentDescription();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Always reports the touch as not consumed, whatever super.onTouchEvent decided.
        super.onTouchEvent(event);
        return false;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Only this view itself is registered with the framework. Any other listener is stored and
        // called from onLongClick instead.
        if (l == this) {
            super.setOnLongClickListener(l);
        }
        else {
            this.longClickListener = l;
        }

    }
}
