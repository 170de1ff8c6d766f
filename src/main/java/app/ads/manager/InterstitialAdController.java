/*
 * Loads and shows interstitial ads through a lazily built mediator chosen by LoadOrder, and
 * reports load results to the base class's listener. show runs its guards in order: spam limit,
 * shared showing state, then a loaded ad. Each failing guard reports an immediate close. show then
 * takes an ad from the first loaded slot and hands its full-screen events to InterstitialCallback.
 * Because show calls isAdLoadedState and getAdIndex virtually, a subclass that overrides them
 * changes what show treats as ready.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import app.ads4.AdCloseListener;
import app.ads4.AdLoadListener;
import app.ads4.ProcessState;
import ads.manager.AdPreferences;
import ads2.AdAnalytics;
import app.adconfig.InterstitialConfig;
import app.adconfig.SpamConfig;
import app.ads.AdMediator;
import app.ads.BottomUpMediator;
import app.ads.LoadOrder;
import app.ads.StaggeredMediator;
import app.ads.TopDownMediator;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public class InterstitialAdController extends BaseAdController {
    public final List<String> adIds;
    public final LoadOrder mediationEngineType;
    /**
     * The lambda runs on first access, after the constructor has assigned adIds and
     * mediationEngineType. Each LoadOrder constant picks one mediator over the same ids.
     */
    public final Lazy<AdMediator<InterstitialAd>> adManager = LazyKt.lazy(new Function0<AdMediator<InterstitialAd>>() {
        @Override 
        public final AdMediator<InterstitialAd> invoke() {
            List list = InterstitialAdController.this.adIds;
            AdMediator topDownMediator;
            switch (InterstitialAdController.this.mediationEngineType) {
                case TopDownSequential:
                    topDownMediator = new TopDownMediator(list, InterstitialAd.class, CollectionsKt.emptyList());
                    break;
                case BottomUpSequential:
                    topDownMediator = new BottomUpMediator(list, InterstitialAd.class, CollectionsKt.emptyList());
                    break;
                case Parallel:
                    topDownMediator = new StaggeredMediator(list, InterstitialAd.class, CollectionsKt.emptyList());
                    break;
                default:
                    // Reached only for a LoadOrder constant that has no case above.
                    throw new NoWhenBranchMatchedException();
            }
            return topDownMediator;
        }
    });

    public InterstitialAdController(List<String> adIds, LoadOrder mediationEngineType) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");
        Intrinsics.checkNotNullParameter(mediationEngineType, "mediationEngineType");
        this.adIds = adIds;
        this.mediationEngineType = mediationEngineType;
    }

    public final AdMediator<InterstitialAd> getAdManager() {
        return (AdMediator) this.adManager.getValue();
    }

    @Override
    public boolean isAdReady() {
        return getAdManager().hasExpiredAd();
    }

    @Override
    public boolean isAdFailed() {
        return getAdManager().allSlotsLoaded();
    }

    @Override
    public Integer getAdIndex() {
        return getAdManager().findFirstLoadedIndex();
    }

    /**
     * This is the readiness test show uses; InterstitialNativeAdController widens it to include
     * native ads.
     */
    @Override
    public boolean isAdLoadedState() {
        return getAdManager().hasLoadedAd();
    }

    @Override
    public boolean isPreloaded() {
        return getAdManager().hasPendingRequest();
    }

    @Override
    public Integer getSize() {
        return getAdManager().getLoadedCount();
    }

    /**
     * The mediator gets the application context. Results go to whatever listener is set when each
     * callback fires.
     */
    @Override
    public void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdMediator<InterstitialAd> adManager = getAdManager();
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        adManager.loadAds(applicationContext, new Function0() {
            @Override
            public Object invoke() {
                onLoaded();
                return Unit.INSTANCE;
            }

            public final void onLoaded() {
                AdLoadListener listener = InterstitialAdController.this.getListener();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new Function2() {
            @Override
            public Object invoke(Object obj, Object obj2) {
                // The mediator reports a failure as a boxed number and a string. The casts unwrap
                // them, and a null message fails the check in onFailed.
                onFailed(((Number) obj).intValue(), (String) obj2);
                return Unit.INSTANCE;
            }

            public final void onFailed(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                AdLoadListener listener = InterstitialAdController.this.getListener();
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
            }
        });
    }

    @Override
    public void release() {
        setListener(null);
    }

    /**
     * Static so the paid-event listener can call it with only the captured context. The analytics
     * call's second argument takes its default (mask 2).
     */
    public static final void reportPaidEvent(Context appContext, AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AdAnalytics adAnalytics = AdAnalytics.instance;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        AdAnalytics.reportPaidEvent$default(adAnalytics, appContext, null, it, 2, null);
    }

    @Override 
    public void show(final Activity activity, androidx.lifecycle.Lifecycle lifecycle, final AdCloseListener closeListener, final InterstitialConfig config, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        // A show blocked by the spam limit is reported to the listener as an immediate close.
        if (isWithinSpamLimit(config, spamConfig)) {
            if (closeListener != null) {
                closeListener.onAdClosed();
                return;
            }
            return;
        }
        AdPreferences adPreferences = AdPreferences.instance;
        // Another full-screen ad, tracked in the AdPreferences singleton, also blocks this one.
        if (adPreferences.isAdShowing()) {
            if (closeListener != null) {
                closeListener.onAdClosed();
                return;
            }
            return;
        }
        InterstitialAdController interstitialAdController = this;
        // The failure is logged with the mediator's error code and whether a request is pending.
        // The listener is closed, and a reload starts through the possibly overridden loadAd.
        if (!isAdLoadedState()) {
            AdAnalytics adAnalytics = AdAnalytics.instance;
            AdAnalytics.AdFormat adType = AdAnalytics.AdFormat.Interstitial;
            adAnalytics.logAdFailed(activity, adType, getAdManager().getErrorCode(), getAdManager().hasPendingRequest());
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
            loadAd(activity);
            return;
        }
        // checkNotNull throws if getAdIndex finds no loaded slot although isAdLoadedState passed,
        // so overrides of the two must agree.
        Integer adIndex = getAdIndex();
        Intrinsics.checkNotNull(adIndex);
        int intValue = adIndex.intValue();
        AdMediator<InterstitialAd> adManager = getAdManager();
        InterstitialAd interstitialAd = (InterstitialAd) adManager.getSlots().get(intValue).takeAd();
        // A null ad reports a close and leaves the shared count untouched.
        if (interstitialAd == null) {
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
            return;
        }
        // Captured once so the paid-event listener reports with the application context, not the
        // activity.
        final Context applicationContext = activity.getApplicationContext();
        if (interstitialAd != null) {
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() { 
                @Override 
                public final void onPaidEvent(AdValue adValue) {
                    InterstitialAdController.reportPaidEvent(applicationContext, adValue);
                }
            });
        }
        if (interstitialAd != null) {
            // The callback keeps this controller so it can reload through it after a close when
            // preload is enabled.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(config, closeListener, interstitialAdController, activity));
        }
        // Incremented before show(). InterstitialCallback decrements on dismissal or show failure,
        // and a null ad returns before it is incremented.
        ProcessState.instance.setInterstitialCount(ProcessState.instance.getInterstitialCount() + 1);
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
