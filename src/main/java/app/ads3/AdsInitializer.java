/*
 * Central static hub that starts the ad stack and holds the flags and configs other ad code reads.
 * The four-argument init prepares preferences and creates the consent manager. It then registers a
 * ready task on that manager which initializes each listed network, here only AdMob. Each SDK
 * completion is posted to the main looper, where onAdNetworkInitialized sets that network's flag;
 * once every flag is set, it fires the caller's callback and then the registered initialized
 * callbacks. Connectivity changes, consent grants and app foregrounding all trigger AdManager ad
 * loads. All state lives in static fields, so INSTANCE, instance and any other instance share it.
 */
package app.ads3;

import app.ads.LoadOrder;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.adconfig.AppOpenConfig;
import app.adconfig.DisplayLimit;
import app.adconfig.InterstitialConfig;
import app.adconfig.OfflinePreventionConfig;
import app.adconfig.ResumeAdConfig;
import app.adconfig.SpamConfig;
import ads.manager.AdManager;
import app.adsupport.ApplicationTracker;
import ads.manager.AdPreferences;
import mj.ConsentManager;
import mj.NetworkMonitor;
import ads2.AdAnalytics;
import app.ads4.AdNetwork;
import app.ids.AdId;
import premium.PremiumChecker;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import go.app.sdk.helper.AppOpenWarmStartHelper;
import go.app.sdk.ultils.ProcessLifecycleHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class AdsInitializer {
    /**
     * Guard so startLifecycleTracking registers its foreground and background hooks only once per
     * process.
     */
    public static boolean lifecycleTrackingStarted;
    public static boolean debug;
    /**
     * Created once by initNetworkMonitor and null until then; every loader that reads it treats
     * null as offline.
     */
    public static NetworkMonitor networkMonitor;
    public static OfflinePreventionConfig offlinePreventionConfig;
    public static AppOpenWarmStartHelper appOpenWarmStartHelper;
    /**
     * Read back by both isSplashShown and isInitialized, and written by both setSplashShown and
     * setInitialized.
     */
    public static boolean splashShown;
    /**
     * Set true by onAdNetworkInitialized once every slot of a flag list is true; no shown code
     * sets it back to false.
     */
    public static boolean adNetworksInitialized;
    public static ConsentManager consentManager;
    public static int sessionCount;
    public static boolean premium;
    public static ApplicationTracker applicationTracker;
    public static boolean interstitialShowing;
    public static long startTimeMs;
    /**
     * Set before the foreground hook is registered, so a second call returns early.
     */
    public static boolean foregroundLoaderRegistered;
    /**
     * Both names refer to the same object, and its methods only touch static state.
     */
    public static final AdsInitializer INSTANCE = new AdsInitializer();
    public static final AdsInitializer instance = INSTANCE;
    /**
     * Number of ad networks the last init started; in debug it also picks the consent debug
     * geography.
     */
    public static int networkCount;
    /**
     * Remote switch (auto_reload_when_expire) for reloading expired ads on reconnect, consent and
     * foreground.
     */
    public static boolean canLoad = true;
    public static SpamConfig spamConfig = SpamConfig.Companion.getDefault();
    public static LoadOrder loadOrder = LoadOrder.TopDownSequential;
    /**
     * Run in insertion order by notifyInitializedCallbacks, and entries stay registered after
     * running. The for-each walks this ArrayList directly, so a callback must not add or remove
     * entries while it runs, or the iteration throws ConcurrentModificationException.
     */
    public static final List<Function0<Unit>> initializedCallbacks = new ArrayList<>();
    public static DisplayLimit displayLimit = new DisplayLimit();
    public static boolean appOpenAdEnabled = true;
    /**
     * Mask 511 sets all nine default bits, so this starts disabled, with the built-in update title
     * and message, the interval policy and a 3600000 ms interval.
     */
    public static AppNoticeConfig appNoticeConfig = new AppNoticeConfig(false, null, null, false, false, null, null, null, 0L, 511, null);
    /**
     * Created on the first getMainHandler call; Kotlin's default lazy is synchronized, so every
     * thread gets the same main-looper Handler.
     */
    public static final Lazy<Handler> mainHandler = LazyKt.lazy(new Function0<Handler>() {
        @Override
        public Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }
    });

    /**
     * Marks one network as ready, then checks the whole list. An out-of-range index marks nothing,
     * but the check still runs, and an empty list counts as all ready. Example: flags [true,
     * false] with index 1 become [true, true], so adNetworksInitialized is set, callback runs,
     * then the shared callbacks. A later call while all flags are true fires them all again.
     */
    public static final void onAdNetworkInitialized(int index, List<Boolean> adNetworksInitList, Function0<Unit> callback) {
        if (index >= 0 && index < adNetworksInitList.size()) {
            adNetworksInitList.set(index, Boolean.TRUE);
        }
        boolean allInitialized = true;
        for (Boolean initialized : adNetworksInitList) {
            if (!initialized) {
                allInitialized = false;
                break;
            }
        }
        if (allInitialized) {
            AdsInitializer adsInitializer = INSTANCE;
            adNetworksInitialized = true;
            if (callback != null) {
                callback.invoke();
            }
            adsInitializer.notifyInitializedCallbacks();
        }
    }

    /**
     * Each call builds its own flag list and adds a new ready task and status listener to the
     * shared consent manager. The consent manager, monitor, foreground loader and tracker are
     * created only on the first call.
     */
    public final void init(Application app, boolean debug, final List<String> testDevices, final Function0<Unit> onInitialized) {
        final Context applicationContext = app.getApplicationContext();
        AdsInitializer.debug = debug;
        // Only AdMob is listed, so networkCount is 1 and the flag list has one slot. In debug,
        // that count also picks the consent debug geography.
        final List<AdNetwork> adNetworks = CollectionsKt.listOf(AdNetwork.ADMOB);
        networkCount = adNetworks.size();
        AdPreferences.INSTANCE.init(applicationContext);
        // collectionSizeOrDefault returns the real size for a collection, so the capacity here is
        // 1. The loop adds one false per network, which keeps slot i aligned with network i.
        Collection<Boolean> initStates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(adNetworks, 10));
        for (AdNetwork adNetwork : adNetworks) {
            initStates.add(Boolean.FALSE);
        }
        final List<Boolean> adNetworksInitList = CollectionsKt.toMutableList(initStates);
        // Must come before the consent-manager reads below; without it those reads find null, and
        // neither the network task nor the status listener is registered.
        initConsentManager(app, debug, testDevices);
        // The holder lets the task reach itself for removeReadyCallback. The no-op placeholder is
        // replaced before the task is registered.
        final Ref.ObjectRef<Function0<Unit>> initAdNetworks = new Ref.ObjectRef<>();
        initAdNetworks.element = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return Unit.INSTANCE;
            }
        };
        // Starts every ad network once, then unregisters itself from the consent manager.
        Function0<Unit> initAdNetworksTask = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                int index = 0;
                for (AdNetwork adNetwork : adNetworks) {
                    // Copied before the increment, so each completion callback posts its own slot
                    // index.
                    final int networkIndex = index;
                    index++;
                    switch (adNetwork) {
                        case ADMOB:
                            INSTANCE.initAdMob(applicationContext, testDevices, () -> {
                                postAdNetworkInitialized(adNetworksInitList, onInitialized, networkIndex);
                                return Unit.INSTANCE;
                            });
                            break;
                        case APPLOVIN:
                            // The debug flag passed to init doubles as the AppLovin
                            // verbose-logging switch.
                            INSTANCE.initAppLovin(applicationContext, debug, () -> {
                                postAdNetworkInitialized(adNetworksInitList, onInitialized, networkIndex);
                                return Unit.INSTANCE;
                            });
                            break;
                        default:
                            break;
                    }
                }
                ConsentManager consentManager = INSTANCE.getConsentManager();
                if (consentManager != null) {
                    consentManager.removeReadyCallback(initAdNetworks.element);
                }
                return Unit.INSTANCE;
            }
        };
        // Assigned before addReadyCallback, so the removal inside the task targets the registered
        // object even if the manager runs the task at once.
        initAdNetworks.element = initAdNetworksTask;
        ConsentManager consentManager = AdsInitializer.consentManager;
        if (consentManager != null) {
            consentManager.addReadyCallback(initAdNetworksTask);
        }
        ConsentManager consentManager2 = AdsInitializer.consentManager;
        if (consentManager2 != null) {
            // On a granted status, loads ads with the current connectivity (false while there is
            // no monitor) and 3000, the same value the connectivity listener passes.
            consentManager2.addStatusListener(granted -> {
                if (granted) {
                    NetworkMonitor monitor = INSTANCE.getNetworkMonitor();
                    AdManager.Companion.loadAds(applicationContext, monitor != null ? monitor.isConnected() : false, 3000L);
                }
                return Unit.INSTANCE;
            });
        }
        // These three run after the consent hooks are in place; each returns early, or skips
        // creation, if it was already set up.
        initNetworkMonitor(applicationContext);
        registerForegroundAdLoader(applicationContext);
        initApplicationTracker(app);
    }

    /**
     * Keeps the first tracker; later calls with another Application are ignored.
     */
    public final void initApplicationTracker(Application application) {
        if (applicationTracker != null) {
            return;
        }
        applicationTracker = new ApplicationTracker(application);
    }

    /**
     * Only the first call's debug flag and test devices reach the consent manager.
     */
    public final void initConsentManager(Application application, boolean debug, List<String> testDevices) {
        if (consentManager != null) {
            return;
        }
        consentManager = new ConsentManager(application, debug, testDevices);
    }

    public final void initNetworkMonitor(Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (networkMonitor == null) {
            (networkMonitor = new NetworkMonitor(applicationContext)).startMonitoring();
            NetworkMonitor monitor = networkMonitor;
            if (monitor != null) {
                monitor.addListener(new NetworkMonitor.ConnectivityListener() {
                    @Override
                    public void onConnectivityChanged(boolean connected) {
                        // On every connectivity change, ads are reloaded with the reported state
                        // before consent is retried with that same state.
                        AdManager.Companion.loadAds(applicationContext, connected, 3000L);
                        ConsentManager consentManager = INSTANCE.getConsentManager();
                        if (consentManager != null) {
                            consentManager.retryConsentUpdate(connected);
                        }
                    }
                });
            }
        }
    }

    public final void registerForegroundAdLoader(Context context) {
        if (foregroundLoaderRegistered) {
            return;
        }
        foregroundLoaderRegistered = true;
        final Context applicationContext = context.getApplicationContext();
        ProcessLifecycleHelper.b(ProcessLifecycleHelper.a, true, () -> {
            NetworkMonitor monitor = INSTANCE.getNetworkMonitor();
            // Foreground reloads pass 15000, where consent and connectivity reloads pass 3000; a
            // missing monitor counts as offline.
            AdManager.Companion.loadAds(applicationContext, monitor != null ? monitor.isConnected() : false, 15000L);
            return Unit.INSTANCE;
        }, null, 4, null);
    }

    /**
     * Runs every registered callback in order on the calling thread; it is reached from
     * onAdNetworkInitialized, which runs on the main looper.
     */
    public final void notifyInitializedCallbacks() {
        for (Function0<Unit> callback : initializedCallbacks) {
            callback.invoke();
        }
    }

    /**
     * The completion listener fires callback, and a null callback is allowed. The test-device
     * configuration is applied after the initialize call is issued.
     */
    public final void initAdMob(Context context, List<String> testDevices, Function0<Unit> callback) {
        MobileAds.initialize(context, status -> {
            if (callback != null) {
                callback.invoke();
            }
        });
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build());
    }

    /**
     * Only the first config and canShowAd are kept. setAppOpenShowStrategyOrder does nothing until
     * this helper exists.
     */
    public final void initAppOpenWarmStart(Application app, ResumeAdConfig config, Function0<Boolean> canShowAd) {
        if (appOpenWarmStartHelper != null) {
            return;
        }
        appOpenWarmStartHelper = new AppOpenWarmStartHelper(app, config, canShowAd);
    }

    /**
     * Verbose logging is switched on only after the SDK init call has been issued; a null callback
     * is allowed.
     */
    public final void initAppLovin(Context context, boolean verboseLogging, Function0<Unit> callback) {
        AppLovinSdk.initializeSdk(context, configuration -> {
            if (callback != null) {
                callback.invoke();
            }
        });
        if (verboseLogging) {
            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);
        }
    }

    /**
     * Both hooks keep the given context; the one-argument init passes the application context.
     */
    public final void startLifecycleTracking(final Context context) {
        if (lifecycleTrackingStarted) {
            return;
        }
        lifecycleTrackingStarted = true;
        ProcessLifecycleHelper.b(ProcessLifecycleHelper.a, false, () -> {
            AdAnalytics.INSTANCE.onAppForeground(context);
            return Unit.INSTANCE;
        }, () -> {
            AdAnalytics.INSTANCE.onAppBackground(context);
            return Unit.INSTANCE;
        }, 1, null);
    }

    /**
     * Hops to the main looper, so flag updates, the callback and notification run there one at a
     * time, whichever thread the SDK completion uses.
     */
    public static final void postAdNetworkInitialized(List<Boolean> adNetworksInitList, Function0<Unit> callback, int index) {
        INSTANCE.getMainHandler().post(() -> onAdNetworkInitialized(index, adNetworksInitList, callback));
    }

    public final boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    public final boolean isSplashShown() {
        return splashShown;
    }

    public final void setInterstitialConfig(InterstitialConfig config) {
        AdManager.Companion.setInterstitialConfig(config);
    }

    public final void setResumeAdConfig(AppOpenConfig config) {
        AdManager.Companion.setResumeAdConfig(config);
    }

    public final boolean isAdNetworksInitialized() {
        return adNetworksInitialized;
    }

    public final boolean isAdLoaded(AdId adId) {
        return AdManager.Companion.isAdLoaded(adId);
    }

    public final boolean isAdLoading(AdId adId) {
        return AdManager.Companion.isAdLoading(adId);
    }

    public final void loadAd(Context context, AdId adId) {
        // The splash's start action preloads through here; a premium user gets no ad requests.
        if (PremiumChecker.isPremium()) return;
        AdManager.Companion.loadAd(context, adId);
    }

    /**
     * ArrayList.remove drops the first equal entry, so a lambda must be the same instance that was
     * added.
     */
    public final void removeInitializedCallback(Function0<Unit> callback) {
        initializedCallbacks.remove(callback);
    }

    public final void setAppNoticeConfig(AppNoticeConfig appNoticeConfig) {
        AdsInitializer.appNoticeConfig = appNoticeConfig;
    }

    public final void setDisplayLimit(DisplayLimit config) {
        displayLimit = config;
    }

    public final void setOfflinePreventionConfig(OfflinePreventionConfig config) {
        offlinePreventionConfig = config;
    }

    public final void setAppOpenAdEnabled(boolean appOpenAdEnabled) {
        AdsInitializer.appOpenAdEnabled = appOpenAdEnabled;
    }

    /**
     * Does nothing until setUpResumeAds has created the warm-start helper, so call it afterwards.
     */
    public final void setAppOpenShowStrategyOrder(List<? extends ResumeAdConfig.ResumeAdFormat> showStrategyOrder) {
        AppOpenWarmStartHelper helper = appOpenWarmStartHelper;
        if (helper != null) {
            helper.setAdTypes(showStrategyOrder);
        }
    }

    public final void setSpamConfig(SpamConfig config) {
        spamConfig = config;
    }

    public final void setInterstitialShowing(boolean interstitialShowing) {
        AdsInitializer.interstitialShowing = interstitialShowing;
    }

    public final void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    /**
     * Duplicates are kept and each runs once per completion. A callback added after completion
     * does not run at once, only on a later completion.
     */
    public final void addInitializedCallback(Function0<Unit> callback) {
        initializedCallbacks.add(callback);
    }

    public final long getStartTimeMs() {
        return startTimeMs;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final AppNoticeConfig getAppNoticeConfig() {
        return appNoticeConfig;
    }

    public final int getSessionCount() {
        return sessionCount;
    }

    public final ConsentManager getConsentManager() {
        return consentManager;
    }

    public final DisplayLimit getDisplayLimit() {
        return displayLimit;
    }

    public final boolean isPremium() {
        return premium;
    }

    public final Handler getMainHandler() {
        return mainHandler.getValue();
    }

    public final LoadOrder getLoadOrder() {
        return loadOrder;
    }

    public final NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public final OfflinePreventionConfig getOfflinePreventionConfig() {
        return offlinePreventionConfig;
    }

    public final boolean isAppOpenAdEnabled() {
        return appOpenAdEnabled;
    }

    public final SpamConfig getSpamConfig() {
        return spamConfig;
    }

    /**
     * First start-up step, run in Application.onCreate before any activity: restores the ad
     * counters and starts the foreground/background analytics hooks.
     */
    public final void init(Application app) {
        // AdPreferences.init also runs in the four-argument init, so preferences are prepared by
        // either path.
        AdPreferences.INSTANCE.init(app);
        startLifecycleTracking(app.getApplicationContext());
    }

    /**
     * Starts the consent flow and, once it is done, the ad networks (see init above).
     */
    public final void loadAds(Application app, boolean debug, List<String> testDevices, Function0<Unit> onInitialized) {
        init(app, debug, testDevices, onInitialized);
    }

    /**
     * Delegates to initAppOpenWarmStart, so only the first call takes effect.
     */
    public final void setUpResumeAds(Application app, ResumeAdConfig config, Function0<Boolean> canShowAd) {
        initAppOpenWarmStart(app, config, canShowAd);
    }

    /**
     * isTestMode and isDebugEnabled both return the same debug flag as isDebug.
     */
    public final boolean isTestMode() {
        return debug;
    }

    public final boolean isDebugEnabled() {
        return debug;
    }

    /**
     * Same value as getLoadOrder.
     */
    public final LoadOrder getInitOrder() {
        return loadOrder;
    }

    public final boolean isCanLoad() {
        return canLoad;
    }

    public final void setCanLoad(boolean canLoad) {
        AdsInitializer.canLoad = canLoad;
    }

    public final int getNetworkCount() {
        return networkCount;
    }

    /**
     * Same flag as isAdNetworksInitialized.
     */
    public final boolean isAllNetworksInitialized() {
        return adNetworksInitialized;
    }

    public final void addInitCallback(Function0<Unit> callback) {
        addInitializedCallback(callback);
    }

    public final void removeInitCallback(Function0<Unit> callback) {
        removeInitializedCallback(callback);
    }

    /**
     * The Show, Ad and Load config accessors below are aliases for the spam config, the offline
     * prevention config and the display limit.
     */
    public final SpamConfig getShowConfig() {
        return spamConfig;
    }

    public final void setShowConfig(SpamConfig config) {
        setSpamConfig(config);
    }

    public final OfflinePreventionConfig getAdConfig() {
        return offlinePreventionConfig;
    }

    public final void setAdConfig(OfflinePreventionConfig config) {
        setOfflinePreventionConfig(config);
    }

    public final void setLoadConfig(DisplayLimit config) {
        setDisplayLimit(config);
    }

    public final void setShowStrategyOrder(List<? extends ResumeAdConfig.ResumeAdFormat> showStrategyOrder) {
        setAppOpenShowStrategyOrder(showStrategyOrder);
    }

    /**
     * Set while the splash runs its ad, so the resume ad stays away.
     */
    public final void setInitialized(boolean shown) {
        setSplashShown(shown);
    }

    /**
     * Returns the splash flag, not network readiness; isAdNetworksInitialized reports the latter.
     */
    public final boolean isInitialized() {
        return splashShown;
    }

    /**
     * Keeps the splash's one-off configs out of the background reload of expired ads.
     */
    public final void applyBannerConfig(AppOpenConfig config) {
        setResumeAdConfig(config);
    }

    /**
     * Forwards to AdManager, exactly as setInterstitialConfig does.
     */
    public final void applyInterstitialConfig(InterstitialConfig config) {
        setInterstitialConfig(config);
    }

    /**
     * True exactly when isAdLoaded(adId) is.
     */
    public final boolean canShowAd(AdId adId) {
        return isAdLoaded(adId);
    }

    /**
     * Returns the isAdLoading result for adId unchanged.
     */
    public final boolean canLoadAd(AdId adId) {
        return isAdLoading(adId);
    }
}
