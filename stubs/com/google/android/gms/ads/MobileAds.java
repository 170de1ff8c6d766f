/*
 * Stand-in for Google Mobile Ads' MobileAds: the SDK entry point the app initialises before
 * loading ads. This ad network needs no set-up and no network: initialisation completes at once,
 * reported on the main looper, and the request configuration is kept for later requests.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * Completes on the next main-looper turn without any set-up; the status carries no adapter
     * states, unlike the SDK's, which maps each mediation adapter to its state.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final InitializationStatus status = new InitializationStatus();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(status);
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
