// Stand-in for the Google Mobile Ads request and its builder (the ad service is not available here).
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        /** Adds a test device: nothing to record, no ad is ever served. */
        public a_2 b(String device) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
