/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener: called once MobileAds has
 * finished initialising.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
