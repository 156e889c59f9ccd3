// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

/** A full-screen ad that never loads. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports "No fill" to the listener on the main thread. */
    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        final InterstitialAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    /**
     * Always false here; the SDK's returns true once an ad has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is loaded. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
