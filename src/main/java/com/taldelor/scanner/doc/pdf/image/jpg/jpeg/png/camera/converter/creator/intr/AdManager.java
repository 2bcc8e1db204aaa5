package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.content.Context;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

public class AdManager {
    private com.google.android.gms.ads.g interstitialAd;
    public AdClosedListener listener;

    public com.google.android.gms.ads.c_2.a_2 createRequestBuilder() {
        return new com.google.android.gms.ads.c_2.a_2();
    }

    /**
     * Premium never shows an ad. If no ad is ready, a reload starts and false comes back. Any
     * exception also gives false, so callers go ahead without an ad.
     */
    public boolean showAd() {
        if (DocumentUtil.isPremium()) {
            return false;
        }
        try {
            if (this.interstitialAd != null && this.interstitialAd.a()) {
                this.interstitialAd.c();
                return true;
            }
            reloadAd();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For premium, interstitialAd stays null, so showAd and reloadAd then do nothing.
     */
    public void loadAd(Context maintContext) {
        if (!DocumentUtil.isPremium()) {
            com.google.android.gms.ads.h.a(maintContext, "ca-app-pub-0000000000000000~0000000000");
            com.google.android.gms.ads.c_2.a_2 builder = new com.google.android.gms.ads.c_2.a_2();
            this.interstitialAd = new com.google.android.gms.ads.g(maintContext);
            this.interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
            this.interstitialAd.a(builder.a());
            this.interstitialAd.a(new AdCloseListener(this));
        }
    }

    public void setListener(AdClosedListener listener2) {
        this.listener = listener2;
    }

    public void reloadAd() {
        try {
            // A new request is only made when both b() and a() are false. Exceptions are dropped.
            if (this.interstitialAd != null && !this.interstitialAd.b() && !this.interstitialAd.a()) {
                this.interstitialAd.a(createRequestBuilder().a());
            }
        } catch (Exception e) {
        }
    }

    public interface AdClosedListener {
        void onAdClosed();
    }
}
