// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A small native ad that never loads. */
public class NativeBannerAd extends NativeAdBase {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports "No fill" to the listener on the main thread. */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        // Always ends in a "No fill" error; the SDK would request an ad.
        final NativeAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(NativeBannerAd.this, new AdError("No fill"));
            }
        });
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }
}
