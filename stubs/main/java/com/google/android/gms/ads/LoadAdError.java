// Stand-in for Google Mobile Ads (no ad network exists here): every ad load fails later on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Reports "no fill" to the callback later, on the main looper, never inside load(). */
    public static void failLater(AdLoadCallback<?> callback) {
        // An extra helper; the real LoadAdError has no such method.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill: no ad network here")));
    }
}
