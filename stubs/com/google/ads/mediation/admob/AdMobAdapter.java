/*
 * Stand-in for Google Mobile Ads' AdMobAdapter: the app uses only its class literal, as the key
 * under which AdRequest.Builder.addNetworkExtrasBundle files the AdMob extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
