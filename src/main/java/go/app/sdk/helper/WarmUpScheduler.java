/*
 * Defers ad preloading: each invoke posts loadAds to the main thread after the config's preload
 * delay, and loadAds starts one preload per loader using the helper's warm-start configs.
 */
package go.app.sdk.helper;

import android.os.Handler;
import android.os.Looper;

import app.adconfig.ResumeAdConfig;

import ads.manager.AdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WarmUpScheduler implements Function0<Unit> {
    public final ResumeAdConfig config;
    public final AppOpenWarmStartHelper helper;

    public WarmUpScheduler(ResumeAdConfig resumeAdConfig, AppOpenWarmStartHelper appOpenWarmStartHelper) {
        this.config = resumeAdConfig;
        this.helper = appOpenWarmStartHelper;
    }

    // Starts loading the app open, interstitial and native interstitial ads.
    public static final void loadAds(AppOpenWarmStartHelper helper) {
        // Reads the helper's three AdManager fields, so it relies on onActivityStarted having
        // created them, which it does before invoking this action.
        AdManager appOpenAdHelper = helper.appOpenAdHelper;
        appOpenAdHelper.preloadAppOpen(helper.application, helper.buildAppOpenConfig());
        AdManager interstitialAdHelper = helper.interstitialAdHelper;
        interstitialAdHelper.preloadInterstitial(helper.application, helper.buildInterstitialConfig());
        AdManager nativeInterstitialAdHelper = helper.nativeInterstitialAdHelper;
        nativeInterstitialAdHelper.preloadInterstitial(helper.application, helper.buildNativeInterstitialConfig());
    }

    @Override
    public Unit invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        // Each invoke posts a new delayed task, so invoking twice preloads twice.
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAds(this.helper), this.config.getPreloadDelayMs());
    }
}
