/*
 * Runs the app-start ad on a splash screen as a lifecycle observer. onCreate hands three request
 * configs to AdsInitializer, then starts the flow either at once or after ad networks finish
 * initializing, with a delayed fallback. The start runs only once; it preloads the configured
 * formats and begins a countdown that polls every 250 ms. When the countdown decides to show while
 * the screen is stopped, the show waits until the screen resumes. The first ready format in
 * adTypes order is then displayed and onDone runs when it closes, or at once if nothing is ready.
 * Shown and closed times go to AdPreferences, and onDestroy tears down the handlers, the managers
 * and the init callback.
 */
package go.app.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import ads.manager.AdManager;
import ads.manager.AdPreferences;

import app.ads.LoadOrder;

import app.adconfig.AppOpenConfig;
import app.adconfig.AppStartAdConfig;
import app.adconfig.AppStartAdConfig.AppStartAdFormat;
import app.adconfig.InterstitialConfig;

import app.ads3.AdsInitializer;

import go.app.activity.SpInterProcessingActivity;
import go.app.activity.SpNaInterProcessingActivity;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import mj.ConsentManager;
import mj.NetworkMonitor;

import kotlin.ranges.RangesKt;

import app.ads4.AdCloseListener;
import app.ads4.AdType;
import app.ads4.AppOpenListener;

import app.ids.AppOpenAdId;
import app.ids.InterstitialAdId;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class SplashAdHelper implements DefaultLifecycleObserver {

    public final Activity activity;
    public final Function0<Boolean> canShowAd;
    public final Lifecycle lifecycle;
    public final Function0<Unit> onAdStart;
    public final Function0<Boolean> hasAllResourcesLoaded;
    public final Function0<Unit> onDone;
    public final AppOpenAdId appOpenAdId;
    public final InterstitialAdId interstitialAdId;
    public final InterstitialAdId nativeInterAdId;
    /**
     * Timing inputs: splashTimeoutMs comes from getInterstitialDelayMs, totalDurationMs from
     * getAppOpenDelayMs and initialDelayMs from getNativeInterDelayMs. See startCountdown,
     * hasTimeLeft and onCreate for how they combine.
     */
    public final long splashTimeoutMs;
    public final long totalDurationMs;
    public final long initialDelayMs;
    /**
     * Set from isRetryOnFail; when true, onDestroy resets the initialized flag on AdsInitializer.
     */
    public final boolean clearConsentOnDestroy;
    /**
     * Set from isAutoLoad and passed only as the second argument of showAppOpen.
     */
    public final boolean showOnTimeoutEnabled;
    /**
     * Set from isEnabled and copied into preloadEnabled on all three request types.
     */
    public final boolean adCacheEnabled;
    /**
     * Order matters: preloadAds, anyAdReady, noAdReady and showFirstReadyAd each walk this list
     * front to back, and showFirstReadyAd shows the first ready entry.
     */
    public final List<AppStartAdFormat> adTypes;
    /**
     * uiHandler carries only the delayed start from onCreate and timerHandler carries the
     * countdown ticks, so each can be cleared without touching the other.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Three separate AdManager instances, one per ad slot. Each is built on first access with the
     * same canShowAd and lifecycle.
     */
    public final Lazy appOpenAds = LazyKt.lazy(new Function0<AdManager>() {
        @Override
        public final AdManager invoke() {
            return new AdManager(canShowAd, lifecycle);
        }
    });
    public final Lazy interstitialAds = LazyKt.lazy(new Function0<AdManager>() {
        @Override
        public final AdManager invoke() {
            return new AdManager(canShowAd, lifecycle);
        }
    });
    public final Lazy nativeInterAds = LazyKt.lazy(new Function0<AdManager>() {
        @Override
        public final AdManager invoke() {
            return new AdManager(canShowAd, lifecycle);
        }
    });
    /**
     * Set in onCreate and onStart and cleared in onStop; onPause leaves it alone, so it tracks the
     * started state rather than the resumed state.
     */
    public boolean isResumed;
    /**
     * Set when the countdown wants to show while the screen is stopped; onResume consumes it.
     */
    public boolean pendingShowAd;
    /**
     * Guard that lets the start sequence run once, whichever trigger fires first.
     */
    public boolean isAdShowing;

    /**
     * Start sequence. It can be reached from onCreate directly, from the AdsInitializer init
     * callback and from onDelayedShow.
     */
    public final Function0<Unit> timeoutRunnable = new Function0<Unit>() {
        @Override
        public final Unit invoke() {
            if (isAdShowing) return Unit.INSTANCE;
            isAdShowing = true;
            // Drops the still-pending onDelayedShow post so that it cannot fire after another
            // trigger has already started the sequence.
            uiHandler.removeCallbacksAndMessages(null);
            preloadAds();
            if (onAdStart != null) {
                onAdStart.invoke();
            }
            // When ads can't be shown, the countdown shrinks to 500 ms, so the show decision comes
            // after roughly two or three ticks instead of the full duration.
            startCountdown(canShowAd.invoke() ? totalDurationMs : 500L);
            return Unit.INSTANCE;
        }
    };

    public SplashAdHelper(
        Activity activity,
        Function0<Boolean> canShowAd,
        Lifecycle lifecycle,
        AppStartAdConfig config,
        Function0<Unit> onAdStart,
        Function0<Boolean> hasAllResourceLoad,
        Function0<Unit> onDone
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(hasAllResourceLoad, "hasAllResourceLoad");
        Intrinsics.checkNotNullParameter(onDone, "onDone");
        this.activity = activity;
        this.canShowAd = canShowAd;
        this.lifecycle = lifecycle;
        this.onAdStart = onAdStart;
        this.hasAllResourcesLoaded = hasAllResourceLoad;
        this.onDone = onDone;
        this.appOpenAdId = config.getAppOpenAdId();
        this.interstitialAdId = config.getInterAdId();
        this.nativeInterAdId = config.getNativeInterAdId();
        this.splashTimeoutMs = config.getInterstitialDelayMs();
        this.totalDurationMs = config.getAppOpenDelayMs();
        this.initialDelayMs = config.getNativeInterDelayMs();
        this.clearConsentOnDestroy = config.isRetryOnFail();
        this.showOnTimeoutEnabled = config.isAutoLoad();
        this.adCacheEnabled = config.isEnabled();
        this.adTypes = config.getFormats();
        lifecycle.addObserver(this);
    }

    /**
     * Calls initAd at most once per manager, even when the list repeats a format or two formats
     * share a manager. For example, [Interstitial, NativeInterAndInter] inits the interstitial
     * manager once and the native one once. An empty list preloads nothing.
     */
    public final void preloadAds() {
        boolean preloaded = false;
        boolean useInterPreloaded = false;
        boolean nativeInterPreloaded = false;
        List<AppStartAdFormat> list = this.adTypes;
        for (Object element : list) {
            AppStartAdFormat format = (AppStartAdFormat) element;
            switch (format) {
                case AppOpen:
                    if (!preloaded) {
                        this.getAppOpenAds().initAppOpen(this.activity, this.createAppOpenRequest());
                    }
                    preloaded = true;
                    break;
                case Interstitial:
                    if (!useInterPreloaded) {
                        this.getInterstitialAds().initAd(this.activity, this.createInterstitialRequest());
                    }
                    useInterPreloaded = true;
                    break;
                case NativeInterstitial:
                    if (!nativeInterPreloaded) {
                        this.getNativeInterAds().initAd(this.activity, this.createNativeRequest());
                    }
                    nativeInterPreloaded = true;
                    break;
                case NativeInterAndInter:
                    if (!nativeInterPreloaded) {
                        this.getNativeInterAds().initAd(this.activity, this.createNativeRequest());
                    }
                    nativeInterPreloaded = true;
                    if (!useInterPreloaded) {
                        this.getInterstitialAds().initAd(this.activity, this.createInterstitialRequest());
                    }
                    useInterPreloaded = true;
                    break;
            }
        }
    }

    /**
     * remainingTime starts at delayMs. timeoutMs is the smaller of splashTimeoutMs and
     * totalDurationMs and sets how long polling waits before an early show is allowed. Pending
     * ticks are cleared first, so a second call restarts the countdown instead of running two at
     * once.
     */
    public final void startCountdown(long delayMs) {
        long timeoutMs = RangesKt.coerceAtMost(splashTimeoutMs, totalDurationMs);
        final Ref.LongRef remainingTime = new Ref.LongRef();
        remainingTime.element = delayMs;
        timerHandler.removeCallbacksAndMessages(null);
        // A zero or negative delay skips polling and goes straight to showAdOrDefer.
        if (delayMs <= 0) {
            showAdOrDefer(this);
        } else {
            scheduleTick(this, remainingTime, timeoutMs);
        }
    }

    /**
     * Each tick posts the next one, so a single chain runs on timerHandler until a show is
     * triggered or the handler is cleared.
     */
    public static final void scheduleTick(final SplashAdHelper helper, final Ref.LongRef remainingTime, final long timeoutMs) {
        helper.timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickRemainingTime(remainingTime, helper, timeoutMs);
            }
        }, 250);
    }

    // Polls every 250 ms; once the minimum wait has passed, shows when time runs out or the ads are settled.
    public static final void tickRemainingTime(Ref.LongRef remainingTime, SplashAdHelper helper, long timeoutMs) {
        remainingTime.element -= 250;
        if (hasTimeLeft(remainingTime, helper, timeoutMs)) {
            // Once the gate is open, the show happens when time has run out, or earlier when
            // hasAllResourcesLoaded is true and either anyAdReady or noAdReady returns true.
            // Example: totalDurationMs 5000 and timeoutMs 2000 give a threshold of 3000. The gate
            // opens at tick 9 (remaining 2750), and if that condition never holds, the show comes
            // at tick 20 (remaining 0).
            if ((remainingTime.element <= 0) || (helper.hasAllResourcesLoaded.invoke() && (anyAdReady(helper) || noAdReady(helper)))) {
                showAdOrDefer(helper);
                return;
            }
            scheduleTick(helper, remainingTime, timeoutMs);
            return;
        }
        // The gate is still closed, so polling continues; remaining is not checked against zero
        // until the gate opens.
        scheduleTick(helper, remainingTime, timeoutMs);
    }

    /**
     * True once remaining falls strictly below totalDurationMs minus timeoutMs, that is, once more
     * than timeoutMs has passed for a countdown that began at totalDurationMs. The threshold is
     * never negative and remaining keeps falling, so this turns true eventually. When timeoutMs
     * equals totalDurationMs the threshold is 0, so the gate opens only once remaining is below
     * zero.
     */
    public static final boolean hasTimeLeft(Ref.LongRef remainingTime, SplashAdHelper helper, long timeoutMs) {
        long elapsed = remainingTime.element;
        boolean withinObservation = elapsed < helper.totalDurationMs - timeoutMs;
        return withinObservation;
    }

    /**
     * Walks the formats in order and returns at the first one whose ready flag (isAppOpenReady or
     * isInterstitialReady) is set. AppOpen and Interstitial then return whether the ad check
     * passes and the status value is 0; NativeInterstitial and NativeInterAndInter return false. A
     * format without its flag set returns true only if its ad check passes (both checks for
     * NativeInterAndInter), otherwise the loop moves on. If no format decides, the result is
     * false.
     */
    public static final boolean anyAdReady(SplashAdHelper helper) {
        List<AppStartAdFormat> list = helper.adTypes;
        for (Object element : list) {
            AppStartAdFormat format = (AppStartAdFormat) element;
            boolean isReady = false;
            switch (format) {
                case AppOpen:
                    if (!helper.getAppOpenAds().isAppOpenReady()) {
                        if (helper.getAppOpenAds().loadAppOpen(false))
                        return true;
                    } else {
                        if (helper.getAppOpenAds().loadAppOpen(false)) {
                            Integer status = (Integer) helper.getAppOpenAds().getAppOpenStatus().getValue();
                            // The null check covers a status holder with no value yet; unboxing
                            // null would throw.
                            if (status != null && status == 0) {
                                isReady = true;
                            }
                        }
                        return isReady;
                    }
                    break;
                case Interstitial:
                    if (!helper.getInterstitialAds().isInterstitialReady()) {
                        if (helper.getInterstitialAds().isAdReady(false))
                        return true;
                    } else {
                        if (helper.getInterstitialAds().isAdReady(false)) {
                            Integer status = (Integer) helper.getInterstitialAds().getInterstitialStatus().getValue();
                            if (status != null && status == 0) {
                                isReady = true;
                            }
                        }
                        return isReady;
                    }
                    break;
                case NativeInterstitial:
                    if (!helper.getNativeInterAds().isInterstitialReady()) {
                        if (helper.getNativeInterAds().isAdReady(false))
                        return true;
                    } else {
                        return false;
                    }
                    break;
                case NativeInterAndInter:
                    if (!helper.getNativeInterAds().isInterstitialReady() &&
                        !helper.getInterstitialAds().isInterstitialReady()) {
                        if (helper.getNativeInterAds().isAdReady(false)) {
                            if (helper.getInterstitialAds().isAdReady(false))
                            return true;
                        }
                    } else {
                        return false;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty list and when no format has its ready flag set. Any set flag
     * returns false, including either of the two flags for NativeInterAndInter.
     */
    public static final boolean noAdReady(SplashAdHelper helper) {
        List<AppStartAdFormat> list = helper.adTypes;
        if (list instanceof Collection && list.isEmpty()) {
            return true;
        }
        for (Object element : list) {
            AppStartAdFormat format = (AppStartAdFormat) element;
            boolean notReady = false;
            switch (format) {
                case AppOpen:
                    if (!helper.getAppOpenAds().isAppOpenReady()) {
                        notReady = true;
                    }
                    if (notReady) break;
                    return false;
                case Interstitial:
                    if (!helper.getInterstitialAds().isInterstitialReady()) {
                        notReady = true;
                    }
                    if (notReady) break;
                    return false;
                case NativeInterstitial:
                    if (!helper.getNativeInterAds().isInterstitialReady()) {
                        notReady = true;
                    }
                    if (notReady) break;
                    return false;
                case NativeInterAndInter:
                    if (!helper.getNativeInterAds().isInterstitialReady() &&
                        !helper.getInterstitialAds().isInterstitialReady()) {
                        notReady = true;
                    }
                    if (notReady) break;
                    return false;
            }
        }
        return true;
    }

    /**
     * A show requested while stopped is not lost: pendingShowAd holds it until onResume replays
     * it.
     */
    public static final void showAdOrDefer(SplashAdHelper helper) {
        if (!helper.isResumed) {
            helper.pendingShowAd = true;
        } else {
            helper.showFirstReadyAd();
        }
    }

    /**
     * Picks the first format in adTypes whose ad check passes; NativeInterAndInter counts as ready
     * if either of its two ads is. Example: with [Interstitial, AppOpen] and only the app-open ad
     * ready, the app-open ad is shown. If none is ready, onDone runs at once and no time is
     * recorded.
     */
    public final void showFirstReadyAd() {
        AppStartAdFormat format = null;
        for (AppStartAdFormat element : adTypes) {
            boolean isReady = false;
            switch (element) {
                case AppOpen:
                    if (getAppOpenAds().loadAppOpen(false)) {
                        isReady = true;
                    }
                    break;

                case Interstitial:
                    if (getInterstitialAds().isAdReady(false)) {
                        isReady = true;
                    }
                    break;
                case NativeInterstitial:
                    if (getNativeInterAds().isAdReady(false)) {
                        isReady = true;
                    }
                    break;
                case NativeInterAndInter: {
                    boolean nativeReady = getNativeInterAds().isAdReady(false);
                    isReady = nativeReady || getInterstitialAds().isAdReady(false);
                    break;
                }
            }
            if (isReady) {
                format = element;
                break;
            }
        }
        if (format == null) {
            onDone.invoke();
        } else {
            switch (format) {
                case AppOpen:
                    showAppOpen(this);
                    break;
                case Interstitial:
                    showInterstitial(this);
                    break;
                case NativeInterstitial:
                    showNativeInterstitial(this);
                    break;
                case NativeInterAndInter:
                    showFallbackAd(this);
                    break;
            }
        }
    }

    /**
     * showOnTimeoutEnabled goes through as the manager's second argument. In the close listener,
     * onDone runs before the close time is recorded.
     */
    public static final void showAppOpen(final SplashAdHelper helper) {
        helper.getAppOpenAds().showAppOpen(
            helper.activity,
            helper.showOnTimeoutEnabled,
            new AppOpenListener() {
                @Override
                public void onAdClosed() {
                    helper.onDone.invoke();
                    helper.recordAdClosed();
                }
            }
        );
        // Shown time is recorded as soon as the show is requested; close time is recorded in the
        // close listener.
        helper.recordAdShown();
    }

    public static final void showInterstitial(final SplashAdHelper helper) {
        // Hands a freshly built interstitial request to a separate activity instead of showing
        // through interstitialAds; the close listener ends the splash.
        SpInterProcessingActivity.Companion.launch(
            helper.activity,
            helper.createInterstitialRequest(),
            new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    helper.onDone.invoke();
                    helper.recordAdClosed();
                }
            }
        );
        helper.recordAdShown();
    }

    public static final void showNativeInterstitial(final SplashAdHelper helper) {
        // Same pattern as showInterstitial, using the native-inter request and its own activity.
        SpNaInterProcessingActivity.Companion.launch(
            helper.activity,
            helper.createNativeRequest(),
            new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    helper.onDone.invoke();
                    helper.recordAdClosed();
                }
            }
        );
        helper.recordAdShown();
    }

    /**
     * Readiness is checked again here because it may have changed since showFirstReadyAd ran. When
     * both ads are ready, the native-inter activity is launched and the interstitial manager also
     * shows with no listener. Only the native-inter close then triggers onDone, and only one shown
     * time is recorded.
     */
    public static final void showFallbackAd(SplashAdHelper helper) {
        boolean hasNativeInter = helper.getNativeInterAds().isAdReady(false);
        boolean hasInter = helper.getInterstitialAds().isAdReady(false);
        if (hasNativeInter && hasInter) {
            showNativeInterstitial(helper);
            helper.getInterstitialAds().showInterstitial(helper.activity, null);
        } else if (hasNativeInter) {
            showNativeInterstitial(helper);
        } else if (hasInter) {
            showInterstitial(helper);
        } else {
            // Neither ad is ready any more, so the splash ends without an ad.
            helper.onDone.invoke();
        }
    }

    /**
     * Each mark reads the clock separately, so the two stored times can differ slightly.
     */
    public final void recordAdShown() {
        AdPreferences prefs = AdPreferences.INSTANCE;
        prefs.markAdShown(System.currentTimeMillis());
        prefs.markAdShownGlobal(System.currentTimeMillis());
    }

    public final void recordAdClosed() {
        AdPreferences prefs = AdPreferences.INSTANCE;
        prefs.markAdClosed(System.currentTimeMillis());
        prefs.markAdClosedGlobal(System.currentTimeMillis());
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onCreate(owner);
        // The three requests are handed over before the flow starts: the app-open request through
        // applyBannerConfig and the other two through applyInterstitialConfig.
        AdsInitializer.INSTANCE.applyBannerConfig(this.createAppOpenRequest());
        AdsInitializer.INSTANCE.applyInterstitialConfig(this.createInterstitialRequest());
        AdsInitializer.INSTANCE.applyInterstitialConfig(this.createNativeRequest());
        AdsInitializer.INSTANCE.setInitialized(true);
        // Set here so that a show reached synchronously through the immediate start below is not
        // deferred.
        isResumed = true;
        // Waits for network initialization only when it is incomplete, ads are allowed and
        // hasPendingRequest is false; otherwise the sequence starts now. The init callback and the
        // post after initialDelayMs race, and isAdShowing lets only the first one through.
        if (!AdsInitializer.INSTANCE.isAllNetworksInitialized() &&
            canShowAd.invoke() && !hasPendingRequest()) {
            AdsInitializer.INSTANCE.addInitCallback(timeoutRunnable);
            uiHandler.postDelayed(() -> onDelayedShow(this), initialDelayMs);
        } else {
            timeoutRunnable.invoke();
        }
    }

    public static final void onDelayedShow(SplashAdHelper helper) {
        Intrinsics.checkNotNullParameter(helper, "this$0");
        // Skips when the sequence has already started or while a consent form is active. After a
        // consent skip, the registered init callback is the remaining trigger in this class.
        if (helper.isAdShowing) return;
        ConsentManager manager = AdsInitializer.INSTANCE.getConsentManager();
        if (manager != null && manager.isFormActive()) return;
        helper.timeoutRunnable.invoke();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onResume(owner);
        // Replays a show that showAdOrDefer deferred while the screen was stopped.
        if (pendingShowAd) {
            pendingShowAd = false;
            showFirstReadyAd();
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStart(owner);
        isResumed = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStop(owner);
        isResumed = false;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Unregisters the start sequence so that it is not left with AdsInitializer after the
        // screen is gone.
        AdsInitializer.INSTANCE.removeInitCallback(timeoutRunnable);
        lifecycle.removeObserver(this);
        // Calling the getters builds any manager that was never used, only to destroy it.
        getAppOpenAds().onDestroy();
        getInterstitialAds().onDestroy();
        getNativeInterAds().onDestroy();
        // Clearing both handlers stops any further tick or delayed start.
        timerHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        if (clearConsentOnDestroy) {
            AdsInitializer.INSTANCE.setInitialized(false);
        }
    }

    /**
     * Builds a new object on every call, so onCreate, preloadAds and showInterstitial each get
     * their own instance with the same values.
     */
    public final InterstitialConfig createInterstitialRequest() {
        InterstitialConfig request = new InterstitialConfig();
        request.setAdId(this.interstitialAdId);
        request.setAdType(AdType.INTERSTITIAL);
        request.setShowOnClose(false);
        request.setAutoReload(false);
        request.setSkipAllowed(false);
        request.setPreloadEnabled(this.adCacheEnabled);
        request.setConfigKey("interstitial_config_splash");
        request.setLoadOrder(LoadOrder.Parallel);
        return request;
    }

    /**
     * Same settings as the interstitial request, plus a visible close button and the repeatable
     * flag, under its own config key.
     */
    public final InterstitialConfig createNativeRequest() {
        InterstitialConfig request = new InterstitialConfig();
        request.setAdId(this.nativeInterAdId);
        request.setAdType(AdType.NATIVE_INTER);
        request.setShowOnClose(false);
        request.setAutoReload(false);
        request.setSkipAllowed(false);
        request.setPreloadEnabled(this.adCacheEnabled);
        request.setConfigKey("native_config_splash");
        request.setLoadOrder(LoadOrder.Parallel);
        request.setCloseButtonVisible(true);
        request.setRepeatable(true);
        return request;
    }

    /**
     * Built with enabled set to false; like the other builders, it returns a new instance on each
     * call.
     */
    public final AppOpenConfig createAppOpenRequest() {
        AppOpenConfig request = new AppOpenConfig();
        request.setAdId(this.appOpenAdId);
        request.setEnabled(false);
        request.setPreloadEnabled(this.adCacheEnabled);
        request.setConfigKey("app_open_config_splash");
        request.setLoadOrder(LoadOrder.Parallel);
        return request;
    }

    /**
     * True only when a network monitor exists and reports no connection. With no monitor it is
     * false, so onCreate may still wait for initialization.
     */
    public final boolean hasPendingRequest() {
        NetworkMonitor mediationHelper = AdsInitializer.INSTANCE.getNetworkMonitor();
        return mediationHelper != null && !mediationHelper.isConnected();
    }

    public final AdManager getAppOpenAds() {
        return (AdManager) appOpenAds.getValue();
    }

    public final AdManager getInterstitialAds() {
        return (AdManager) interstitialAds.getValue();
    }

    public final AdManager getNativeInterAds() {
        return (AdManager) nativeInterAds.getValue();
    }
}
