/*
 * Loads banner and native ads into a fragment's two views and prepares an interstitial on each
 * showAd call. showAd takes an AdLayout, an AdManagerHolder for banner settings and an
 * AdRequestConfig for native settings. It hands the interstitial config to primaryAds, binds each
 * view ad through secondaryAds and starts its load. Banner callbacks end in onTopAdReady and
 * native callbacks in onBottomAdReady, which subclasses may override. Both delegates ask
 * isAdEnabledView whether ads are on, but they are released at different lifecycle points.
 */
package fe;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.AdNetworkProvider;
import app.ads2.AdUnitIds;

import go.app.sdk.ads.AdNetworkDelegate;

import app.adconfig.BannerConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.NativeConfig;

import app.config.RemoteConfigHelper;

import app.ads4.AdBannerType;
import app.ads4.AdType;
import app.ads4.BannerAdType;

public abstract class AdFragment extends BaseAdFragment {

    /**
     * Built on AdNetworkProvider.getSecondaryAdNetwork(). In this class it only receives the
     * interstitial config from showAd, and it is released in onDestroy, so it survives view
     * teardown.
     */
    public AdNetworkDelegate primaryAds = new AdNetworkDelegate(this::isAdEnabledView, AdNetworkProvider.getSecondaryAdNetwork(), getLifecycle());
    /**
     * Built on AdNetworkProvider.getPrimaryAdNetwork(). It carries every banner and native ad that
     * showAd binds to views, and it is released in onDestroyView along with those views.
     */
    public AdNetworkDelegate secondaryAds = new AdNetworkDelegate(this::isAdEnabledView, AdNetworkProvider.getPrimaryAdNetwork(), getLifecycle());

    /**
     * Target of the fallback listener in the collapsible BannerTopNativeBot path. A true flag sets
     * the getBannerView() view to GONE and false sets it to VISIBLE, but a BANNER_SMALL request
     * leaves visibility untouched. Example: the default size BANNER_MEDIUM_NO_MEDIA_NEW with
     * fallbackReceived true gives GONE. It expects getBannerView() to still return a view when the
     * callback fires.
     */
    private void hideBannerView(@NonNull AdRequestConfig adRequestConfig, boolean fallbackReceived) {
        if (adRequestConfig.getBannerSize() != AdBannerType.BANNER_SMALL) {
            getBannerView().setVisibility(fallbackReceived ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same rule as hideBannerView, applied to getNativeView(); only the collapsible
     * BannerBotNativeTop path registers it.
     */
    private void hideNativeView(@NonNull AdRequestConfig adRequestConfig, boolean fallbackReceived) {
        if (adRequestConfig.getBannerSize() != AdBannerType.BANNER_SMALL) {
            getNativeView().setVisibility(fallbackReceived ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * May return null, and showAd then skips the ad meant for this view. It receives the banner in
     * BannerTopNativeBot and the native ad in BannerBotNativeTop.
     */
    @Nullable
    public abstract View getNativeView();

    /**
     * May return null, like getNativeView. It receives the native ad in BannerTopNativeBot and
     * NativeBottom, and the banner in BannerBotNativeTop and BannerBottom.
     */
    @Nullable
    public abstract View getBannerView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        primaryAds.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        secondaryAds.onDestroy();
    }

    /**
     * Each bind call returns the id that its later preload, load or fallback registration needs,
     * so a bind must always come first.
     */
    public void showAd(@NonNull AdLayout type, @NonNull AdManagerHolder managerHolder, @NonNull AdRequestConfig requestConfig) {
        // requireActivity() throws when the fragment is not attached instead of returning null.
        if (getActivity() == null) {
            return;
        }
        // Prepared on every call whatever the layout, with the mediumNativeUnits id. The remote
        // flag use_native_inter picks NATIVE_INTER when true and INTERSTITIAL otherwise.
        InterstitialConfig interstitialConfig = new InterstitialConfig();
        interstitialConfig.setAdId(AdUnitIds.mediumNativeUnits);
        AdType adType = RemoteConfigHelper.getBooleanConfig("use_native_inter") ? AdType.NATIVE_INTER : AdType.INTERSTITIAL;
        interstitialConfig.setAdType(adType);
        // The getActivity check above keeps requireContext and requireActivity from throwing for
        // the rest of this method.
        primaryAds.initAd(requireContext(), interstitialConfig);

        switch (type) {
            case BannerTopNativeBot:
                // Collapsible case: the banner goes into getNativeView() as COLLAPSIBLE_TOP, and
                // the native ad is also linked to that banner id. The id stays -1 when there is no
                // view for the banner, which means there is nothing to link.
                if (managerHolder.isCollapsible()) {
                    int bannerId;
                    if (getNativeView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.COLLAPSIBLE_TOP;
                        bannerConfig.setActivity(requireActivity());
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        bannerId = secondaryAds.bindBannerAd(getNativeView(), bannerConfig);
                        // A copy is needed because bannerId is assigned in two branches, so it is
                        // not effectively final and a lambda cannot capture it.
                        int readyBannerId = bannerId;
                        secondaryAds.preloadAd(bannerId, () -> onBannerBotLoaded(readyBannerId));
                    } else {
                        bannerId = -1;
                    }
                    if (getBannerView() != null) {
                        if (bannerId != -1) {
                            // Registers the banner's fallback listener, whose flag drives
                            // hideBannerView; it is skipped when no banner was bound.
                            secondaryAds.loadNativeAd(bannerId, byFallback -> hideBannerView(requestConfig, byFallback));
                        }
                        // All native settings come from requestConfig: the ad id from getAdType,
                        // the size from getBannerSize, the load policy from getAdRequestOptions
                        // and preloading from isShowAds.
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getBannerView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onNativeTopLoaded(nativeId));
                    }
                } else {
                    // Non-collapsible case: the same views get a plain BANNER and an unlinked
                    // native ad, so no fallback visibility handling happens.
                    if (getNativeView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.BANNER;
                        bannerConfig.setActivity(requireActivity());
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        int bannerId = secondaryAds.bindBannerAd(getNativeView(), bannerConfig);
                        secondaryAds.preloadAd(bannerId, () -> onBannerTopLoaded(bannerId));
                    }

                    if (getBannerView() != null) {
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getBannerView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onNativeBotLoaded(nativeId));
                    }
                }
                break;
            case BannerBotNativeTop:
                // Mirror of the layout above with the views swapped. The banner goes into
                // getBannerView() as COLLAPSIBLE_BOTTOM, and hideNativeView handles the fallback.
                if (managerHolder.isCollapsible()) {
                    int bannerId;
                    if (getBannerView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.COLLAPSIBLE_BOTTOM;
                        bannerConfig.setActivity(requireActivity());
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        bannerId = secondaryAds.bindBannerAd(getBannerView(), bannerConfig);
                        int readyBannerId = bannerId;
                        secondaryAds.preloadAd(bannerId, () -> onBottomAdDismissed(readyBannerId));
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
                        secondaryAds.loadAd(nativeId, () -> onBottomNativeShown(nativeId));
                    }
                } else {
                    if (getBannerView() != null) {
                        BannerConfig bannerConfig = new BannerConfig();
                        bannerConfig.adId = managerHolder.getAdSize();
                        bannerConfig.bannerAdType = BannerAdType.BANNER;
                        bannerConfig.setActivity(requireActivity());
                        bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                        int bannerId = secondaryAds.bindBannerAd(getBannerView(), bannerConfig);
                        secondaryAds.preloadAd(bannerId, () -> onTopBannerShown(bannerId));
                    }

                    if (getNativeView() != null) {
                        NativeConfig nativeConfig = new NativeConfig();
                        nativeConfig.adId = requestConfig.getAdType();
                        nativeConfig.adType = requestConfig.getBannerSize();
                        nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                        nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                        int nativeId = secondaryAds.bindNativeAd(getNativeView(), nativeConfig);
                        secondaryAds.loadAd(nativeId, () -> onTopNativeShown(nativeId));
                    }
                }
                break;
            case BannerBottom:
                if (getBannerView() != null) {
                    BannerConfig bannerConfig = new BannerConfig();
                    bannerConfig.adId = managerHolder.getAdSize();
                    // True gives COLLAPSIBLE_BOTTOM and false gives a plain BANNER; this layout
                    // loads no native ad.
                    bannerConfig.bannerAdType = managerHolder.isCollapsible() ? BannerAdType.COLLAPSIBLE_BOTTOM : BannerAdType.BANNER;
                    bannerConfig.setActivity(requireActivity());
                    bannerConfig.setLoadPolicy(managerHolder.getAdManager());

                    int bannerId = secondaryAds.bindBannerAd(getBannerView(), bannerConfig);
                    secondaryAds.preloadAd(bannerId, () -> onBottomBannerShown(bannerId));

                }
                break;
            case NativeBottom: {
                // With no target view there is nothing to load. Returning here ends showAd just as
                // break would, since nothing follows the switch.
                if (getBannerView() == null) {
                    return;
                }
                NativeConfig nativeConfig = new NativeConfig();
                nativeConfig.adId = requestConfig.getAdType();
                nativeConfig.adType = requestConfig.getBannerSize();
                nativeConfig.setLoadPolicy(requestConfig.getAdRequestOptions());
                nativeConfig.setPreloadEnabled(requestConfig.isShowAds());

                int nativeId = secondaryAds.bindNativeAd(getBannerView(), nativeConfig);
                secondaryAds.loadAd(nativeId, () -> onNativeBottomDismissed(nativeId));

                break;
            }
        }
    }

    /**
     * Every private callback below forwards a banner id to onTopAdReady or a native id to
     * onBottomAdReady, whatever position the layout gives the ad. For example, the BannerBottom
     * banner still arrives through onTopAdReady.
     */
    private void onBottomBannerShown(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onBottomNativeShown(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onTopBannerShown(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onTopNativeShown(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBannerBotLoaded(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onNativeTopLoaded(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBannerTopLoaded(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onNativeBotLoaded(int nativeId) {
        onBottomAdReady(nativeId);
    }

    private void onBottomAdDismissed(int bannerId) {
        onTopAdReady(bannerId);
    }

    private void onNativeBottomDismissed(int nativeId) {
        onBottomAdReady(nativeId);
    }

    /**
     * Empty hook, invoked from the preloadAd callback of each banner bound by showAd, with the id
     * that bindBannerAd returned.
     */
    public void onTopAdReady(int topAdId) {
        // optional override

    }

    /**
     * Empty hook, invoked from each native loadAd callback with the id that bindNativeAd returned.
     */
    public void onBottomAdReady(int bottomAdId) {
        // optional override
    }
}
