// Stand-in for the Google Mobile Ads banner view (the ad service is not available here).
// It serves no ad: every load is reported to the listener as failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** None is served, so the listener hears of a failure (no fill). */
    public void loadAd(AdRequest request) {
        // The failure reaches the listener at once, inside loadAd, while the real view reports
        // load results later; destroy, pause and resume here do nothing.
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
