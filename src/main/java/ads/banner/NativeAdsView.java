/*
 * A FrameLayout that shows one native ad, and loadAd chooses where that ad comes from in a fixed
 * order. It first uses a ready ad from adSource, then a ready ad from nativeWrapperSource, and
 * otherwise shows a shimmer and sends AdLoader requests that walk adIds from index 0. A load ends
 * either in bindNativeAd, which renders the ad and hooks up click and paid-event reporting, or in
 * onAdFailed, which draws an error view. All these paths share the loading and loaded flags, and
 * loading stops overlapping requests. Detaching from the window destroys the current ad and drops
 * the click listener.
 */
package ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.ads.manager.NativeAdHolder;
import app.ads.manager.NativeAdProvider;

import ads2.AdAnalytics;

import ads.manager.AdPreferences;
import ads.manager.NativeAdRenderer;

import app.ads4.AdListener2;
import app.ads4.AdBannerType;
import app.ads4.AdStyle;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import ui.ads.BannerSizeSpec;
import ui.ads.BannerSize;

import java.lang.ref.WeakReference;
import java.util.List;

public final class NativeAdsView extends FrameLayout {
    /**
     * Ad unit ids that loadAdFrom tries in order. The list needs at least one entry, because the
     * network path always starts with get(0).
     */
    public final List<String> adIds;
    public AdListener2 adListener;
    public final AdBannerType adType;
    /**
     * Wall-clock millis stamped by loadAd. The latency logged on success and on failure is
     * measured from this value.
     */
    public long adRequestStartTime;
    /**
     * The currently bound ad. bindNativeAd replaces it and destroyNativeAd sets it back to null.
     */
    public NativeAdHolder nativeAdWrapper;
    /**
     * Only bindNativeAd sets this to true, and loadAd resets it to false at the start of each
     * load.
     */
    public boolean loaded;
    /**
     * Set by loadAd and cleared by bindNativeAd, by onAdFailed, or by a provider fetch that
     * returns null. While it is true, loadAd returns without doing anything.
     */
    public boolean loading;
    public final AdStyle adStyle;
    /**
     * Holds the renderer, which is created on the first call to getNativeAdViewHelper.
     */
    public final Lazy nativeAdViewHelperLazy;
    /**
     * This source is optional: loadAd checks it for null before each use.
     */
    public final NativeAdProvider adSource;
    /**
     * Dereferenced without a null check in loadAd, so this must be non-null.
     */
    public final NativeAdProvider nativeWrapperSource;
    /**
     * Passed to nativeWrapperSource.fetchNativeAd. When true, loadAd also asks nativeWrapperSource
     * to prefetch before it falls back to the network load.
     */
    public final boolean useNativeFallback;

    /**
     * Installed as the load callback of each bound holder. Invoking it forwards the click to the
     * view's listener and adds one to the click count kept in AdPreferences.
     */
    private final class AdClickCallback implements Function0<Unit> {
        @Override
        public Unit invoke() {
            onAdClick();
            return Unit.INSTANCE;
        }

        public final void onAdClick() {
            AdListener2 adListener = NativeAdsView.this.getAdClickedListener();
            if (adListener != null) {
                adListener.onAdClicked();
            }
            AdPreferences adPreferences = AdPreferences.INSTANCE;
            adPreferences.setClickCount(adPreferences.getClickCount() + 1);
        }
    }

    /**
     * Success callback for AdLoader requests. It holds the view weakly, so a pending request does
     * not keep the view reachable, and it ignores the result once the view or its context is gone.
     */
    public static final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        public final WeakReference<NativeAdsView> mNativeAdsView;

        public NativeAdLoadedListener(NativeAdsView nativeAdsView) {
            this.mNativeAdsView = new WeakReference<>(nativeAdsView);
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            NativeAdsView nativeAdsView = this.mNativeAdsView.get();
            Context context = nativeAdsView != null ? nativeAdsView.getContext() : null;
            if (nativeAdsView == null || context == null) {
                return;
            }
            nativeAdsView.bindNativeAd(new NativeAdHolder(nativeAd));
            AdAnalytics adAnalytics = AdAnalytics.instance;
            // Latency is now minus the start time stamped by loadAd, read after bindNativeAd
            // returns; for example, a start of 1000 and a current time of 1450 log 450 ms. The
            // null sits where onAdFailed passes its error code.
            adAnalytics.logReceiveAdResponse(context, AdAnalytics.AdFormat.Native, null, System.currentTimeMillis() - nativeAdsView.getAdRequestStartTime());
            // The view is read again from the weak reference, and the impression is logged only if
            // the view and its context still exist.
            NativeAdsView nativeAdsView2 = this.mNativeAdsView.get();
            Context context2 = nativeAdsView2 != null ? nativeAdsView2.getContext() : null;
            if (context2 == null) {
                return;
            }
            adAnalytics.logNativeImpression(context2);
        }
    }

    /**
     * Failure and click handler for one request. It remembers the index of the ad id it was built
     * for, so a failure can move on to the next id.
     */
    public static final class NativeAdListener extends AdListener {
        public final int index;
        public final WeakReference<NativeAdsView> mNativeAdsView;

        public NativeAdListener(NativeAdsView nativeAdsView, int index) {
            super();
            this.index = index;
            this.mNativeAdsView = new WeakReference<>(nativeAdsView);
        }

        @Override
        public void onAdClicked() {
            NativeAdsView nativeAdsView = this.mNativeAdsView.get();
            Context context = nativeAdsView != null ? nativeAdsView.getContext() : null;
            if (nativeAdsView == null || context == null) {
                return;
            }
            AdListener2 adListener = nativeAdsView.getAdClickedListener();
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            NativeAdsView nativeAdsView = this.mNativeAdsView.get();
            Context context = nativeAdsView != null ? nativeAdsView.getContext() : null;
            if (nativeAdsView == null || context == null) {
                return;
            }
            // Error code 2 is not retried with the next ad id
            if (this.index >= NativeAdsView.access$getAdIds$p(nativeAdsView).size() - 1 || error.getCode() == 2) {
                nativeAdsView.onAdFailed(error);
            } else {
                NativeAdsView.access$loadAdFrom(nativeAdsView, this.index + 1);
            }
        }
    }

    public NativeAdsView(Context context, List<String> adIds, AdBannerType adType, AdStyle adStyle, NativeAdProvider adSource, NativeAdProvider nativeWrapperSource, boolean useNativeFallback) {
        super(context);
        this.adIds = adIds;
        this.adType = adType;
        this.adStyle = adStyle;
        this.adSource = adSource;
        this.nativeWrapperSource = nativeWrapperSource;
        this.useNativeFallback = useNativeFallback;
        // Only the factory is stored here, so no renderer is built until the first shimmer, ad or
        // error view is drawn.
        this.nativeAdViewHelperLazy = LazyKt.lazy(NativeAdViewHelperHolder.INSTANCE);
    }

    /**
     * Each loadAdFrom call builds a new default request.
     */
    private final AdRequest getAdRequest() {
        AdRequest build = new AdRequest.Builder().build();
        return build;
    }

    private final NativeAdRenderer getNativeAdViewHelper() {
        return (NativeAdRenderer) this.nativeAdViewHelperLazy.getValue();
    }

    public final AdListener2 getAdClickedListener() {
        return this.adListener;
    }

    public final long getAdRequestStartTime() {
        return this.adRequestStartTime;
    }

    public final boolean getLoaded() {
        return this.loaded;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final boolean wasShown() {
        return this.loaded;
    }

    /**
     * Destroys the held NativeAd if there is one and removes its click callback, so later clicks
     * no longer reach this view. It then forgets the holder; when nothing is bound, it only
     * assigns null.
     */
    public final void destroyNativeAd() {
        NativeAdHolder nativeAdHolder = this.nativeAdWrapper;
        if (nativeAdHolder != null) {
            NativeAd nativeAd = nativeAdHolder.getNativeAd();
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        if (nativeAdHolder != null) {
            nativeAdHolder.setLoadCallback(null);
        }
        this.nativeAdWrapper = null;
    }

    /**
     * Returns at once while a load is in progress. Otherwise it marks loading, stamps the start
     * time and tries the sources in order, and each source branch returns when done, so only one
     * path runs per call.
     */
    public final void loadAd() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.loaded = false;
        this.adRequestStartTime = System.currentTimeMillis();
        AdBannerType adBannerType = this.adType;
        Context context = getContext();
        // The height is computed once here and later picks the shimmer size.
        int heightPx = adBannerType.getHeightPx(context);
        NativeAdProvider nativeAdProvider = this.adSource;
        // A ready ad from adSource is bound at once. Here fetchNativeAd always gets true, whatever
        // useNativeFallback is. A null result clears loading and leaves the view unchanged.
        if (nativeAdProvider != null && nativeAdProvider.isAvailable()) {
            try {
                NativeAdProvider nativeAdProvider2 = this.adSource;
                Context context2 = getContext();
                NativeAdHolder nativeAdHolder = nativeAdProvider2.fetchNativeAd(context2, true);
                if (nativeAdHolder == null) {
                    this.loading = false;
                    return;
                }
                bindNativeAd(nativeAdHolder);
                AdAnalytics adAnalytics = AdAnalytics.instance;
                Context context4 = getContext();
                adAnalytics.logNativeImpression(context4);
            } catch (Throwable e) {
            }
            // The method returns whether the fetch succeeded, returned null or threw, so the
            // network path is skipped whenever adSource reported an ad available.
            return;
        }
        NativeAdProvider nativeAdProvider5 = this.adSource;
        if (nativeAdProvider5 != null) {
            Context context5 = getContext();
            // adSource exists but had nothing ready, so it is asked to prefetch for a later call
            // and the next source is tried.
            NativeAdProvider.prefetch$default(nativeAdProvider5, context5, null, null, 6, null);
        }
        // Same pattern as adSource, but fetchNativeAd gets useNativeFallback, and a failure here
        // also ends the call without a network request.
        if (this.nativeWrapperSource.isAvailable()) {
            try {
                NativeAdProvider nativeAdProvider6 = this.nativeWrapperSource;
                Context context6 = getContext();
                NativeAdHolder fetchedAd = nativeAdProvider6.fetchNativeAd(context6, this.useNativeFallback);
                if (fetchedAd == null) {
                    this.loading = false;
                    return;
                }
                bindNativeAd(fetchedAd);
                AdAnalytics adAnalytics2 = AdAnalytics.instance;
                Context context7 = getContext();
                adAnalytics2.logNativeImpression(context7);
            } catch (Throwable e) {
            }
            return;
        }
        // With the fallback on, the wrapper source is asked to prefetch so that a later loadAd may
        // find an ad ready there.
        if (this.useNativeFallback) {
            NativeAdProvider nativeAdProvider7 = this.nativeWrapperSource;
            Context context8 = getContext();
            NativeAdProvider.prefetch$default(nativeAdProvider7, context8, null, null, 6, null);
        }
        try {
            // The shimmer size comes from the context and the banner height. Any exception while
            // drawing it is ignored, so the request is still sent.
            BannerSizeSpec.ShimmerSize.Companion companion = BannerSizeSpec.ShimmerSize.Companion;
            Context context9 = getContext();
            BannerSizeSpec.ShimmerSize chooseSize = companion.chooseSize(context9, heightPx);
            getNativeAdViewHelper().showShimmer(this, heightPx, new BannerSizeSpec.ShimmerStyle(chooseSize, this.adStyle.getBackgroundColor(), this.adStyle.getPadding(), this.adStyle.getIconColor(), this.adStyle.getBorderColor(), this.adStyle.isShowMedia()));
        } catch (Throwable e) {
        }
        Context context10 = getContext();
        if (context10 != null) {
            // The request starts at the first ad id, and NativeAdListener moves through the rest
            // on failure. The send event is logged after the request is issued.
            loadAdFrom(0);
            AdAnalytics.instance.logSendAdRequest(context10, AdAnalytics.AdFormat.Native);
        }
    }

    /**
     * Every successful path ends here, whether the ad came from a provider fetch or from an
     * AdLoader result. The previous ad is destroyed before the new holder is stored, so the view
     * holds at most one NativeAd. The paid-event listener captures only the application context,
     * not this view.
     */
    public final void bindNativeAd(NativeAdHolder nativeAdHolder) {
        this.loading = false;
        this.loaded = true;
        destroyNativeAd();
        this.nativeAdWrapper = nativeAdHolder;
        nativeAdHolder.setLoadCallback(new AdClickCallback());
        Context applicationContext = getContext().getApplicationContext();
        nativeAdHolder.getNativeAd().setOnPaidEventListener(value -> onPaidEventAction(applicationContext, value));
        NativeAdRenderer.renderNativeAd$default(getNativeAdViewHelper(), this, this.adType, nativeAdHolder.getNativeAd(), this.adStyle, null, 16, null);
    }

    /**
     * Sends one AdLoader request for adIds[index], with a new success listener and a failure
     * listener that carries the index for the retry chain. Videos start muted. The index must be
     * within adIds, or get throws.
     */
    public final void loadAdFrom(int index) {
        Context context = getContext();
        if (context != null) {
            AdLoader adLoader = new AdLoader.Builder(context, this.adIds.get(index)).forNativeAd(new NativeAdLoadedListener(this))
                    .withAdListener(new NativeAdListener(this, index))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build()).build();
            adLoader.loadAd(getAdRequest());
        }
    }

    /**
     * Ends a failed load: it clears loading, while loaded stays false from loadAd. It then draws
     * the error view, sized from the same banner height, and logs the error code with the time
     * elapsed since adRequestStartTime.
     */
    public final void onAdFailed(LoadAdError error) {
        this.loading = false;
        AdBannerType adBannerType = this.adType;
        Context context = getContext();
        int heightPx = adBannerType.getHeightPx(context);
        BannerSize.BannerSizeType.Companion companion = BannerSize.BannerSizeType.Companion;
        Context context2 = getContext();
        BannerSize.BannerSizeType chooseSize = companion.chooseSize(context2, heightPx);
        getNativeAdViewHelper().showError(this, heightPx, new BannerSize.BannerStyle(chooseSize, this.adStyle.getBackgroundColor(), this.adStyle.getPadding(), this.adStyle.getTextColor(), this.adStyle.getIconColor()));
        AdAnalytics adAnalytics = AdAnalytics.instance;
        Context context3 = getContext();
        adAnalytics.logReceiveAdResponse(context3, AdAnalytics.AdFormat.Native, error.getCode(), System.currentTimeMillis() - this.adRequestStartTime);
    }

    /**
     * Static accessors through which the nested NativeAdListener reads adIds and starts the next
     * request.
     */
    public static final List access$getAdIds$p(NativeAdsView nativeAdsView) {
        return nativeAdsView.adIds;
    }

    public static final void access$loadAdFrom(NativeAdsView nativeAdsView, int index) {
        nativeAdsView.loadAdFrom(index);
    }

    /**
     * Logs each paid event with the context it is given; the listener set in bindNativeAd passes
     * the application context.
     */
    public static final void onPaidEventAction(Context context, AdValue adValue) {
        AdAnalytics adAnalytics = AdAnalytics.instance;
        AdAnalytics.logPaidEvent$default(adAnalytics, context, null, adValue, 2, null);
    }

    /**
     * Destroys the ad and drops the click listener. The loading and loaded flags are left as they
     * are.
     */
    public final void reset() {
        destroyNativeAd();
        this.adListener = null;
    }

    public final void setAdClickedListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    /**
     * The ad and the listener are released every time the view is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }
}
