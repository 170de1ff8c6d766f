package app.ads3;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import ads.manager.AdManager;
import ads.manager.AdPreferences;
import app.adconfig.ResumeAdConfig;
import app.ads2.AdUnitIds;
import app.ads2.InlineAdManager;
import app.ads4.ProcessState;
import app.config.RemoteConfigHelper;
import com.artifex.sonui.MainApp;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import ne.AdsManager;
import premium.PremiumChecker;

/**
 * Robolectric gives every test a new Application in the same process, while the ad layer keeps its
 * process-wide state in static fields set up once by MainApp.onCreate. This clears that state and
 * starts the ad layer on the test's Application the way MainApp.onCreate does.
 */
public final class AdsTestSupport {
    private AdsTestSupport() {
    }

    /**
     * ProcessLifecycleOwner is one object for the whole test JVM, while each test gets a new
     * Application: forget the activities earlier tests left started, as a new process would, and
     * start it on this Application through its manifest provider (Robolectric creates no providers
     * by itself).
     */
    public static void startProcessLifecycle() {
        Object owner = ProcessLifecycleOwner.get();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
    }

    public static void restartAds(Application app, Function0<Unit> onInitialized) {
        if (AdsInitializer.appOpenWarmStartHelper != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(AdsInitializer.appOpenWarmStartHelper);
        }
        AdsInitializer.appOpenWarmStartHelper = null;
        AdsInitializer.consentManager = null;
        AdsInitializer.networkMonitor = null;
        AdsInitializer.applicationTracker = null;
        AdsInitializer.adNetworksInitialized = false;
        AdsInitializer.foregroundLoaderRegistered = false;
        AdsInitializer.splashShown = false;
        AdsInitializer.initializedCallbacks.clear();
        AdPreferences prefs = AdPreferences.INSTANCE;
        prefs.preferences = null;
        prefs.count = prefs.clickCount = prefs.appOpenClickCount = prefs.interstitialClickCount = prefs.nativeInterCount = 0;
        prefs.interstitialShowTime = prefs.interstitialDismissTime = prefs.appOpenShowTime = prefs.appOpenDismissTime = 0L;
        prefs.lastShownTime = prefs.lastClosedTime = prefs.lastShownMillis = 0L;
        AdManager.interstitialMap.clear();
        AdManager.appOpenMap.clear();
        AdManager.nativeMap.clear();
        AdManager.fullscreenMap.clear();
        PremiumChecker.onPurchasesUpdated(Collections.emptyList());
        ProcessState.enabled = false;
        ProcessState.interstitialCount = ProcessState.bannerCount = ProcessState.nativeCount = ProcessState.mrecCount = 0;

        // The ad part of MainApp.onCreate.
        AdsInitializer adsInitializer = AdsInitializer.instance;
        adsInitializer.init(app);
        ResumeAdConfig config = new ResumeAdConfig();
        config.setReelUnits(AdUnitIds.reelUnits);
        config.setIntroUnits(AdUnitIds.introUnits);
        config.setResultUnits(AdUnitIds.resultUnits);
        config.setFormats(CollectionsKt.listOf(ResumeAdConfig.ResumeAdFormat.AppOpen,
                ResumeAdConfig.ResumeAdFormat.Interstitial, ResumeAdConfig.ResumeAdFormat.NativeInterstitial));
        adsInitializer.setUpResumeAds(app, config, MainApp::isLicenseMissing);
        adsInitializer.loadAds(app, false, new ArrayList<>(), onInitialized);
        RemoteConfigHelper.INSTANCE.applyRemoteConfigs();
        InlineAdManager.init(app, false, AdsManager::canShowAds);
    }
}
