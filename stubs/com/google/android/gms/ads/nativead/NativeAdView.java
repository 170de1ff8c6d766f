/*
 * Stand-in for Google Mobile Ads' NativeAdView: the frame the app lays a native ad out in. The
 * app registers its asset views (headline, body, icon...) and then calls setNativeAd: a tap on
 * any registered asset view reports a click, and the impression is reported once the view with
 * its ad is attached to a window.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View storeView;
    private View advertiserView;
    private View starRatingView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only asset views registered before this call get a click listener, and any listener the app
     * set on them is replaced, so register all asset views first.
     */
    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        View[] assets = {mediaView, headlineView, bodyView, callToActionView, iconView, priceView,
                storeView, advertiserView, starRatingView};
        for (View asset : assets) {
            if (asset != null) {
                asset.setOnClickListener(v -> {
                    if (nativeAd != null) {
                        nativeAd.reportClick();
                    }
                });
            }
        }
        if (ad != null && isAttachedToWindow()) {
            ad.reportImpression();
        }
    }

    /**
     * The SDK counts an impression once the ad is actually visible on screen; here attaching to a
     * window is enough, and NativeAd reports it only once per ad.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.reportImpression();
        }
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        this.priceView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        this.storeView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }
}
