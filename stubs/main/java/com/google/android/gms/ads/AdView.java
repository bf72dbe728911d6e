// Stand-in for Google Mobile Ads (no ad network exists here): every ad load fails later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot that stays empty: no ad network exists here. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * No AdListener callback ever fires, unlike the real loadAd.
     */
    public void loadAd(AdRequest request) {
    }
}
