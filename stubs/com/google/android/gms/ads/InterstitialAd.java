// Stand-in for the Google Mobile Ads interstitial (the ad service is not available here).
// It serves no ad: it is never loaded, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** None is served, so the listener hears of a failure (no fill). */
    public void loadAd(AdRequest request) {
        // The failure is reported at once, inside loadAd, unlike the real ad, which reports later.
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        // Always false, as loadAd never loads anything; the real ad turns true after a successful
        // load.
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /** Shows the ad, when one is loaded. */
    public void show() {
    }
}
