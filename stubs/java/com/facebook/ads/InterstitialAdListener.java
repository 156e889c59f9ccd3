// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

/** Callbacks of an interstitial ad. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
