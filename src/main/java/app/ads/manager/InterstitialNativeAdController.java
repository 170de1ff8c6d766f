/*
 * Adds a second source of native ads, a dialog-enabled, muted NativeAdController, to the
 * interstitial controller. Loading and release go to both sources, and readiness and slot index
 * count an ad from either. When a native ad is loaded, show hands it to a full-screen activity
 * along with the close listener. If an interstitial is also loaded, show displays it as well, with
 * no listener. Otherwise show takes the plain interstitial path.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import java.util.List;

import app.ads4.AdCloseListener;
import ads.manager.AdPreferences;
import app.adconfig.InterstitialConfig;
import app.adconfig.SpamConfig;
import app.ads.LoadOrder;
import go.app.activity.FullScrNaProcessingActivity;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialNativeAdController extends InterstitialAdController {
    public final List<String> nativeAdIds;
    /**
     * Created on first use with both flags true, so the native controller uses a dialog and starts
     * video muted.
     */
    public final Lazy<NativeAdController> nativeAdManager = LazyKt.lazy(new Function0<NativeAdController>() {
        @Override 
        public final NativeAdController invoke() {
            return new NativeAdController(InterstitialNativeAdController.this.nativeAdIds, true, true);
        }
    });

    public InterstitialNativeAdController(List<String> interAdIds, List<String> nativeAdIds, LoadOrder mediationEngineType) {
        super(interAdIds, mediationEngineType);
        Intrinsics.checkNotNullParameter(interAdIds, "interAdIds");
        Intrinsics.checkNotNullParameter(nativeAdIds, "nativeAdIds");
        Intrinsics.checkNotNullParameter(mediationEngineType, "mediationEngineType");
        this.nativeAdIds = nativeAdIds;
    }

    public final NativeAdController getNativeAdManager() {
        return (NativeAdController) this.nativeAdManager.getValue();
    }

    @Override
    public boolean isAdLoadedState() {
        return super.isAdLoadedState() || getNativeAdManager().isAdLoadedState();
    }

    @Override
    public Integer getAdIndex() {
        // Falls back to the native index only when no interstitial slot is loaded. For example, an
        // interstitial index of null and a native index of 0 gives 0.
        Integer adIndex = super.getAdIndex();
        return adIndex == null ? getNativeAdManager().getAdIndex() : adIndex;
    }

    @Override
    public void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both sources load every time, whichever one last showed.
        getNativeAdManager().loadAd(context);
        super.loadAd(context);
    }

    @Override
    public void release() {
        super.release();
        getNativeAdManager().release();
    }

    @Override 
    public void show(Activity activity, Lifecycle lifecycle, AdCloseListener closeListener, InterstitialConfig config, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        if (isWithinSpamLimit(config, spamConfig)) {
            if (closeListener != null) {
                closeListener.onAdClosed();
                return;
            }
            return;
        }
        AdPreferences adPreferences = AdPreferences.instance;
        if (adPreferences.isAdShowing()) {
            if (closeListener != null) {
                closeListener.onAdClosed();
                return;
            }
            return;
        }
        // The copy has showOnClose cleared. isWithinSpamLimit needs that flag, so the inner
        // super.show skips the spam check already passed above.
        InterstitialConfig copy = config.copy();
        copy.setShowOnClose(false);
        // A ready native ad gets the close listener; the interstitial then runs with the copied config and none
        if (getNativeAdManager().isAdLoadedState()) {
            FullScrNaProcessingActivity.Companion.showWhenReady(activity, getNativeAdManager(), copy, spamConfig, closeListener);
            // The super call checks only the interstitial mediator; the override in this class
            // would also be true because of the native ad.
            if (super.isAdLoadedState()) {
                super.show(activity, lifecycle, null, copy, spamConfig);
            }
            return;
        }
        // With no native ad loaded, the original config and listener take the interstitial path,
        // which runs its guards again.
        super.show(activity, lifecycle, closeListener, config, spamConfig);
    }
}
