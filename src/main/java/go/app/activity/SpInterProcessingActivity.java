/*
 * Shows an interstitial ad on a dedicated screen. Launcher.launch stores the config and close
 * listener in statics and starts the activity. onCreate disables the config and begins loading
 * through a lazily created AdManager built with this screen's lifecycle, and the first onResume
 * posts showInterstitial. SpInterAdCloseListener finishes the screen on close and forwards to the
 * stored listener, while onDestroy destroys the AdManager and clears the statics unless a newer
 * launch replaced them.
 */
package go.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import ads.manager.AdManager;

import app.adconfig.InterstitialConfig;

import kotlin.jvm.internal.Intrinsics;

import app.ads3.ActivityKind;

import app.ads4.AdCloseListener;
import app.ads4.ProcessState;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import ui.BaseActivity;

public final class SpInterProcessingActivity extends BaseActivity {
    public static InterstitialConfig interstitialConfig;

    public static AdCloseListener adListener;

    public static final Launcher Companion = new Launcher(null);

    /**
     * Created once, on the first getViewModel call, from SpInterTrueSupplier and this activity's
     * lifecycle.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<AdManager>() {
        @Override
        public final AdManager invoke() {
            AdManager value;
            Object companion = AdManager.companion;
            Function0<Boolean> function0 = SpInterTrueSupplier.INSTANCE;
            Lifecycle lifecycle = getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
            value = new AdManager(function0, lifecycle);
            return value;
        }
    });

    /**
     * True only between a successful onCreate and the first onResume, which clears it so the show
     * is posted once.
     */
    public boolean ready;

    // The config of the launch this screen was started for.
    public final InterstitialConfig launchConfig = interstitialConfig;

    public SpInterProcessingActivity() {
        super(ActivityKind.SP_INTER);
    }

    /**
     * Passes a close listener that finishes this screen before the launcher's listener runs.
     */
    public static final void showInterstitial(SpInterProcessingActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.getViewModel().show(activity, new SpInterAdCloseListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialConfig config = interstitialConfig;
        if (config == null) {
            finish();
            return;
        }

        AdManager viewModel = getViewModel();

        // The config is the same object the launcher received, so disabling it here is visible to
        // the caller as well, before loading starts.
        config.setEnabled(false);
        viewModel.load(this, config);
        this.ready = true;
    }

    /**
     * If onCreate returned early, this call creates the AdManager just so it can be destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().onDestroy();
        // A screen that ends after a newer launch leaves the inputs to that launch's screen.
        if (interstitialConfig != launchConfig) {
            return;
        }
        interstitialConfig = null;
        adListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.ready) {
            this.ready = false;

            final SpInterProcessingActivity activity = this;
            postAction(() -> showInterstitial(activity));
        }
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

    public final AdManager getViewModel() {
        return (AdManager) this.viewModel$delegate.getValue();
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Increments the ProcessState count and sets both statics before startActivity, since the
         * new instance reads them as it is built and created; a null closeListener is accepted.
         */
        public final void launch(
                Context context, InterstitialConfig interstitialConfig, AdCloseListener closeListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(interstitialConfig, "interstitialConfig");

            ProcessState.INSTANCE.setCount(ProcessState.INSTANCE.getCount() + 1);
            SpInterProcessingActivity.setInterstitialConfig(interstitialConfig);
            SpInterProcessingActivity.setAdListener(closeListener);

            context.startActivity(new Intent(context, SpInterProcessingActivity.class));
        }
    }
}
