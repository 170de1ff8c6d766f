/*
 * Shows a full-screen ad when the app returns to the foreground, but not on the first process
 * start. The process-lifecycle onStart runs a chain of gates: networks initialized, a previous
 * start recorded, canShowAd, no ad in progress, a live current activity, and the AdPreferences
 * cooldown and block checks. It then either waits 500 ms behind a loading dialog when an ad is
 * ready, or polls while one loads. Activity callbacks build the three AdManager loaders on the
 * first activity start and keep the foreground activity in a weak reference.
 */
package go.app.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.LoadOrder;
import app.ads3.AdsInitializer;
import app.adconfig.AppOpenConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.ResumeAdConfig;
import app.dialog2.AdShower;
import app.dialog2.LayoutDialog;

import ads.manager.AdManager;
import ads.manager.AdPreferences;

import app.ads4.AdCloseListener;
import app.ads4.AdType;
import app.ads4.AppOpenListener;
import app.ads4.ProcessState;

import app.ids.AppOpenAdId;
import app.ids.InterstitialAdId;

import go.app.activity.WarmInterProcessingActivity;
import go.app.activity.WarmNaInterProcessingActivity;
import go.app.activity.WarmOAProcessingActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import mj.NetworkMonitor;

/**
 * The constructor registers the instance for both process and activity callbacks, so two instances
 * would each react to the same events on their own.
 */
public final class AppOpenWarmStartHelper implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    public final Application application;
    public final Function0<Boolean> canShowAd;
    public final AppOpenAdId appOpenConfig;
    public final InterstitialAdId interstitialConfig;
    public final InterstitialAdId nativeInterstitialConfig;
    /**
     * Formats in priority order for showNextAd and the readiness checks; when several are ready,
     * the earlier entry wins. setAdTypes can replace the list.
     */
    public List<? extends ResumeAdConfig.ResumeAdFormat> adTypes;
    /**
     * Total wait in milliseconds for an ad to load in the polling path. It is taken from the
     * config's getInterDelayMs and counted down in 250 ms steps.
     */
    public final long warmStartTimeoutMs;

    /**
     * The three loaders stay null until the first onActivityStarted creates them. Every readiness
     * and show method dereferences them without a null check.
     */
    public AdManager appOpenAdHelper;
    public AdManager interstitialAdHelper;
    public AdManager nativeInterstitialAdHelper;

    /**
     * Read once at construction and may be null; onStart treats null as not connected.
     */
    public final NetworkMonitor adManager;
    /**
     * Weak, so the helper does not hold a finished activity. It starts empty and onActivityStarted
     * refills it.
     */
    public WeakReference<Activity> currentActivityRef;
    /**
     * Set when a loading dialog is shown and cleared when the delayed or polled show step runs.
     * While it is set, onStart cannot open a second dialog.
     */
    public boolean warmStartPending;
    /**
     * Time of the latest process start. Zero means no start has happened yet, and onStart uses
     * that to skip the cold start.
     */
    public long lastResumeTime;
    /**
     * Deferred preload, run directly or queued until all networks are initialized.
     */
    public final Function0<Unit> loadAdsAction;

    public AppOpenWarmStartHelper(Application application, ResumeAdConfig resumeAdConfig,
            Function0<Boolean> canShowAd) {
        this.application = application;
        this.canShowAd = canShowAd;

        this.appOpenConfig = resumeAdConfig.getAppOpenId();
        this.interstitialConfig = resumeAdConfig.getInterId();
        this.nativeInterstitialConfig = resumeAdConfig.getNativeInterAdId();
        this.adTypes = resumeAdConfig.getFormats();
        this.warmStartTimeoutMs = resumeAdConfig.getInterDelayMs();
        this.adManager = AdsInitializer.INSTANCE.getNetworkMonitor();
        this.currentActivityRef = new WeakReference<>(null);

        this.loadAdsAction = new WarmUpScheduler(resumeAdConfig, this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Walks adTypes in order and stops at the first format whose loader reports ready;
     * NativeInterAndInter counts as ready when either of its two loaders is. If none is ready, the
     * dialog is dismissed. Otherwise the dialog is handed to that format's close listener.
     * Example: adTypes [Interstitial, AppOpen] with only the app open ad loaded selects AppOpen.
     */
    public final void showNextAd(final Activity activity, final LayoutDialog dialog) {
        Object selectedAd = null;
        for (Object element : this.adTypes) {
            boolean adReady;
            switch ((ResumeAdConfig.ResumeAdFormat) element) {
                case AppOpen:
                    AdManager appOpenAdHelper = this.appOpenAdHelper;
                    adReady = appOpenAdHelper.loadAppOpen(false);
                    break;
                case Interstitial:
                    AdManager interstitialAdHelper = this.interstitialAdHelper;
                    adReady = interstitialAdHelper.isAdReady(false);
                    break;
                case NativeInterstitial:
                    AdManager nativeInterstitialAdHelper = this.nativeInterstitialAdHelper;
                    adReady = nativeInterstitialAdHelper.isAdReady(false);
                    break;
                case NativeInterAndInter:
                    boolean z;
                    AdManager nativeInterstitialAdHelper2 = this.nativeInterstitialAdHelper;
                    if (nativeInterstitialAdHelper2.isAdReady(false)) {
                        z = true;
                    } else {
                        AdManager interstitialAdHelper2 = this.interstitialAdHelper;
                        z = interstitialAdHelper2.isAdReady(false);
                    }
                    adReady = z;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (adReady) {
                selectedAd = element;
                break;
            }
        }
        ResumeAdConfig.ResumeAdFormat selectedAd2 = (ResumeAdConfig.ResumeAdFormat) selectedAd;
        if (selectedAd2 == null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
            return;
        }
        switch (selectedAd2) {
            case AppOpen:
                showAppOpenAd(activity, this, dialog);
                return;
            case Interstitial:
                showInterstitialAd(activity, this, dialog);
                return;
            case NativeInterstitial:
                showNativeInterstitialAd(activity, this, dialog);
                return;
            case NativeInterAndInter:
                showNativeInterAndInterAd(this, activity, dialog);
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Launches the app open processing activity with the warm-start config. recordAdStartTime runs
     * right after the launch call, not when the ad appears. On close, the dialog is dismissed only
     * if its host activity is still alive, and then the close time is stored.
     */
    public static final void showAppOpenAd(final Activity activity,
            AppOpenWarmStartHelper appOpenWarmStartHelper,
            final LayoutDialog dialog) {
        WarmOAProcessingActivity.Companion.start(activity, appOpenWarmStartHelper.buildAppOpenConfig(), new AppOpenListener() {
            @Override
            public void onAdClosed() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
                appOpenWarmStartHelper.recordAdClosedTime();
            }
        });
        appOpenWarmStartHelper.recordAdStartTime();
    }

    /**
     * Same flow as showAppOpenAd, but through the interstitial processing activity and config.
     */
    public static final void showInterstitialAd(final Activity activity,
            AppOpenWarmStartHelper appOpenWarmStartHelper,
            final LayoutDialog dialog) {
        WarmInterProcessingActivity.Companion.start(activity, appOpenWarmStartHelper.buildInterstitialConfig(),
                new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                        appOpenWarmStartHelper.recordAdClosedTime();
                    }
                });
        appOpenWarmStartHelper.recordAdStartTime();
    }

    /**
     * Same flow, using the native interstitial config and its processing activity.
     */
    public static final void showNativeInterstitialAd(final Activity activity,
            AppOpenWarmStartHelper appOpenWarmStartHelper,
            final LayoutDialog dialog) {
        WarmNaInterProcessingActivity.Companion.start(activity, appOpenWarmStartHelper.buildNativeInterstitialConfig(),
                new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                        appOpenWarmStartHelper.recordAdClosedTime();
                    }
                });
        appOpenWarmStartHelper.recordAdStartTime();
    }

    /**
     * When both loaders are ready, both processing activities are launched back to back, each with
     * its own close listener for the same dialog. Otherwise the native interstitial is preferred
     * over the interstitial. With neither ready, the dialog is dismissed.
     */
    public static final void showNativeInterAndInterAd(AppOpenWarmStartHelper appOpenWarmStartHelper,
            Activity activity,
            LayoutDialog dialog) {
        AdManager adManager = appOpenWarmStartHelper.nativeInterstitialAdHelper;
        if (adManager.isAdReady(false)) {
            AdManager adManager3 = appOpenWarmStartHelper.interstitialAdHelper;
            if (adManager3.isAdReady(false)) {
                showNativeInterstitialAd(activity, appOpenWarmStartHelper, dialog);
                showInterstitialAd(activity, appOpenWarmStartHelper, dialog);
                return;
            }
        }
        AdManager adManager4 = appOpenWarmStartHelper.nativeInterstitialAdHelper;
        if (adManager4.isAdReady(false)) {
            showNativeInterstitialAd(activity, appOpenWarmStartHelper, dialog);
        } else {
            AdManager adManager5 = appOpenWarmStartHelper.interstitialAdHelper;
            if (adManager5.isAdReady(false)) {
                showInterstitialAd(activity, appOpenWarmStartHelper, dialog);
            } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Every close listener calls this, so both stored close-time preferences follow the most
     * recently closed ad.
     */
    public final void recordAdClosedTime() {
        AdPreferences.INSTANCE.setClosedTime(System.currentTimeMillis());
        AdPreferences.INSTANCE.setLastClosedTime(System.currentTimeMillis());
    }

    /**
     * Called right after each processing activity launch, storing the launch time in both
     * shown-time preferences.
     */
    public final void recordAdStartTime() {
        AdPreferences.INSTANCE.setShownTime(System.currentTimeMillis());
        AdPreferences.INSTANCE.setLastShownTime(System.currentTimeMillis());
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        long previousResume = this.lastResumeTime;
        this.lastResumeTime = System.currentTimeMillis();

        AdsInitializer companion = AdsInitializer.INSTANCE;
        if (!companion.isAllNetworksInitialized()) {
            return;
        }
        // The very first process start has no previous timestamp and never shows an ad.
        if (previousResume == 0L) {
            return;
        }
        // No new dialog opens while one is pending or while AdsInitializer.isInitialized() returns
        // true.
        if (this.canShowAd.invoke().booleanValue()
                && !companion.isInitialized()
                && !this.warmStartPending) {
            ProcessState processState = ProcessState.INSTANCE;
            if (!processState.isProcessing()
                    && !processState.isAdShowing()
                    && !processState.isAdActivityOpen()) {
                // Uses the activity last recorded by onActivityStarted. If it was collected or is
                // closing, nothing is shown.
                Activity activity = this.currentActivityRef.get();
                if (activity == null)
                    return;
                if (activity.isFinishing() || activity.isDestroyed())
                    return;

                if (AdPreferences.INSTANCE.isWithinCooldown(System.currentTimeMillis(), companion.getShowConfig()))
                    return;
                if (AdPreferences.INSTANCE.isBlocked())
                    return;
                // If AdShower reports true, this flow stops; EmptyAction is passed as its
                // callback.
                if (AdShower.INSTANCE.showIfEligible(activity, false, this.canShowAd,
                        EmptyAction.INSTANCE)) {
                    return;
                }
                // Time since the previous process start, not since an ad closed. Example: a start
                // 90 minutes earlier gives 5,400,000 ms, past the 3,600,000 ms threshold, so
                // polling begins if online; at 30 minutes nothing happens.
                long closeDuration = System.currentTimeMillis() - previousResume;
                if (!isAnyAdReady()) {
                    // Nothing ready yet: wait for a load, but only at least an hour after the previous call.
                    NetworkMonitor networkMonitor = this.adManager;
                    boolean z = false;
                    if (networkMonitor != null && networkMonitor.isConnected()) {
                        z = true;
                    }
                    if (z && closeDuration >= 3600000L) {
                        LayoutDialog dialog = new LayoutDialog(activity, null, 2, null);
                        dialog.show();
                        Handler handler = new Handler(Looper.getMainLooper());
                        Ref.LongRef remainingTime = new Ref.LongRef();
                        // The countdown shares this LongRef across ticks. With warmStartTimeoutMs
                        // of 2000, the loop runs at most 8 ticks of 250 ms.
                        remainingTime.element = this.warmStartTimeoutMs;
                        this.warmStartPending = true;
                        scheduleCountdown(handler, remainingTime, this, activity, dialog);
                    }
                } else {
                    // An ad is already loaded, so the dialog stays up only for a fixed 500 ms
                    // before showNextAd picks the format.
                    final LayoutDialog dialog = new LayoutDialog(activity, null, 2, null);
                    dialog.show();
                    this.warmStartPending = true;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        onDelayElapsed(this, activity, dialog);
                    }, 500L);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The null check makes loader setup run once, on the first activity start; all three
        // loaders share canShowAd and the process lifecycle. Preloading starts now if all networks
        // are initialized, otherwise it is queued as an init callback.
        if (this.appOpenAdHelper == null) {
            Function0<Boolean> function0 = this.canShowAd;
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            this.appOpenAdHelper = new AdManager(function0, lifecycle);
            Function0<Boolean> function02 = this.canShowAd;
            Lifecycle lifecycle2 = ProcessLifecycleOwner.get().getLifecycle();
            this.interstitialAdHelper = new AdManager(function02, lifecycle2);
            Function0<Boolean> function03 = this.canShowAd;
            Lifecycle lifecycle3 = ProcessLifecycleOwner.get().getLifecycle();
            this.nativeInterstitialAdHelper = new AdManager(function03, lifecycle3);
            AdsInitializer companion2 = AdsInitializer.INSTANCE;
            if (companion2.isAllNetworksInitialized()) {
                this.loadAdsAction.invoke();
            } else {
                companion2.addInitCallback(this.loadAdsAction);
            }
        }
        // Activities started while an ad is showing or an ad activity is open are not recorded, so
        // the reference keeps the last activity started outside ad display.
        ProcessState processState = ProcessState.INSTANCE;
        if (!processState.isAdShowing() && !processState.isAdActivityOpen()) {
            this.currentActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Builds a fresh config on every call. WarmUpScheduler uses the same builders for preloading
     * that the show methods use, so both carry the same config key.
     */
    public final AppOpenConfig buildAppOpenConfig() {
        AppOpenConfig appOpenConfig = new AppOpenConfig();
        appOpenConfig.setAdId(this.appOpenConfig);
        appOpenConfig.setEnabled(false);
        appOpenConfig.setConfigKey("app_open_config_warm_start");
        appOpenConfig.setLoadOrder(LoadOrder.Parallel);
        return appOpenConfig;
    }

    /**
     * The interstitial counterpart, with show-on-close, auto-reload and skip all turned off.
     */
    public final InterstitialConfig buildInterstitialConfig() {
        InterstitialConfig interstitialConfig = new InterstitialConfig();
        interstitialConfig.setAdId(this.interstitialConfig);
        interstitialConfig.setAdType(AdType.INTERSTITIAL);
        interstitialConfig.setShowOnClose(false);
        interstitialConfig.setAutoReload(false);
        interstitialConfig.setSkipAllowed(false);
        interstitialConfig.setConfigKey("interstitial_config_warm_start");
        interstitialConfig.setLoadOrder(LoadOrder.Parallel);
        return interstitialConfig;
    }

    /**
     * Like buildInterstitialConfig but typed NATIVE_INTER, with the close button visible and
     * repeatable set.
     */
    public final InterstitialConfig buildNativeInterstitialConfig() {
        InterstitialConfig request = new InterstitialConfig();
        request.setAdId(this.nativeInterstitialConfig);
        request.setAdType(AdType.NATIVE_INTER);
        request.setShowOnClose(false);
        request.setAutoReload(false);
        request.setSkipAllowed(false);
        request.setConfigKey("floor_native_inter_config_warm_start");
        request.setLoadOrder(LoadOrder.Parallel);
        request.setCloseButtonVisible(true);
        request.setRepeatable(true);
        return request;
    }

    /**
     * Returns true at the first listed format that is ready. Unlike showNextAd,
     * NativeInterAndInter counts here only when both loaders are ready. So a list holding only
     * that format, with one loader ready, returns false here, while showNextAd would still show
     * that one ad.
     */
    public final boolean isAnyAdReady() {
        for (ResumeAdConfig.ResumeAdFormat adType : this.adTypes) {
            switch (adType) {
                case AppOpen:
                    AdManager appOpenHelper = this.appOpenAdHelper;
                    if (appOpenHelper.loadAppOpen(false))
                        return true;
                    break;
                case Interstitial:
                    AdManager interHelper = this.interstitialAdHelper;
                    if (interHelper.isAdReady(false))
                        return true;
                    break;
                case NativeInterstitial:
                    AdManager nativeInterHelper = this.nativeInterstitialAdHelper;
                    if (nativeInterHelper.isAdReady(false))
                        return true;
                    break;
                case NativeInterAndInter:
                    AdManager nHelper = this.nativeInterstitialAdHelper;
                    if (nHelper.isAdReady(false)) {
                        AdManager iHelper = this.interstitialAdHelper;
                        if (iHelper.isAdReady(false))
                            return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Returns true only when every listed format reports not ready through isAppOpenReady or
     * isInterstitialReady; the local flag is set when a format is not ready. Any ready format
     * returns false at once, and an empty adTypes returns true. For NativeInterAndInter, both
     * loaders must be not ready.
     */
    public final boolean noAdReady() {
        for (ResumeAdConfig.ResumeAdFormat adType : this.adTypes) {
            boolean ready = false;
            switch (adType) {
                case AppOpen:
                    AdManager appOpenHelper = this.appOpenAdHelper;
                    if (!appOpenHelper.isAppOpenReady())
                        ready = true;
                    break;
                case Interstitial:
                    AdManager interHelper = this.interstitialAdHelper;
                    if (!interHelper.isInterstitialReady())
                        ready = true;
                    break;
                case NativeInterstitial:
                    AdManager nativeInterHelper = this.nativeInterstitialAdHelper;
                    if (!nativeInterHelper.isInterstitialReady())
                        ready = true;
                    break;
                case NativeInterAndInter:
                    AdManager nHelper = this.nativeInterstitialAdHelper;
                    if (!nHelper.isInterstitialReady()) {
                        AdManager iHelper = this.interstitialAdHelper;
                        if (!iHelper.isInterstitialReady())
                            ready = true;
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (!ready)
                return false;
        }
        return true;
    }

    public final void setAdTypes(List<? extends ResumeAdConfig.ResumeAdFormat> adTypes) {
        this.adTypes = adTypes;
    }

    /**
     * Runs 500 ms after the dialog appears. It clears the pending flag before showNextAd so that a
     * later process start can pass the gate again.
     */
    public static final void onDelayElapsed(AppOpenWarmStartHelper this$0, Activity activity, LayoutDialog dialog) {
        this$0.warmStartPending = false;
        this$0.showNextAd(activity, dialog);
    }

    // Polls every 250 ms until the wait runs out or the ad state allows showing.
    public static final void scheduleCountdown(final Handler handler, final Ref.LongRef remainingTime, final AppOpenWarmStartHelper this$0, final Activity activity, final LayoutDialog dialog) {
        handler.postDelayed(() -> onCountdownTick(remainingTime, this$0, activity, dialog, handler), 250L);
    }

    /**
     * Each tick subtracts 250 ms first, then stops when time is up, any ad is ready, or noAdReady
     * is true; otherwise it reposts itself. Example: 600 ms becomes 350 and continues, then 100,
     * then -150 ends the wait. Stopping clears warmStartPending and hands the dialog to
     * showNextAd, which dismisses it when nothing is ready.
     */
    public static final void onCountdownTick(Ref.LongRef remainingTime, AppOpenWarmStartHelper this$0, Activity activity, LayoutDialog dialog, Handler handler) {
        remainingTime.element -= 250;
        if (remainingTime.element <= 0 || this$0.isAnyAdReady() || this$0.noAdReady()) {
            this$0.warmStartPending = false;
            this$0.showNextAd(activity, dialog);
            return;
        }
        scheduleCountdown(handler, remainingTime, this$0, activity, dialog);
    }

}
