package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A simple TextView which supports Material Design Icons Font.
 */
public class MaterialDesignIconsTextView extends AppCompatTextView implements View.OnLongClickListener
{

    /**
     * Shared by every instance. It is loaded once from assets and reused by later views.
     */
    private static Typeface iconTypeface = null; // Single instance of typeface
    private OnLongClickListener longClickListener;

    public MaterialDesignIconsTextView(Context context)
    {
        this(context, null);
        // The chained constructor already registers this view, so this only registers the same
        // listener again.
        setOnLongClickListener(this);
    }

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        setOnLongClickListener(this);
    }

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOnLongClickListener(this);
        // Skip icon load if view in edit mode
        if (isInEditMode()) {
            return;
        }
        // Load icon font
        loadTypeface();
    }

    /**
     * Checks the content description on long press; nothing is shown.
     */
    private void showContentDescription() {
        if (this.getContentDescription() == null) return;
        try {
            TextUtils.isEmpty(this.getContentDescription().toString());
        }catch (Exception e){
            // ignore any exception
        }
    }

    /**
     * Loads icon typeface.
     */
    private void loadTypeface() {
        // Load icon font
        try {
            // A failed load is swallowed and leaves the field null, so the next instance retries.
            if (iconTypeface == null) {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialDesignIcons.ttf");
            }
            setTypeface(iconTypeface);
        }
        catch(Exception e) {
            // ignore any exception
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
        // Unlike GoogleIcons, this always claims the touch, so the view keeps receiving the rest
        // of the gesture.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Only this view is registered with the framework. Other listeners are kept here and
        // called from onLongClick.
        if (l == this) {
            super.setOnLongClickListener(l);
        }
        else {
            this.longClickListener = l;
        }

    }
}
