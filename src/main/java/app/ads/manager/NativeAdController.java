/*
 * Loads native ads through a lazily built NativeAdProvider and shows them in a NativeInterDialog.
 * Status queries delegate to the provider, and load results go to the base class's listener. show
 * runs the same guards as the interstitial controller. It then raises the shared ProcessState
 * interstitial count, opens the dialog with a DialogCloseCallback that lowers the count on close,
 * and records the show in AdPreferences and analytics.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.List;

import app.ads4.AdCloseListener;
import app.ads4.AdLoadListener;
import app.ads4.ProcessState;
import ads.manager.AdPreferences;
import ads2.AdAnalytics;
import app.adconfig.InterstitialConfig;
import app.adconfig.SpamConfig;
import go.app.sdk.ads.admob.dialog.NativeInterDialog;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdController extends BaseAdController {
    public final List<String> adIds;
    public final boolean useDialog;
    public final boolean startMuted;
    /**
     * Assigned in the constructor after adIds and startMuted, which the lambda reads when it first
     * runs.
     */
    public final Lazy<NativeAdProvider> nativeAdManager;

    public NativeAdController(List<String> adIds, boolean useDialog, boolean startMuted) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");
        this.adIds = adIds;
        this.useDialog = useDialog;
        this.startMuted = startMuted;
        this.nativeAdManager = LazyKt.lazy(new Function0<NativeAdProvider>() {
            @Override 
            public final NativeAdProvider invoke() {
                // Whether video starts muted follows the constructor flag.
                return new NativeAdProvider(NativeAdController.this.adIds, new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(NativeAdController.this.startMuted).build()).setAdChoicesPlacement(3).build());
            }
        });
    }

    public final NativeAdProvider getNativeAdManager() {
        return (NativeAdProvider) this.nativeAdManager.getValue();
    }

    @Override
    public boolean isAdReady() {
        return getNativeAdManager().isAdReady();
    }

    @Override
    public boolean isAdFailed() {
        return getNativeAdManager().isAdFailed();
    }

    @Override
    public boolean isAdLoadedState() {
        return getNativeAdManager().isAdLoadedState();
    }

    @Override
    public boolean isPreloaded() {
        return getNativeAdManager().isPreloaded();
    }

    @Override
    public Integer getSize() {
        return getNativeAdManager().getSize();
    }

    @Override
    public void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Results go to whatever listener is set when each callback fires, so release() silences
        // loads still in flight.
        getNativeAdManager().loadAds(context, new Function0() {
            @Override
            public Object invoke() {
                onLoaded();
                return Unit.INSTANCE;
            }

            public final void onLoaded() {
                AdLoadListener listener = NativeAdController.this.getListener();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new Function2() {
            @Override
            public Object invoke(Object obj, Object obj2) {
                // The provider reports a failure as a boxed number and a string. The casts unwrap
                // them, and a null message fails the check in onFailed.
                onFailed(((Number) obj).intValue(), (String) obj2);
                return Unit.INSTANCE;
            }

            public final void onFailed(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                AdLoadListener listener = NativeAdController.this.getListener();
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

    @Override
    public Integer getAdIndex() {
        return getNativeAdManager().getAdIndex();
    }

    @Override 
    public void show(Activity activity, androidx.lifecycle.Lifecycle lifecycle, AdCloseListener closeListener, InterstitialConfig config, SpamConfig spamConfig) {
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
        // Another full-screen ad, tracked in the AdPreferences singleton, also blocks the dialog.
        if (adPreferences.isAdShowing()) {
            if (closeListener != null) {
                closeListener.onAdClosed();
                return;
            }
            return;
        }
        // The failure is logged with the provider's error code and pending state. The listener is
        // closed, and a reload starts.
        if (!isAdLoadedState()) {
            AdAnalytics adAnalytics = AdAnalytics.instance;
            AdAnalytics.AdFormat adType = AdAnalytics.AdFormat.Native;
            adAnalytics.logAdFailed(activity, adType, getNativeAdManager().getErrorCode(), getNativeAdManager().hasPendingRequest());
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
            loadAd(activity);
            return;
        }
        // Raised before the dialog opens; DialogCloseCallback lowers it when the dialog closes.
        ProcessState.instance.setInterstitialCount(ProcessState.instance.getInterstitialCount() + 1);
        // No ad or index is taken here. The provider itself goes to the dialog, together with the
        // preload flag and useDialog.
        NativeInterDialog create = new NativeInterDialog(activity, lifecycle, getNativeAdManager(), config.isPreloadEnabled(), this.useDialog, new DialogCloseCallback(config, closeListener));
        create.show();
        // The show time is written right after the dialog opens, not from an ad callback, and only
        // when skipping is allowed. The show count resets on every show.
        if (config.isSkipAllowed()) {
            adPreferences.setInterstitialShowTime(System.currentTimeMillis());
        }
        adPreferences.setShowCount(0);
        AdAnalytics.instance.logNativeShown(activity);
    }
}
