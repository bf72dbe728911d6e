// Stand-in for Google Mobile Ads (no ad network exists here): every ad load fails later on the main looper.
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
