/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: the events of a full-screen ad
 * (interstitial, app-open) once show(Activity) is called. Every event does nothing unless the
 * app overrides it.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
