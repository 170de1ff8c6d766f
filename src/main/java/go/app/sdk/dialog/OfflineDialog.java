/*
 * Covers the screen with a non-cancelable dialog while the device is offline and calls onDone on
 * every dismissal. It closes itself when the network monitor reports a connection, either through
 * its listener or through a check each time the app process starts. The Wi-Fi and mobile-data
 * buttons open system settings with a hint toast. The retry button only dismisses and stays
 * disabled until a countdown seeded from the config's time-to-cancel runs out. The process
 * lifecycle observer is added on attach and removed on detach. While the app is in the background
 * the listener is removed and the countdown paused, resuming from the remaining time on return.
 */
package go.app.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.adconfig.OfflinePreventionConfig;

import app.ads3.ActivityKind;
import app.ads3.AdsStringIds;
import app.ads3.AdsStyleIds;
import app.ads3.IdRes;

import ads2.AdAnalytics;

import kotlin.jvm.functions.Function0;

import mj.NetworkMonitor;

import device.AirplaneModeChecker;
import device.LinkOpener;

import base.BaseDialog;

import kotlin.Unit;

public final class OfflineDialog extends BaseDialog {

    public final Activity activity;

    public final NetworkMonitor networkMonitor;

    public final OfflinePreventionConfig offlineConfig;

    public final Function0<Unit> onDone;

    /**
     * May be null if the layout lacks it; each use checks before touching it.
     */
    public TextView retryButton;

    /**
     * Main-looper handler used only for countdown ticks, so clearing it stops just this dialog's
     * countdown.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds left before retry is enabled; it drops by 1000 per tick and keeps its value
     * across onStop, so the countdown resumes where it paused.
     */
    public long remainingMillis;


    public OfflineDialog(
            Activity activity,
            NetworkMonitor networkMonitor,
            OfflinePreventionConfig offlinePreventionConfig,
            Function0<Unit> onDone
    ) {
        super(activity, AdsStyleIds.resIdStyle);

        this.activity = activity;
        this.networkMonitor = networkMonitor;
        this.offlineConfig = offlinePreventionConfig;
        this.onDone = onDone;

        this.remainingMillis = offlinePreventionConfig.getTimeToCancelMs();
    }


    /**
     * Follows the whole app process, so onStart and onStop fire when the app enters or leaves the
     * foreground, not this dialog.
     */
    public final DefaultLifecycleObserver lifecycleObserver =
            new DefaultLifecycleObserver() {

                @Override
                public void onStart(LifecycleOwner owner) {

                    // The listener is registered before the connectivity check, so a change just
                    // after the check is still reported.
                    registerNetworkListener();

                    boolean isConnected =
                            networkMonitor != null && networkMonitor.isConnected();

                    // Already connected on return to the foreground: close at once and log the
                    // reconnection.
                    if (isConnected) {

                        dismiss();

                        AdAnalytics analytics =
                                AdAnalytics.INSTANCE;

                        analytics.logOfflineReconnected(getContext());
                    }

                    // Starts or resumes the countdown from remainingMillis.
                    updateCountdown();
                }

                @Override
                public void onStop(LifecycleOwner owner) {

                    unregisterNetworkListener();

                    // Removes the queued tick; remainingMillis keeps the last value stored.
                    cancelCountdown();
                }
            };


    public final NetworkMonitor.ConnectivityListener networkListener =
            new NetworkMonitor.ConnectivityListener() {

                @Override
                public void onConnectivityChanged(boolean isConnected) {

                    if (isConnected) {

                        dismiss();

                        AdAnalytics analytics =
                                AdAnalytics.INSTANCE;

                        analytics.logOfflineReconnected(getContext());
                    }
                }
            };


    public final void registerNetworkListener() {

        // Drops any earlier registration of this listener before adding it again on each start.
        unregisterNetworkListener();

        if (networkMonitor != null) {

            networkMonitor.addListener(
                    networkListener
            );
        }
    }


    public final void unregisterNetworkListener() {

        if (networkMonitor != null) {

            networkMonitor.removeListener(
                    networkListener
            );
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An observer added while the app is already in the foreground gets onStart immediately,
        // which starts the first countdown and connectivity check.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(lifecycleObserver);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getWindow() != null) {

            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }

        setContentView(ActivityKind.offlineDialog);

        // Back presses and outside touches are ignored; the dialog closes only on reconnection or
        // the retry button.
        setCancelable(false);

        // Reconnection and retry both dismiss, so onDone runs for either exit.
        setOnDismissListener(dialog -> onDone.invoke());

        TextView titleText =
                findViewById(IdRes.titleText);

        TextView messageText =
                findViewById(IdRes.messageText);

        TextView wifiButton =
                findViewById(IdRes.wifiButton);

        TextView mobileButton =
                findViewById(IdRes.mobileButton);

        retryButton =
                findViewById(IdRes.retryButton);


        // Config text replaces the layout's title and message only when it is non-null.
        if (offlineConfig.getTitle() != null && titleText != null) {

            titleText.setText(
                    offlineConfig.getTitle()
            );
        }


        if (offlineConfig.getMessage() != null && messageText != null) {

            messageText.setText(
                    offlineConfig.getMessage()
            );
        }


        if (wifiButton != null) {

            wifiButton.setOnClickListener(
                    v -> {

                        LinkOpener.INSTANCE.openWifiSettings(
                                activity
                        );

                        Toast.makeText(
                                getContext().getApplicationContext(),
                                "Switch Wi-fi on to restore connection",
                                Toast.LENGTH_LONG
                        ).show();

                        AdAnalytics analytics =
                                AdAnalytics.INSTANCE;

                        analytics.logOfflineSettingsOpened(
                                getContext()
                        );
                    }
            );
        }


        if (mobileButton != null) {

            mobileButton.setOnClickListener(
                    v -> {

                        LinkOpener.INSTANCE.openMobileDataSettings(
                                activity
                        );

                        String msg;

                        Context appCtx =
                                getContext()
                                        .getApplicationContext();

                        boolean airplaneOn =
                                AirplaneModeChecker.INSTANCE.isAirplaneModeOn(
                                        getContext()
                                );

                        // With airplane mode on, the hint also asks to turn it off, since mobile
                        // data alone will not reconnect.
                        if (airplaneOn) {

                            msg =
                                    "Turn off Airplane mode  & switch Mobile data on to restore connection";

                        } else {

                            msg =
                                    "Switch Mobile data on to restore connection";
                        }

                        Toast.makeText(
                                appCtx,
                                msg,
                                Toast.LENGTH_LONG
                        ).show();

                        AdAnalytics analytics =
                                AdAnalytics.INSTANCE;

                        analytics.logOfflineSettingsOpened(
                                getContext()
                        );
                    }
            );
        }


        if (retryButton != null) {

            retryButton.setOnClickListener(
                    v -> {

                        // Retry only closes the dialog and logs it, without checking the network.
                        dismiss();

                        AdAnalytics analytics =
                                AdAnalytics.INSTANCE;

                        analytics.logOfflineClosed(
                                getContext()
                        );
                    }
            );
        }


        /* ================= Initial State ================= */

        if (retryButton != null) {

            // Retry starts disabled and at half opacity; updateCountdown restores both when the
            // time runs out.
            retryButton.setEnabled(false);
        }


        if (retryButton != null) {

            retryButton.setAlpha(0.5f);
        }


        AdAnalytics analytics =
                AdAnalytics.INSTANCE;

        analytics.logOfflineShown(
                activity
        );
    }


    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Detaching removes the process observer, the pending tick and the network listener, so
        // nothing acts on a closed dialog.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .removeObserver(lifecycleObserver);

        cancelCountdown();
        unregisterNetworkListener();
    }


    /* ================= Countdown Logic ================= */

    public final void updateCountdown() {

        long next =
                remainingMillis - 1000L;

        if (next < 0L) {

            /* ✅ Enable button */
            if (retryButton != null) {

                retryButton.setEnabled(true);
            }


            if (retryButton != null) {

                retryButton.setAlpha(1.0f);
            }


            if (retryButton != null) {

                retryButton.setText(
                        activity.getString(
                                AdsStringIds.resIdStringTitle
                        )
                );
            }

        } else {

            /* ⏳ Update text with countdown */
            if (retryButton != null) {

                retryButton.setText(
                        activity.getString(
                                AdsStringIds.resIdStringTitle
                        )
                                + " ("
                                + (remainingMillis / 1000L)
                                + ")"
                );
            }


            // remainingMillis is updated only when the delayed tick runs, so a cancelled tick
            // leaves the shown value to resume from.
            handler.postDelayed(
                    () -> {

                        remainingMillis = next;

                        updateCountdown();
                    },
                    1000L
            );
        }
    }


    public final void cancelCountdown() {

        // Removes every queued runnable on this dialog's handler, which here means only the
        // pending countdown tick.
        handler.removeCallbacksAndMessages(null);
    }
}
