/*
 * ListPreference whose constructors pass straight through to the superclass. On releases before
 * KitKat, setValue also calls notifyChanged when the value actually differs, so views bound to the
 * preference are refreshed.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * {@link ListPreference} that is more compatible with Android APIs.
 */
public class ListPreferenceCompat extends ListPreference {

    public ListPreferenceCompat(Context context)
    {
        super(context);
    }

    public ListPreferenceCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The three- and four-argument constructors call superclass constructors marked for Lollipop,
     * so code on older releases should use the first two.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Below KitKat, calls {@link #notifyChanged()} when the value changes.
     */
    @Override
    public void setValue(String value)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setValue(value);
        } else {
            // The old value is read before the superclass call so that the comparison is against
            // the previous state.
            String oldValue = getValue();
            super.setValue(value);
            // TextUtils.equals treats two nulls as equal. For example, "a" to "b" notifies, while
            // "a" to "a" or null to null does not.
            if (!TextUtils.equals(value, oldValue)) {
                notifyChanged();
            }
        }
    }
}
