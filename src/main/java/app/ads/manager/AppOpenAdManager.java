/*
 * Loads and shows app-open ads through a mediator that is built lazily from the ad unit ids and a
 * LoadOrder. Status queries and loadAd all delegate to that one mediator, and showAd takes an ad
 * out of one of its slots. showAd passes through guards in a fixed order: its own adShowing flag,
 * the spam limit, the shared AdPreferences showing state, and mediator readiness. Every guard
 * after the first ends by telling the listener the ad closed. While an ad is on screen, adShowing
 * is true and the ProcessState app-open count is one higher; the dismiss and show-failure
 * callbacks undo both.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.List;

import app.ads4.AppOpenListener;
import app.ads4.ProcessState;
import ads.manager.AdPreferences;
import ads2.AdAnalytics;
import app.adconfig.AppOpenConfig;
import app.adconfig.SpamConfig;
import app.ads.AdMediator;
import app.ads.BottomUpMediator;
import app.ads.LoadOrder;
import app.ads.StaggeredMediator;
import app.ads.TopDownMediator;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdManager {
    /**
     * Ad unit ids handed as given to whichever mediator the LoadOrder selects.
     */
    public final List<String> adIds;
    public final LoadOrder mediationEngineType;
    /**
     * Per-instance guard against starting a second show. It is set just before show() and cleared
     * only by the dismiss and show-failure callbacks.
     */
    public boolean adShowing;
    /**
     * This initializer runs before the constructor body assigns adIds and mediationEngineType, but
     * the lambda reads them only when first invoked, and by then both are set. Each LoadOrder
     * constant maps to one mediator class over the same ids; for example, Parallel builds a
     * StaggeredMediator.
     */
    public final Lazy<AdMediator<AppOpenAd>> adManager = LazyKt.lazy(new Function0<AdMediator<AppOpenAd>>() {
        @Override 
        public final AdMediator<AppOpenAd> invoke() {
            List list = AppOpenAdManager.this.adIds;
            AdMediator topDownMediator;
            switch (AppOpenAdManager.this.mediationEngineType) {
                case TopDownSequential:
                    topDownMediator = new TopDownMediator(list, AppOpenAd.class, CollectionsKt.emptyList());
                    break;
                case BottomUpSequential:
                    topDownMediator = new BottomUpMediator(list, AppOpenAd.class, CollectionsKt.emptyList());
                    break;
                case Parallel:
                    topDownMediator = new StaggeredMediator(list, AppOpenAd.class, CollectionsKt.emptyList());
                    break;
                default:
                    // Reached only for a LoadOrder constant that has no case above, so any new
                    // constant needs its own case here.
                    throw new NoWhenBranchMatchedException();
            }
            return topDownMediator;
        }
    });

    public AppOpenAdManager(List<String> adIds, LoadOrder mediationEngineType) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");
        Intrinsics.checkNotNullParameter(mediationEngineType, "mediationEngineType");
        this.adIds = adIds;
        this.mediationEngineType = mediationEngineType;
    }

    /**
     * Every status query, loadAd and showAd goes through this getter, so the first of them to run
     * creates the mediator.
     */
    public final AdMediator<AppOpenAd> getAdManager() {
        return (AdMediator) this.adManager.getValue();
    }

    public final boolean isAdLoaded() {
        return getAdManager().hasExpiredAd();
    }

    public final boolean isAdFailed() {
        return getAdManager().allSlotsLoaded();
    }

    /**
     * Returns null when findFirstLoadedIndex() finds nothing. showAd relies on a non-null value
     * once isAdReady() is true.
     */
    public final Integer getAdIndex() {
        return getAdManager().findFirstLoadedIndex();
    }

    public final boolean isAdReady() {
        return getAdManager().hasLoadedAd();
    }

    public final boolean isAdPreloaded() {
        return getAdManager().hasPendingRequest();
    }

    /**
     * The mediator gets the application context, so the Activity that showAd and the callbacks
     * pass in is never handed to it.
     */
    public final void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdMediator<AppOpenAd> adManager = getAdManager();
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        // Both load callbacks are left to their defaults
        AdMediator.loadAds$default(adManager, applicationContext, null, null, 6, null);
    }

    /**
     * Static so the paid-event listener in showAd can call it with only the captured context. The
     * analytics call leaves its second argument to its default (mask 2) and passes the ad value
     * through; a null appContext fails the check and throws.
     */
    public static final void reportPaidEvent(Context appContext, AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AdAnalytics adAnalytics = AdAnalytics.instance;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        AdAnalytics.reportPaidEvent$default(adAnalytics, appContext, null, it, 2, null);
    }

    /**
     * Returns true only when the app-open config is enabled and AdPreferences reports the current
     * time as still within the spam limit. For example, isEnabled() false returns false without
     * consulting AdPreferences.
     */
    public final boolean isBlockedBySpamLimit(AppOpenConfig config, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        long currentTimeMillis = System.currentTimeMillis();
        if (config.isEnabled()) {
            AdPreferences adPreferences = AdPreferences.instance;
            if (adPreferences.isWithinAppOpenSpamLimit(currentTimeMillis, spamConfig)) {
                return true;
            }
        }
        return false;
    }

    public final void showAd(final Activity activity, final AppOpenListener listener, final AppOpenConfig config, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        // Unlike the later guards, this one returns without notifying the listener, so a caller
        // waiting for onAdClosed from this call gets no callback.
        if (this.adShowing) {
            return;
        }
        // A show blocked by the spam limit is reported to the listener as an immediate close.
        if (isBlockedBySpamLimit(config, spamConfig)) {
            if (listener != null) {
                listener.onAdClosed();
                return;
            }
            return;
        }
        AdPreferences adPreferences = AdPreferences.instance;
        // Another full-screen ad, tracked in the AdPreferences singleton rather than on this
        // instance, also blocks showing.
        if (adPreferences.isAdShowing()) {
            if (listener != null) {
                listener.onAdClosed();
                return;
            }
            return;
        }
        // The failure is logged with the mediator's error code and whether a request is still
        // pending. The listener is then closed, and a new load starts so that a later call can
        // find an ad.
        if (!isAdReady()) {
            AdAnalytics adAnalytics = AdAnalytics.instance;
            AdAnalytics.AdFormat adType = AdAnalytics.AdFormat.AppOpen;
            adAnalytics.logAdFailed(activity, adType, getAdManager().getErrorCode(), getAdManager().hasPendingRequest());
            if (listener != null) {
                listener.onAdClosed();
            }
            loadAd(activity);
            return;
        }
        // The ad is taken from the first loaded slot found. The null checks below let the rest of
        // the method run even if takeAd() yields null.
        Integer adIndex = getAdIndex();
        Intrinsics.checkNotNull(adIndex);
        int intValue = adIndex.intValue();
        AdMediator<AppOpenAd> adManager = getAdManager();
        AppOpenAd appOpenAd = (AppOpenAd) adManager.getSlots().get(intValue).takeAd();
        // Captured once so the paid-event listener reports with the application context, not the
        // activity.
        final Context applicationContext = activity.getApplicationContext();
        if (appOpenAd != null) {
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() { 
                @Override 
                public final void onPaidEvent(AdValue value) {
                    AppOpenAdManager.reportPaidEvent(applicationContext, value);
                }
            });
        }
        if (appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal records the time, clears adShowing and lowers the count raised
                    // before show(). It then notifies the listener and, when preload is enabled,
                    // starts the next load with the same activity.
                    AdPreferences adPreferences2 = AdPreferences.instance;
                    adPreferences2.setAppOpenDismissTime(System.currentTimeMillis());
                    AppOpenAdManager.this.adShowing = false;
                    ProcessState.instance.setAppOpenCount(ProcessState.instance.getAppOpenCount() - 1);
                    AppOpenListener appOpenListener = listener;
                    if (appOpenListener != null) {
                        appOpenListener.onAdClosed();
                    }
                    if (config.isPreloadEnabled()) {
                        AppOpenAdManager.this.loadAd(activity);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    // A show failure performs the same reset, listener call and reload as
                    // dismissal, but records no dismiss time.
                    AppOpenAdManager.this.adShowing = false;
                    ProcessState.instance.setAppOpenCount(ProcessState.instance.getAppOpenCount() - 1);
                    AppOpenListener appOpenListener = listener;
                    if (appOpenListener != null) {
                        appOpenListener.onAdClosed();
                    }
                    if (config.isPreloadEnabled()) {
                        AppOpenAdManager.this.loadAd(activity);
                    }
                }

                @Override
                public void onAdImpression() {
                    // Impressions are logged once per callback to analytics, separately from the
                    // paid-event revenue report.
                    super.onAdImpression();
                    AdAnalytics.instance.logAppOpenImpression(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // A successful show records the show time and resets the shared show count to
                    // zero.
                    AdPreferences adPreferences2 = AdPreferences.instance;
                    adPreferences2.setAppOpenShowTime(System.currentTimeMillis());
                    adPreferences2.setShowCount(0);
                }

                @Override
                public void onAdClicked() {
                    AdPreferences adPreferences2 = AdPreferences.instance;
                    // Clicks accumulate in AdPreferences across every app-open show.
                    adPreferences2.setAppOpenClickCount(adPreferences2.getAppOpenClickCount() + 1);
                }
            });
        }
        // Both are raised before show() is called; the dismiss and show-failure callbacks above
        // lower them again.
        ProcessState.instance.setAppOpenCount(ProcessState.instance.getAppOpenCount() + 1);
        this.adShowing = true;
        if (appOpenAd != null) {
            appOpenAd.show(activity);
        }
    }

    public final void clear() {
    }

    /**
     * Number of loaded ads waiting to be shown.
     */
    public final Integer getSize() {
        return getAdManager().getLoadedCount();
    }
}
