// Stand-in for Google Mobile Ads' AdListener: callbacks of a banner view, all no-ops by default.
package com.google.android.gms.ads;

/**
 * Lacks onAdClicked and onAdImpression, which the real AdListener has.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
