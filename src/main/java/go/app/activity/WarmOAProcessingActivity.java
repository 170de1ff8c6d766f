/*
 * Shows one app-open ad in its own screen and passes the close on to whoever launched it.
 * Launcher.start places the config and listener in static fields before starting the activity.
 * onCreate picks them up and prepares the ad through a lazily built AdManager, and the first
 * onResume schedules the show through postAction. On close, AdClosedForwarder finishes the screen
 * and notifies the listener stored at that time, while onDestroy clears the statics only if they
 * still belong to this screen's launch.
 */
package go.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import app.adconfig.AppOpenConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ui.BaseActivity;

import app.ads3.ActivityKind;

import app.ads4.AppOpenListener;
import app.ads4.ProcessState;

import kotlin.Lazy;
import kotlin.LazyKt;

import ads.manager.AdManager;

public final class WarmOAProcessingActivity extends BaseActivity {
    /**
     * The marker constructor only forwards to the no-argument one.
     */
    public static final Launcher Companion = new Launcher(null);
    // Handed over by the launcher right before the activity is started
    public static AppOpenConfig pendingConfig;
    /**
     * Can be null, because start accepts a null listener; a close then just finishes the screen.
     */
    public static AppOpenListener pendingListener;
    public final Lazy viewModel = LazyKt.lazy(new ViewModelProvider());
    /**
     * True only between a successful onCreate and the next onResume, which is how the ad gets
     * scheduled a single time per screen.
     */
    public boolean resumeRequested;

    // The config of the launch this screen was started for.
    public final AppOpenConfig launchConfig = pendingConfig;

    public WarmOAProcessingActivity() {
        super(ActivityKind.WARM_OA_PROCESSING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppOpenConfig appOpenConfig = pendingConfig;
        // Without a handed-over config there is nothing to show, so a start that bypassed the
        // launcher, as after process recreation, finishes at once.
        if (appOpenConfig == null) {
            finish();
            return;
        }
        AdManager viewModel = getViewModel();
        // Changes the caller's config object directly, since the static field refers to that same
        // instance.
        appOpenConfig.setShowOnResume(false);
        // Only prepares the ad; the show is scheduled later from onResume.
        viewModel.initAppOpen(this, appOpenConfig);
        resumeRequested = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even when onCreate finished early, in which case this is the first access and it
        // creates the AdManager.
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
            WarmOAProcessingActivity warmOAProcessingActivity = this;
            // The show call is passed to postAction rather than run directly inside onResume.
            postAction(() -> openAppOpen(warmOAProcessingActivity));
        }
    }

    public final AdManager getViewModel() {
        return (AdManager) viewModel.getValue();
    }

    public static final void openAppOpen(WarmOAProcessingActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The forwarder holds this activity so the close can finish it.
        this$0.getViewModel().showAppOpen(this$0, true, new AdClosedForwarder(this$0));
    }

    // Closes this activity and passes the close event on to the caller's listener
    public static final class AdClosedForwarder implements AppOpenListener {
        public final WarmOAProcessingActivity activity;

        public AdClosedForwarder(WarmOAProcessingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdClosed() {
            // The screen is finished before the caller is notified.
            this.activity.finish();
            // Looked up when the ad closes, not when the forwarder is built, so a newer start's
            // listener is the one called.
            AppOpenListener pendingListener = WarmOAProcessingActivity.getPendingListener();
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

        public final void start(Context context, AppOpenConfig appOpenConfig, AppOpenListener appOpenListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(appOpenConfig, "appOpenConfig");
            ProcessState processState = ProcessState.INSTANCE;
            // Incremented on each start, ahead of storing the inputs.
            processState.setLaunchCount(processState.getLaunchCount() + 1);
            setPendingConfig(appOpenConfig);
            setPendingListener(appOpenListener);
            // The inputs must already be stored here, because both the new instance's launchConfig
            // initializer and its onCreate read them.
            context.startActivity(new Intent(context, WarmOAProcessingActivity.class));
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
            Lifecycle lifecycle = WarmOAProcessingActivity.this.getLifecycle();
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
            // Always yields true for the AdManager constructor.
            return true;
        }
    }

    public static final AppOpenListener getPendingListener() {
        return pendingListener;
    }

    public static final void setPendingConfig(AppOpenConfig appOpenConfig) {
        pendingConfig = appOpenConfig;
    }

    public static final void setPendingListener(AppOpenListener appOpenListener) {
        pendingListener = appOpenListener;
    }
}
