/*
 * Handles the full-screen events of one shown interstitial. Dismissal and show failure both lower
 * the shared ProcessState count, notify the close listener, then reload through the controller
 * when preload is on. Only dismissal records a dismiss time, and only when auto reload is set. A
 * successful show resets the show count and records the show time when skipping is allowed.
 */
package app.ads.manager;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads4.AdCloseListener;
import app.ads4.ProcessState;
import ads.manager.AdPreferences;
import ads2.AdAnalytics;
import app.adconfig.InterstitialConfig;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialConfig config;
    public final AdCloseListener closeListener;
    /**
     * Reload target. Its loadAd is virtual, so an InterstitialNativeAdController here also reloads
     * its native ads.
     */
    public final InterstitialAdController controller;
    public final Activity activity;

    public InterstitialCallback(InterstitialConfig interstitialConfig, AdCloseListener adCloseListener, InterstitialAdController interstitialAdController, Activity activity) {
        this.config = interstitialConfig;
        this.closeListener = adCloseListener;
        this.controller = interstitialAdController;
        this.activity = activity;
    }

    @Override 
    public void onAdDismissedFullScreenContent() {
        if (this.config.isAutoReload()) {
            AdPreferences adPreferences = AdPreferences.instance;
            adPreferences.setInterstitialDismissTime(System.currentTimeMillis());
        }
        // Balances the increment show() makes before displaying the ad.
        ProcessState.instance.setInterstitialCount(ProcessState.instance.getInterstitialCount() - 1);
        AdCloseListener adCloseListener = this.closeListener;
        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
        if (this.config.isPreloadEnabled()) {
            this.controller.loadAd(this.activity);
        }
    }

    @Override 
    public void onAdFailedToShowFullScreenContent(AdError p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Show failure records no dismiss time, so the auto-reload timestamp is left as it was.
        ProcessState.instance.setInterstitialCount(ProcessState.instance.getInterstitialCount() - 1);
        AdCloseListener adCloseListener = this.closeListener;
        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
        if (this.config.isPreloadEnabled()) {
            this.controller.loadAd(this.activity);
        }
    }

    @Override 
    public void onAdShowedFullScreenContent() {
        if (this.config.isSkipAllowed()) {
            AdPreferences adPreferences = AdPreferences.instance;
            adPreferences.setInterstitialShowTime(System.currentTimeMillis());
        }
        AdPreferences adPreferences2 = AdPreferences.instance;
        adPreferences2.setShowCount(0);
    }

    @Override 
    public void onAdClicked() {
        AdPreferences adPreferences = AdPreferences.instance;
        // Clicks accumulate in AdPreferences across every interstitial show.
        adPreferences.setInterstitialClickCount(adPreferences.getInterstitialClickCount() + 1);
    }

    @Override 
    public void onAdImpression() {
        AdAnalytics.instance.logInterstitialImpression(this.activity);
    }
}
