package go.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import ads.manager.AdManager;

import app.adconfig.InterstitialConfig;

import km.r_2;

import app.ads3.ActivityKind;

import adevents.AdCloseListener;
import adevents.ProcessState;

import xl.i_2;
import xl.j_2;

import jm.a_2;

import ui.BaseActivity;

/**
 * Config and listener are passed through static fields that Launcher.start fills and onDestroy
 * clears.
 */
public final class WarmInterProcessingActivity extends BaseActivity {
    public static InterstitialConfig interstitialConfig;

    public static AdCloseListener adListener;

    public static final Launcher Companion = new Launcher(null);

    /**
     * The AdManager is created lazily on first access, bound to this activity's lifecycle.
     */
    public final i_2 viewModel$delegate = j_2.a(new a_2<AdManager>() {
        @Override
        public final AdManager invoke() {
            AdManager value;
            Object companion = AdManager.companion;
            a_2<Boolean> function0 = WarmTrueSupplier.INSTANCE;
            Lifecycle lifecycle = getLifecycle();
            r_2.f(lifecycle, "lifecycle");
            value = new AdManager(function0, lifecycle);
            return value;
        }
    });

    public boolean ready;

    public WarmInterProcessingActivity() {
        super(ActivityKind.WARM_INTER);
    }

    public static final void showInterstitial(WarmInterProcessingActivity activity) {
        r_2.g(activity, "this$0");

        activity.getViewModel().show(activity, new WarmAdCloseListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialConfig config = interstitialConfig;
        // Without a config, as after process recreation, the activity closes immediately.
        if (config == null) {
            finish();
            return;
        }

        AdManager viewModel = getViewModel();

        // The shared config is changed in place before loading.
        config.setEnabled(false);
        viewModel.load(this, config);
        this.ready = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().onDestroy();
        interstitialConfig = null;
        adListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The show is posted once, on the first resume after a successful onCreate.
        if (this.ready) {
            this.ready = false;

            final WarmInterProcessingActivity activity = this;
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

        public Launcher(km.j_2 marker) {
            this();
        }

        public final void start(
                Context context, InterstitialConfig interstitialConfig, AdCloseListener closeListener) {
            r_2.g(context, "context");
            r_2.g(interstitialConfig, "interstitialConfig");

            // The statics must be set before startActivity, because onCreate reads them.
            ProcessState.INSTANCE.setCount(ProcessState.INSTANCE.getCount() + 1);
            WarmInterProcessingActivity.setInterstitialConfig(interstitialConfig);
            WarmInterProcessingActivity.setAdListener(closeListener);

            context.startActivity(new Intent(context, WarmInterProcessingActivity.class));
        }
    }
}
