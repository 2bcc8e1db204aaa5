// Stand-in for the Google Mobile Ads interstitial (the ad service is not available here).
// It serves no ad: it is never loaded, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private a_2 listener;

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: none is served, so the listener hears of a failure (no fill). */
    public void a(c_2 request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    /** Is an ad loaded. */
    public boolean a() {
        return false;
    }

    /** Is an ad loading. */
    public boolean b() {
        return false;
    }

    /** Shows the ad, when one is loaded. */
    public void c() {
    }
}
