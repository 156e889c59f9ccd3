// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

/** What an interstitial caches before it reports loaded. */
public enum CacheFlag {
    VIDEO
}
