/*
 * Stand-in for AppLovin's AppLovinSdkSettings: the SDK's settings (here whether it logs
 * verbosely).
 */
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    AppLovinSdkSettings() {
    }

    /**
     * Only stores the flag, so no extra logging follows, unlike AppLovin's SDK.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
