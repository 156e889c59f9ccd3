// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A full native ad; none is ever handed out, as NativeAdsManager has none. */
public class NativeAd extends NativeAdBase {

    /**
     * Null here; the SDK returns the loaded ad's body text.
     */
    public String getAdBodyText() {
        return null;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
            List<View> clickableViews) {
    }
}
