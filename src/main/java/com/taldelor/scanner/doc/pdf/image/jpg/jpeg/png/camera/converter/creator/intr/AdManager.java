/*
 * Manages one Google Mobile Ads interstitial. loadAd initialises the SDK and starts the first
 * request, and showAd displays the ad if it is ready or asks for a new one. After each close,
 * AdCloseListener reloads and then calls the registered AdClosedListener. For premium users
 * nothing is loaded and showAd returns false, so the interstitial stays null.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.content.Context;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

public class AdManager {
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Holds at most one listener, and setListener replaces it; AdCloseListener reads this field
     * directly on every close.
     */
    public AdClosedListener listener;

    public com.google.android.gms.ads.AdRequest.Builder createRequestBuilder() {
        return new com.google.android.gms.ads.AdRequest.Builder();
    }

    /**
     * Returns true only when show() was actually called; callers treat false as "carry on now".
     * Any exception also counts as not shown.
     */
    public boolean showAd() {
        if (DocumentUtil.isPremium()) {
            return false;
        }
        try {
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                return true;
            }
            reloadAd();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void loadAd(Context context) {
        if (!DocumentUtil.isPremium()) {
            com.google.android.gms.ads.MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            this.interstitialAd.loadAd(builder.build());
            // The close listener only affects the later close callback, so attaching it after
            // loadAd still catches every close.
            this.interstitialAd.setAdListener(new AdCloseListener(this));
        }
    }

    public void setListener(AdClosedListener listener) {
        this.listener = listener;
    }

    public void reloadAd() {
        try {
            // A new request is only made when no ad is loading or loaded. Exceptions are dropped.
            if (this.interstitialAd != null && !this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
                this.interstitialAd.loadAd(createRequestBuilder().build());
            }
        } catch (Exception e) {
        }
    }

    public interface AdClosedListener {
        void onAdClosed();
    }
}
