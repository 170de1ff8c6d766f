/*
 * Stand-in for AppLovin MAX's MaxAd: a loaded ad, as passed to MaxAdViewAdListener. The app only
 * receives it.
 */
package com.applovin.mediation;

/**
 * Has no methods, unlike MAX's MaxAd, which reports its ad unit id, format and network.
 */
public interface MaxAd {
}
