// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

/** Hands out loaded native ads; it never has one. */
public class NativeAdsManager {

    /**
     * Always null, whereas the SDK hands out the ads it loaded.
     */
    public NativeAd nextNativeAd() {
        return null;
    }
}
