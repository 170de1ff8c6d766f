/*
 * Stand-in for AppLovin's AppLovinSdkConfiguration: what AppLovinSdk.initializeSdk hands to its
 * listener once initialised. The app only receives it.
 */
package com.applovin.sdk;

/**
 * Carries no data, unlike AppLovin's, which reports values such as the country code.
 */
public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
