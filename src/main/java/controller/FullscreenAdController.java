/*
 * Keeps at most one loaded interstitial ad for one ad unit. loadAd starts a single load unless one
 * is running or an ad is already held. show hands the held ad to the activity and clears the
 * field, so each ad is shown once. The listener is kept until dismissal or a failed show, which
 * reports closed through closed(). Ad requests, responses, impressions and paid events are logged
 * to AdAnalytics, and show and close times are stored in AdPreferences.
 */
package controller;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.manager.AdPreferences;
import ads2.AdAnalytics;
import app.ads4.AdEventListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * One full-screen ad for a single ad unit: loads it, holds it until shown, and reports shown and
 * closed to the caller's listener. A show without a loaded ad reports closed at once and starts a
 * new load.
 */
public final class FullscreenAdController {
    public final String adUnitId;
    /**
     * Set by a successful load and cleared by show; non-null means ready.
     */
    public InterstitialAd ad;
    /**
     * True from the start of a load until the load succeeds or fails; blocks overlapping loads.
     */
    public boolean loading;
    /**
     * The listener of the ad being shown; closed() clears it after one report.
     */
    public AdEventListener listener;

    public FullscreenAdController(String adUnitId) {
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        this.adUnitId = adUnitId;
    }

    public final boolean isAdReady() {
        return this.ad != null;
    }

    public final void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns early when a load is running or an ad is already held, so there is at most one
        // request in flight.
        if (this.loading || this.ad != null) {
            return;
        }
        this.loading = true;
        // The callback holds the application context instead of the caller.
        final Context appContext = context.getApplicationContext();
        // Start time of the request; the response log records the elapsed milliseconds.
        final long start = System.currentTimeMillis();
        AdAnalytics.INSTANCE.logSendAdRequest(appContext, AdAnalytics.AdFormat.Rewarded);
        InterstitialAd.load(appContext, this.adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loaded) {
                FullscreenAdController.this.loading = false;
                FullscreenAdController.this.ad = loaded;
                AdAnalytics.INSTANCE.logReceiveAdResponse(appContext, AdAnalytics.AdFormat.Rewarded, null, System.currentTimeMillis() - start);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                FullscreenAdController.this.loading = false;
                // A failed load only clears loading; the next loadAd or show retries.
                AdAnalytics.INSTANCE.logReceiveAdResponse(appContext, AdAnalytics.AdFormat.Rewarded, error.getCode(), System.currentTimeMillis() - start);
            }
        });
    }

    public final void show(final Activity activity, AdEventListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        InterstitialAd current = this.ad;
        if (current == null) {
            // No ad held: the miss is logged, along with whether a load is running, and closed is
            // reported at once so the caller can go on. A new load follows.
            AdAnalytics.INSTANCE.logNoAdImpression(activity, AdAnalytics.AdFormat.Rewarded, null, this.loading);
            if (listener != null) {
                listener.onAdClosed();
            }
            loadAd(activity);
            return;
        }
        // Cleared before showing so the same ad cannot be shown twice; the next loadAd may begin
        // while this one is on screen.
        this.ad = null;
        this.listener = listener;
        current.setOnPaidEventListener(value -> AdAnalytics.INSTANCE.logPaidAdImpression(activity.getApplicationContext(), value));
        current.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdPreferences.INSTANCE.setLastShownTime(System.currentTimeMillis());
                // Read from the field, so a release() before the ad appears stops the callback.
                AdEventListener callback = FullscreenAdController.this.listener;
                if (callback != null) {
                    callback.onAdShown();
                }
            }

            @Override
            public void onAdImpression() {
                AdAnalytics.INSTANCE.logRewardImpression(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdPreferences.INSTANCE.setLastClosedTime(System.currentTimeMillis());
                // Dismissal and a failed show both end in closed(), so the caller hears closed
                // exactly once per shown ad.
                closed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                closed();
            }
        });
        current.show(activity);
    }

    private void closed() {
        AdEventListener callback = this.listener;
        // Cleared before the callback, so a later dismissal or failure does not report again.
        this.listener = null;
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * Drops the listener; a loaded ad stays for the next show.
     */
    public final void release() {
        this.listener = null;
    }
}
