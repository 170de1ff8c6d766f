/*
 * Hosts a full-screen native ad shown as an interstitial. Launcher stores the ad controller, the
 * two configs and the close listener in static fields and starts the activity. The new instance
 * captures the interstitial config, onCreate checks that all four inputs are present, and the
 * first onResume posts showWhenReady with snapshots of them. When the ad closes,
 * FullScrNaAdCloseListener finishes the screen and forwards to the stored listener, and onDestroy
 * clears the statics unless a newer launch has replaced them.
 */
package go.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.ads.manager.NativeAdController;

import app.adconfig.InterstitialConfig;
import app.adconfig.SpamConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ads3.ActivityKind;

import app.ads4.AdCloseListener;
import app.ads4.ProcessState;

import ui.BaseActivity;

public final class FullScrNaProcessingActivity extends BaseActivity {

    /**
     * These four statics pass launch inputs from Launcher to the next instance; they outlive any
     * one screen and are cleared in onDestroy.
     */
    public static NativeAdController nativeInterWrapper;

    public static InterstitialConfig interstitialConfig;

    public static SpamConfig spamConfig;

    public static AdCloseListener adListener;

    public static final Launcher Companion = new Launcher(null);

    /**
     * Set only after onCreate finds every input, and consumed by the first onResume so the ad is
     * shown at most once per instance.
     */
    public boolean ready;

    // The config of the launch this screen was started for.
    public final InterstitialConfig launchConfig = interstitialConfig;

    public FullScrNaProcessingActivity() {
        super(ActivityKind.FULL_SCR_NA);
    }

    /**
     * Any missing input finishes the screen and leaves ready false, so onResume then does nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nativeInterWrapper == null) {
            finish();
            return;
        }
        if (spamConfig == null) {
            finish();
            return;
        }
        if (interstitialConfig == null) {
            finish();
            return;
        }
        if (adListener == null) {
            finish();
            return;
        }
        this.ready = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen that ends after a newer launch leaves the inputs to that launch's screen.
        if (interstitialConfig != launchConfig) {
            return;
        }
        nativeInterWrapper = null;
        spamConfig = null;
        interstitialConfig = null;
        adListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.ready) {
            this.ready = false;

            // Inputs are re-read and copied into locals so the posted action works with the values
            // present now, even if the statics are cleared or replaced before it runs.
            final NativeAdController currentNa = nativeInterWrapper;
            if (currentNa == null) {
                finish();
                return;
            }
            SpamConfig currentSpamConfig = spamConfig;
            if (currentSpamConfig == null) {
                finish();
                return;
            }
            InterstitialConfig currentInterstitialConfig = interstitialConfig;
            if (currentInterstitialConfig == null) {
                finish();
                return;
            }

            final FullScrNaProcessingActivity activity = this;
            postAction(() -> showWhenReady(activity, currentNa, currentInterstitialConfig, currentSpamConfig));
        }
    }

    /**
     * Runs after postAction defers it, so it first checks that the screen is still alive; if not,
     * the stored close listener is still called even though no ad was shown.
     */
    public static final void showWhenReady(FullScrNaProcessingActivity activity, NativeAdController na,
                                           InterstitialConfig config,
                                           SpamConfig spamConfig) {

        if (activity.isFinishing() || activity.isDestroyed()) {
            AdCloseListener adListener = FullScrNaProcessingActivity.adListener;
            if (adListener != null) {
                adListener.onAdClosed();
            }
            return;
        }
        Lifecycle lifecycle = activity.getLifecycle();

        // The close listener passed here finishes this screen before forwarding, so the caller's
        // listener runs after finish is requested.
        na.show(activity, lifecycle, new FullScrNaAdCloseListener(activity), config, spamConfig);
    }

    public static final AdCloseListener getAdListener() {
        return adListener;
    }

    public static final void setInterstitialConfig(InterstitialConfig config) {
        interstitialConfig = config;
    }

    public static final void setAdListener(AdCloseListener listener) {
        adListener = listener;
    }

    public static final void setNativeInterWrapper(NativeAdController wrapper) {
        nativeInterWrapper = wrapper;
    }

    public static final void setSpamConfig(SpamConfig config) {
        spamConfig = config;
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * closeListener is not null-checked here, but a null one makes onCreate finish the screen
         * without showing anything.
         */
        public final void showWhenReady(
                Context context,

                NativeAdController na,
                InterstitialConfig interstitialConfig,
                SpamConfig interstitialSpamConfig,
                AdCloseListener closeListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(na, "nativeInterWrapper");
            Intrinsics.checkNotNullParameter(interstitialConfig, "interstitialConfig");
            Intrinsics.checkNotNullParameter(interstitialSpamConfig, "spamConfig");

            ProcessState.INSTANCE.setCount(ProcessState.INSTANCE.getCount() + 1);
            // The statics must be set before startActivity, because the new instance reads them in
            // its field initialiser and in onCreate.
            FullScrNaProcessingActivity.setNativeInterWrapper(na);
            FullScrNaProcessingActivity.setSpamConfig(interstitialSpamConfig);
            FullScrNaProcessingActivity.setInterstitialConfig(interstitialConfig);
            FullScrNaProcessingActivity.setAdListener(closeListener);

            context.startActivity(new Intent(context, FullScrNaProcessingActivity.class));
        }
    }
}
