// Stand-in for the Google Mobile Ads request and its builder (the ad service is not available here).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Nothing to record: no ad is ever served. */
        public Builder addTestDevice(String device) {
            // The device id is dropped, whereas the real builder keeps it so that device gets test
            // ads.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
