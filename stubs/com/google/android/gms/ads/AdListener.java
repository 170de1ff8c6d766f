/*
 * Stand-in for Google Mobile Ads' AdListener: the events of a banner (AdView) or of a native ad
 * loaded through AdLoader. Every event does nothing unless the app overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
