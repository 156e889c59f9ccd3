// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

/** A native ad whose texts are all absent. */
public abstract class NativeAdBase implements Ad {

    /** What a native ad caches before it reports loaded. */
    public enum MediaCacheFlag {
        ALL
    }

    /**
     * These getters give null or false here; a loaded SDK ad returns its texts.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }
}
