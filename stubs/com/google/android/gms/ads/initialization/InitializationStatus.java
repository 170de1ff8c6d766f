/*
 * Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize hands to its
 * completion listener. The app only receives it; there are no mediation adapters to report on.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
