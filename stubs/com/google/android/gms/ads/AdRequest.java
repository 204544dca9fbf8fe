// Stands in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK): the request the app
// builds before loading an interstitial. No ads are served here.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
