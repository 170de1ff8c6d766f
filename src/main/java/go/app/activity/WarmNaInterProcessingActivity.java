/*
 * Shows one app-open ad in a dedicated screen and reports its close back to the caller.
 * Launcher.start stores the config and close listener in static fields and then starts the
 * activity. onCreate reads them and prepares the ad through a lazily built AdManager. The first
 * onResume then hands the show call to postAction. When the ad closes, AdClosedForwarder finishes
 * the screen and calls whatever listener is stored at that moment, and onDestroy clears the static
 * inputs only when no newer launch has replaced them.
 */
package go.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.adconfig.InterstitialConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ui.BaseActivity;

import app.ads3.ActivityKind;

import app.ads4.AdCloseListener;
import app.ads4.ProcessState;

import kotlin.Lazy;
import kotlin.LazyKt;

import ads.manager.AdManager;

public final class WarmNaInterProcessingActivity extends BaseActivity {
    /**
     * Built through the marker constructor, which only delegates to the no-argument one.
     */
    public static final Launcher Companion = new Launcher(null);
    // Handed over by the launcher right before the activity is started
    public static InterstitialConfig pendingConfig;
    /**
     * May be null, because start does not check the listener; the forwarder then only finishes the
     * screen.
     */
    public static AdCloseListener pendingListener;
    public final Lazy viewModel = LazyKt.lazy(new ViewModelProvider());
    /**
     * Set by a successful onCreate and cleared by the first onResume, so the show is scheduled
     * once per screen even when later onResume calls follow.
     */
    public boolean resumeRequested;

    // The config of the launch this screen was started for.
    public final InterstitialConfig launchConfig = pendingConfig;

    public WarmNaInterProcessingActivity() {
        super(ActivityKind.WARM_NA_INTER_PROCESSING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialConfig interstitialConfig = pendingConfig;
        // Without a handed-over config there is nothing to show, so a start that bypassed the
        // launcher, as after process recreation, finishes at once.
        if (interstitialConfig == null) {
            finish();
            return;
        }
        AdManager viewModel = getViewModel();
        // The flag lands on the caller's own config object, since the static field holds that same
        // reference.
        interstitialConfig.setEnabled(false);
        // Prepares the ad only; showing waits for onResume.
        viewModel.initAd(this, interstitialConfig);
        resumeRequested = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also runs for a screen that finished early without a config, and in that case this first
        // access builds the AdManager.
        getViewModel().onDestroy();
        // A screen that ends after a newer launch leaves the inputs to that launch's screen.
        if (pendingConfig != launchConfig) {
            return;
        }
        pendingConfig = null;
        pendingListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeRequested) {
            resumeRequested = false;
            WarmNaInterProcessingActivity warmNaInterProcessingActivity = this;
            // The show call goes through postAction instead of running inline inside onResume.
            postAction(() -> openInterstitial(warmNaInterProcessingActivity));
        }
    }

    public final AdManager getViewModel() {
        return (AdManager) viewModel.getValue();
    }

    public static final void openInterstitial(WarmNaInterProcessingActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The forwarder keeps this activity so the close event can finish it.
        this$0.getViewModel().showAdWithOptions(this$0, false, true, new AdClosedForwarder(this$0));
    }

    // Closes this activity and passes the close event on to the caller's listener
    public static final class AdClosedForwarder implements AdCloseListener {
        public final WarmNaInterProcessingActivity activity;

        public AdClosedForwarder(WarmNaInterProcessingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdClosed() {
            // Finishing comes before the callback, so the listener runs while this screen is
            // already finishing.
            this.activity.finish();
            // Read at close time rather than at creation, so it is whichever listener the latest
            // start stored.
            AdCloseListener pendingListener = WarmNaInterProcessingActivity.getPendingListener();
            if (pendingListener != null) {
                pendingListener.onAdClosed();
            }
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context, InterstitialConfig interstitialConfig, AdCloseListener adCloseListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(interstitialConfig, "interstitialConfig");
            ProcessState processState = ProcessState.INSTANCE;
            // Counted on every start, before the statics are set.
            processState.setLaunchCount(processState.getLaunchCount() + 1);
            setPendingConfig(interstitialConfig);
            setPendingListener(adCloseListener);
            // The statics must be set before this call, because the new instance's launchConfig
            // initializer and its onCreate read them.
            context.startActivity(new Intent(context, WarmNaInterProcessingActivity.class));
        }
    }

    private final class ViewModelProvider extends Lambda<AdManager> implements Function0<AdManager> {
        ViewModelProvider() {
            super(0);
        }

        @Override
        public final AdManager invoke() {
            Object companion = AdManager.companion;
            TrueSupplier trueSupplier = TrueSupplier.INSTANCE;
            Lifecycle lifecycle = WarmNaInterProcessingActivity.this.getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
            return new AdManager(trueSupplier, lifecycle);
        }
    }

    public static final class TrueSupplier extends Lambda<Boolean> implements Function0<Boolean> {
        public static final TrueSupplier INSTANCE = new TrueSupplier();

        public TrueSupplier() {
            super(0);
        }

        @Override
        public final Boolean invoke() {
            // Supplies a constant true to the AdManager constructor.
            return true;
        }
    }

    public static final AdCloseListener getPendingListener() {
        return pendingListener;
    }

    public static final void setPendingConfig(InterstitialConfig interstitialConfig) {
        pendingConfig = interstitialConfig;
    }

    public static final void setPendingListener(AdCloseListener adCloseListener) {
        pendingListener = adCloseListener;
    }
}
