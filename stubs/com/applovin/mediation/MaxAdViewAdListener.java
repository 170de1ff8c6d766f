/*
 * Stand-in for AppLovin MAX's MaxAdViewAdListener: the events of a MaxAdView (banner or MREC).
 */
package com.applovin.mediation;

/**
 * Declares every event itself, where MAX's interface inherits all but expand and collapse from
 * MaxAdListener.
 */
public interface MaxAdViewAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
