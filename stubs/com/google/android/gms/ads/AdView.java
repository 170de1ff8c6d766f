/*
 * Stand-in for Google Mobile Ads' AdView: a banner view. This ad network fills every request
 * with a plain test banner (a grey box of the ad size showing the word "Ad"), without network:
 * loadAd answers on the main looper with onAdLoaded, the impression is reported once the loaded
 * banner is attached to a window, and a tap reports a click.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loading;
    private boolean loaded;
    private boolean impressionReported;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && adListener != null) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The SDK throws IllegalStateException when the ad size or ad unit id is unset; this stub
     * checks neither, ignores the request, never fails and never reports paid events.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        loading = true;
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            showTestBanner();
            loading = false;
            loaded = true;
            impressionReported = false;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            reportImpressionIfShown();
        });
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionIfShown();
    }

    private void showTestBanner() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            width = Math.round(adSize.getWidthDp() * density);
            height = Math.round(adSize.getHeight() * density);
        }
        addView(label, new LayoutParams(width, height, Gravity.CENTER));
    }

    private void reportImpressionIfShown() {
        if (loaded && !impressionReported && !destroyed && isAttachedToWindow()) {
            impressionReported = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }
    }
}
