/*
 * Stand-in for the Google Play services ad request: the ad service is not rebuilt here, so a
 * request holds nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
