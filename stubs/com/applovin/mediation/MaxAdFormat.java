/*
 * Stand-in for AppLovin MAX's MaxAdFormat: the ad formats the app names, each with its size in
 * dp (banner 320x50, MREC 300x250).
 */
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    /**
     * Only BANNER and MREC exist here; MAX's MaxAdFormat also has LEADER, INTERSTITIAL, REWARDED
     * and other formats.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat(new AppLovinSdkUtils.Size(320, 50));
    public static final MaxAdFormat MREC = new MaxAdFormat(new AppLovinSdkUtils.Size(300, 250));

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(AppLovinSdkUtils.Size size) {
        this.size = size;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
