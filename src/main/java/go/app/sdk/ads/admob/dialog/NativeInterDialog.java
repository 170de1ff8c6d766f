/*
 * Shows a native ad full-screen inside a non-cancelable dialog and calls onDone whenever the
 * dialog is dismissed. onCreate lays out the window, takes an ad from the provider, attaches load
 * and paid-event callbacks, renders the ad into the container, and starts a one-second countdown
 * that reveals the close button. A missing root or ad container, a provider that is not ready, a
 * null ad or a thrown exception each end in dismiss, so onDone still runs. All delayed work goes
 * through one main-thread handler. Detaching from the window removes the lifecycle observer,
 * clears pending posts and destroys the ad.
 */
package go.app.sdk.ads.admob.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.manager.NativeAdHolder;
import app.ads.manager.NativeAdProvider;

import app.ads3.ActivityKind;
import app.ads3.AdsIconIds;
import app.ads3.AdsStyleIds;
import app.ads3.IdRes;

import ads.manager.AdPreferences;

import ads2.AdAnalytics;
import ads.manager.NativeAdRenderer;

import app.ads4.AdBannerType;
import app.ads4.AdStyle;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.functions.Function0;

import util.EditorUtils;

import base.BaseDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class NativeInterDialog extends BaseDialog {

    public final Activity activity;
    public final Lifecycle lifecycle;
    public final NativeAdProvider nativeWrapper;
    public final boolean preloadEnabled;
    public final boolean immediateClose;
    public final Function0<Unit> onDone;

    /**
     * Set true by the ad's load callback; the lifecycle observer dismisses only while it is true
     * and clears it first.
     */
    public boolean adShown = false;
    public ViewGroup adContainer;
    /**
     * Ad owned by this dialog from onCreate until destroyAd, which destroys its native ad and
     * clears its load callback.
     */
    public NativeAdHolder currentAd = null;

    /**
     * The renderer is built through HelperFactory on the first getHelper call and reused
     * afterwards.
     */
    public final Lazy<NativeAdRenderer> helperLazy = LazyKt.lazy(HelperFactory.INSTANCE);

    /**
     * Non-null only while attached, so a repeated attach does not add a second observer;
     * onDetachedFromWindow removes it and resets it to null.
     */
    public LifecycleObserver lifecycleObserver;

    /**
     * Main-looper handler for the deferred dismiss and the countdown ticks; cancelPendingCallbacks
     * clears everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NativeInterDialog(
            Activity activity,
            Lifecycle lifecycle,
            NativeAdProvider nativeWrapper,
            boolean preloadEnabled,
            boolean immediateClose,
            Function0<Unit> onDone
    ) {
        super(activity, AdsStyleIds.resIdStyle);
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.nativeWrapper = nativeWrapper;
        this.preloadEnabled = preloadEnabled;
        this.immediateClose = immediateClose;
        this.onDone = onDone;

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (lifecycleObserver == null) {
            // Closes the dialog once the app comes back after the ad callback has fired.
            DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
                @Override
                public void onStart(LifecycleOwner owner) {
                    if (adShown) {
                        adShown = false;
                        dismiss();
                    }
                }
            };

            lifecycle.addObserver(observer);

            lifecycleObserver = observer;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background leaves only the layout's own drawing visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }

        setContentView(ActivityKind.nativeInterDialog);

        // Back presses and outside touches do nothing, so the dialog closes only through the close
        // button, the lifecycle observer or a failure path.
        setCancelable(false);
        // Every dismissal, including the early ones below, goes through this listener and calls
        // onDone.
        setOnDismissListener(dialog -> onDone.invoke());

        applyFullscreen();

        /* ---------------- Safe Area ---------------- */

        View contentRoot = findViewById(IdRes.contentRoot);

        if (contentRoot == null) {
            dismiss();
            return;
        }

        // applyFullscreen draws content behind the system bars, so when needsTopInset reports it,
        // the root gets top padding equal to the inset.
        if (EditorUtils.needsTopInset(activity)) {
            int topInset =
                    EditorUtils.INSTANCE.getTopInset(getContext());

            contentRoot.setPadding(0, topInset, 0, 0);
        }

        /* ---------------- Ad Container ---------------- */

        ViewGroup container =
                findViewById(IdRes.adContainer);

        if (container == null) {
            dismiss();
            return;
        } else {
            adContainer = container;
        }

        // No ad is requested unless the provider reports one ready.
        if (!nativeWrapper.isReady()) {
            dismiss();
            return;
        }

        try {

            NativeAdHolder ad =
                    nativeWrapper.obtainAd(getContext(), preloadEnabled);

            // A null ad closes the dialog, which also fires onDone.
            if (ad == null) {
                // Posted instead of called directly, so the dismissal runs after onCreate has
                // returned.
                handler.post(this::dismiss);
                return;
            }

            // Releases any ad still held before currentAd is replaced.
            destroyAd(); // safety

            currentAd = ad;

            /* ---------- Ad Loaded Callback ---------- */

            ad.setLoadCallback(new Function0<Unit>() {

                @Override
                public Unit invoke() {

                    // Arms the lifecycle observer: the next onStart after the ad fires this
                    // callback closes the dialog.
                    adShown = true;

                    AdPreferences ads = AdPreferences.INSTANCE;
                    // Raises the stored native interstitial count by one each time this callback
                    // runs.
                    ads.setNativeInterCount(ads.getNativeInterCount() + 1);

                    return Unit.INSTANCE;
                }
            });

            /* ---------- Paid Event ---------- */

            Context appContext =
                    getContext().getApplicationContext();

            // Each paid event's value goes to analytics.
            ad.getNativeAd().setOnPaidEventListener(value -> {

                AdAnalytics analytics = AdAnalytics.INSTANCE;

                AdAnalytics.logPaidEvent(
                        analytics,
                        appContext,
                        null,
                        value,
                        2,
                        null
                );
            });

            /* ---------- Render Ad ---------- */

            NativeAdRenderer.render(
                    getHelper(),
                    adContainer,
                    AdBannerType.INTERSTITIAL,
                    ad.getNativeAd(),
                    new AdStyle.Builder()
                            .backgroundColor("#ffffff")
                            .primaryDrawable(AdsIconIds.resIdIconFour)
                            .overlayColor("#BF000000")
                            .titleTextColor("#FFFFFF")
                            .bodyTextColor("#FFFFFF")
                            .secondaryTextColor("#FFFFFF")
                            .secondaryDrawable(AdsIconIds.resIdIconThree)
                            .buttonTextColor("#FFFFFF")
                            .build(),
                    null,
                    16,
                    null
            );

            /* ---------------- Close Button + Countdown ---------------- */

            final long[] count =
                    new long[]{
                            immediateClose
                                    ? 0
                                    : 4000L
                    };

            View btnClose =
                    findViewById(IdRes.closeButton);

            // If either view is missing, the method stops here, so no countdown starts and the
            // shown event is not logged.
            if (btnClose == null) {
                return;
            }

            TextView txtCountDown =
                    findViewById(IdRes.countDownText);

            if (txtCountDown == null) {
                return;
            }

            btnClose.setOnClickListener(view -> dismiss());

            // The close button stays hidden until startCountdown reveals it.
            btnClose.setVisibility(View.GONE);

            txtCountDown.setVisibility(View.VISIBLE);

            startCountdown(
                    count,
                    btnClose,
                    txtCountDown,
                    this
            );

            AdAnalytics analytics = AdAnalytics.INSTANCE;

            analytics.logNativeInterShown(
                    getContext()
            );

        } catch (Throwable ignored) {

            dismiss();
        }
    }

    /**
     * Each tick shows whole seconds left and reschedules itself one second later until less than
     * one second remains. From 4000 it shows 4, 3, 2 and 1 a second apart, then at 0 the next
     * value is -1000, so the close button appears after four seconds. From 0 the button appears at
     * once.
     */
    public static final void startCountdown(
            long[] count,
            final View btnClose,
            final TextView txtCountDown,
            final NativeInterDialog nativeInterDialog
    ) {
        long now = count[0];
        long next = now - 1000L;

        // A negative next value means the previous tick showed the last second, so the text is
        // swapped for the close button.
        if (next < 0L) {
            btnClose.setVisibility(View.VISIBLE);
            txtCountDown.setVisibility(View.GONE);
        } else {
            txtCountDown.setText(String.valueOf(now / 1000L));
            // The remaining time is stored only when the delayed tick runs; cancelPendingCallbacks
            // removes the queued tick and ends the chain.
            nativeInterDialog.handler.postDelayed(() -> {
                count[0] = next;
                NativeInterDialog.startCountdown(
                        count,
                        btnClose,
                        txtCountDown,
                        nativeInterDialog
                );
            }, 1000L);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching stops the observer from dismissing later, removes queued countdown ticks and
        // deferred dismissals, and releases the ad.
        LifecycleObserver observer = lifecycleObserver;

        if (observer != null) {
            lifecycle.removeObserver(observer);
        }

        lifecycleObserver = null;

        cancelPendingCallbacks();
        destroyAd();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // System bars hidden by applyFullscreen can come back, so they are hidden again each time
        // the window regains focus.
        if (hasFocus) {
            applyFullscreen();
        }
    }

    // Lays the window out behind the system bars for a fullscreen look.
    public final void applyFullscreen() {

        // Any exception is swallowed, so a failure here leaves the dialog showing with its normal
        // window layout.
        try {

            Window window = getWindow();

            View decorView = window != null
                    ? window.getDecorView()
                    : null;

            if (window == null || decorView == null) {
                return;
            }

            // Lets the content extend under the system bars; the top padding in onCreate offsets
            // this.
            WindowCompat.setDecorFitsSystemWindows(window, false);

            WindowInsetsControllerCompat controller =
                    new WindowInsetsControllerCompat(window, window.getDecorView());

            controller.hide(WindowInsetsCompat.Type.systemBars());

            controller.setSystemBarsBehavior(2);

        } catch (Throwable ignored) {
        }
    }


    /* ================= Helpers ================= */

    public final NativeAdRenderer getHelper() {
        return helperLazy.getValue();
    }

    public final void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Destroys the held native ad and drops its load callback; with currentAd already null it only
     * sets null again.
     */
    public final void destroyAd() {

        if (currentAd != null && currentAd.getNativeAd() != null) {
            currentAd.getNativeAd().destroy();
        }

        if (currentAd != null) {
            currentAd.setLoadCallback(null);
        }

        currentAd = null;
    }


}
