/*
 * Stand-in for AppLovin MAX's MaxAdView: a banner/MREC view for one ad unit. This ad network
 * fills every request with a plain test banner (a grey box showing the word "Ad"), without
 * network: loadAd answers on the main looper with onAdLoaded, the ad is reported displayed once
 * the loaded view is attached to a window, and a tap reports a click. It does not refresh by
 * itself; stopAutoRefresh only records that refreshing is off.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAd loadedAd;
    private boolean displayReported;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (loadedAd != null && listener != null) {
                listener.onAdClicked(loadedAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onAdLoadFailed, unlike MAX's loadAd, which fetches an ad and can report a
     * no-fill or network error.
     */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            showTestBanner();
            loadedAd = new MaxAd() {
            };
            displayReported = false;
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
            reportDisplayIfShown();
        });
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportDisplayIfShown();
    }

    private void showTestBanner() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void reportDisplayIfShown() {
        if (loadedAd != null && !displayReported && !destroyed && isAttachedToWindow()) {
            displayReported = true;
            if (listener != null) {
                listener.onAdDisplayed(loadedAd);
            }
        }
    }
}
