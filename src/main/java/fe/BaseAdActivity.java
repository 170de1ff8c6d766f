/*
 * Activity counterpart of the fragment ad host, using the activity itself as context and as the
 * banner's activity. showAd prepares an interstitial on primaryAds, then binds banner and native
 * ads to the two subclass views through secondaryAds. Banner callbacks end in onTopAdReady and
 * native callbacks in onBottomAdReady. showInterstitial shows the prepared interstitial, and on
 * dismissal passes the caller's callback on through AdHelperKt.showTiredAd. Both delegates check
 * isAdEnabled and are released together in onDestroy.
 */
package fe;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.AdNetworkProvider;
import app.ads2.AdUnitIds;

import app.ui.AdHelperKt;

import go.app.sdk.ads.AdNetworkDelegate;

import app.adconfig.BannerConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.NativeConfig;

import app.config.RemoteConfigHelper;

import app.ads4.AdBannerType;
import app.ads4.AdType;
import app.ads4.BannerAdType;

public abstract class BaseAdActivity extends BaseActivity {

    /**
     * Built on getSecondaryAdNetwork(); holds the interstitial that showAd prepares and
     * showInterstitial shows.
     */
    public final AdNetworkDelegate primaryAds = new AdNetworkDelegate(this::isAdEnabled, AdNetworkProvider.getSecondaryAdNetwork(), getLifecycle());
    /**
     * Built on getPrimaryAdNetwork(); owns every banner and native ad that showAd binds to a view.
     */
    public final AdNetworkDelegate secondaryAds = new AdNetworkDelegate(this::isAdEnabled, AdNetworkProvider.getPrimaryAdNetwork(), getLifecycle());

    /**
     * Fallback target for the collapsible BannerTopNativeBot layout. True sets getBannerView() to
     * GONE and false to VISIBLE, while a BANNER_SMALL request leaves it as it is. Example: the
     * default size with fallback false gives VISIBLE.
     */
    private void hideBannerView(@NonNull AdRequestConfig adRequestConfig, boolean fallbackReceived) {
        if (adRequestConfig.getBannerSize() != AdBannerType.BANNER_SMALL) {
            getBannerView().setVisibility(fallbackReceived ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same rule for getNativeView(), registered only by the collapsible BannerBotNativeTop layout.
     */
    private void hideNativeView(@NonNull AdRequestConfig adRequestConfig, boolean fallbackReceived) {
        if (adRequestConfig.getBannerSize() != AdBannerType.BANNER_SMALL) {
            getNativeView().setVisibility(fallbackReceived ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Either view may be null, and showAd then skips whatever ad would have been bound to it.
     */
    @Nullable
    public abstract View getBannerView();

    /**
     * Receives the banner in BannerTopNativeBot and the native ad in BannerBotNativeTop.
     */
    @Nullable
    public abstract View getNativeView();

    /**
     * There is no detached state to check here, unlike the fragment host. Each bind returns the id
     * that its later preload, load or fallback call needs.
     */
    public void showAd(@NonNull AdLayout type, @NonNull AdManagerHolder managerHolder, @NonNull AdRequestConfig requestConfig) {
        InterstitialConfig interstitialConfig = new InterstitialConfig();
        interstitialConfig.setAdId(AdUnitIds.mediumNativeUnits);
        // The remote flag use_native_inter selects NATIVE_INTER when true, otherwise INTERSTITIAL.
        AdType adType = RemoteConfigHelper.getBooleanConfig("use_native_inter") ? AdType.NATIVE_INTER : AdType.INTERSTITIAL;
        interstitialConfig.setAdType(adType);
        primaryAds.initAd(this, interstitialConfig);

        switch (type) {
            case BannerTopNativeBot:
                if (managerHolder.isCollapsible()) {
                    // -1 marks that no banner was bound, so no fallback listener is registered for
                    // the other view.
                    int bannerId;
                    if (getNativeView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.COLLAPSIBLE_TOP;
                        bannerConfig.setActivity(this);
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        bannerId = secondaryAds.bindBannerAd(getNativeView(), bannerConfig);
                        // bannerId is set in two branches and so is not effectively final; the
                        // lambda needs this copy.
                        int readyBannerId = bannerId;
                        secondaryAds.preloadAd(bannerId, () -> onBannerBotShown(readyBannerId));
                    } else {
                        bannerId = -1;
                    }
                    if (getBannerView() != null) {
                        if (bannerId != -1) {
                            // The banner's fallback flag decides the visibility of getBannerView()
                            // through hideBannerView.
                            secondaryAds.loadNativeAd(bannerId, byFallback -> hideBannerView(requestConfig, byFallback));
                        }
                        // Native settings come from requestConfig: ad id, size, load policy, and
                        // preloading from isShowAds.
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getBannerView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onNativeTopShown2(nativeId));
                    }
                } else {
                    // Non-collapsible: a plain BANNER and an unlinked native ad, with no fallback
                    // visibility handling.
                    if (getNativeView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.BANNER;
                        bannerConfig.setActivity(this);
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        int bannerId = secondaryAds.bindBannerAd(getNativeView(), bannerConfig);
                        secondaryAds.preloadAd(bannerId, () -> onBannerBottomLoaded(bannerId));
                    }

                    if (getBannerView() != null) {
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getBannerView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onNativeBottomLoaded(nativeId));
                    }
                }
                break;
            case BannerBotNativeTop:
                // Views swap roles: the banner goes into getBannerView() as COLLAPSIBLE_BOTTOM,
                // and the native ad into getNativeView() with hideNativeView as its fallback
                // handler.
                if (managerHolder.isCollapsible()) {
                    int bannerId;
                    if (getBannerView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.COLLAPSIBLE_BOTTOM;
                        bannerConfig.setActivity(this);
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());
                        bannerId = secondaryAds.bindBannerAd(getBannerView(), bannerConfig);
                        int readyBannerId = bannerId;
                        secondaryAds.preloadAd(bannerId, () -> onBannerBottomShown(readyBannerId));
                    } else {
                        bannerId = -1;
                    }

                    if (getNativeView() != null) {
                        if (bannerId != -1) {
                            secondaryAds.loadNativeAd(bannerId, byFallback -> hideNativeView(requestConfig, byFallback));
                        }
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getNativeView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onNativeTopShown(nativeId));
                    }
                } else {
                    if (getBannerView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.BANNER;
                        bannerConfig.setActivity(this);
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        int bannerId = secondaryAds.bindBannerAd(getBannerView(), bannerConfig);
                        secondaryAds.preloadAd(bannerId, () -> onBannerTopLoaded(bannerId));
                    }

                    if (getNativeView() != null) {
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getNativeView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onNativeBotShown(nativeId));
                    }
                }
                break;
            case BannerBottom:
                if (getBannerView() != null) {
                    BannerConfig bannerConfig = new BannerConfig();
                    bannerConfig.adId = managerHolder.getAdSize();
                    // True gives COLLAPSIBLE_BOTTOM and false a plain BANNER; no native ad is
                    // loaded in this layout.
                    bannerConfig.bannerAdType = managerHolder.isCollapsible() ? BannerAdType.COLLAPSIBLE_BOTTOM : BannerAdType.BANNER;
                    bannerConfig.setActivity(this);
                    bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                    int bannerId = secondaryAds.bindBannerAd(getBannerView(), bannerConfig);
                    secondaryAds.preloadAd(bannerId, () -> onBannerTopShown(bannerId));

                }
                break;
            case NativeBottom: {
                // Returning ends showAd the same way break would, since nothing follows the
                // switch.
                if (getBannerView() == null) {
                    return;
                }
                NativeConfig nativeConfig = new NativeConfig();
                nativeConfig.adId = requestConfig.getAdType();
                nativeConfig.adType = requestConfig.getBannerSize();
                nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                int nativeId = secondaryAds.bindNativeAd(getBannerView(), nativeConfig);
                secondaryAds.loadAd(nativeId, () -> onNativeBottomShown(nativeId));

                break;
            }
        }
    }

    /**
     * Each private callback forwards a banner id to onTopAdReady or a native id to
     * onBottomAdReady, whatever the layout position. For example, the BannerBottom banner reports
     * through onTopAdReady.
     */
    private void onBannerBottomShown(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onNativeBottomShown(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBannerTopShown(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onNativeTopShown(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBannerTopLoaded(int bannerId) {
        onTopAdReady(bannerId);
    }

    /**
     * Empty hook, reached from every banner preloadAd callback with the id from bindBannerAd.
     */
    public void onTopAdReady(int topAdId) {
        // optional override

    }

    private void onNativeBotShown(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBannerBotShown(int bannerId) {
        onTopAdReady(bannerId);
    }

    /**
     * Method dispatched when bottom ad is ready.
     *
     * @param bottomAdId - Ad id dispatched by sdk.
     */
    public void onBottomAdReady(int bottomAdId) {
        // optional override
    }

    private void onNativeTopShown2(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBannerBottomLoaded(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onNativeBottomLoaded(int nativeId) {
        onBottomAdReady(nativeId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both delegates are released here with the activity, so view ads and the interstitial end
        // together.
        primaryAds.onDestroy();
        secondaryAds.onDestroy();
    }

    /**
     * Calls AdHelperKt.showAdIfNeeded on primaryAds first, then primaryAds.showAd with success
     * passed through unchanged. The caller's callback is never run directly; it runs only from the
     * dismissal runnable, through runOnAdDismissed.
     */
    public void showInterstitial(@Nullable Boolean success, @Nullable Runnable callback) {
        AdHelperKt.showAdIfNeeded(primaryAds);
        primaryAds.showAd(this, success, () -> runOnAdDismissed(callback));
    }

    /**
     * A null runnable is skipped, so callers may pass null callbacks.
     */
    public static void runIfNotNull(@Nullable Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * The caller's callback runs only when showTiredAd invokes this runnable, and a null callback
     * becomes a no-op.
     */
    private void runOnAdDismissed(@Nullable Runnable callback) {
        AdHelperKt.showTiredAd(this, () -> runIfNotNull(callback));
    }
}
