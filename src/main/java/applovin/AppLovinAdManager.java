package applovin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.adconfig.BannerConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.NativeConfig;
import app.ads4.AdClickListener;
import app.ads4.AdCloseListener;
import app.ads4.AdListener2;
import app.ads4.CollapseStateListener;
import banner.BannerAdView;
import go.app.sdk.ads.AdProvider;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * AppLovin MAX side of the ad surface. MAX serves the banner slots here (one MAX banner per slot,
 * built from the slot's first unit id); native slots and full-screen formats stay with AdMob, so
 * on this network they bind nothing and a show request goes straight on to the close callback.
 */
public final class AppLovinAdManager implements AdProvider {
    public final Function0<Boolean> canShowAds;
    public final List<BannerAdView> bannerViews = new ArrayList<>();

    public AppLovinAdManager(Function0<Boolean> canShowAds) {
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");
        this.canShowAds = canShowAds;
    }

    /**
     * Same layout values as the AdMob banner: min/max height are the divider thicknesses and the
     * refresh value is the divider colour.
     */
    @Override
    public int bindBannerAd(View rootView, BannerConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        if (!this.canShowAds.invoke().booleanValue()) return -1;
        String adUnitId = CollectionsKt.firstOrNull(config.getAdId().getIds());
        if (adUnitId == null) return -1;
        int index = this.bannerViews.size();
        BannerAdView banner = new BannerAdView(rootView.getContext(), adUnitId, config.getBannerAdType(), config.getLoadPolicy(),
                config.getMinHeight(), config.getMaxHeight(), config.getRefreshInterval());
        ((ViewGroup) rootView).addView(banner);
        this.bannerViews.add(banner);
        if (config.isEnabled()) {
            banner.loadAd();
        }
        return index;
    }

    @Override
    public void preloadAd(int adPosition, AdClickListener adListener) {
        BannerAdView banner = CollectionsKt.getOrNull(this.bannerViews, adPosition);
        if (banner != null) {
            banner.setBannerClickListener(adListener);
        }
    }

    @Override
    public int bindNativeAd(View rootView, NativeConfig config) {
        return -1;
    }

    @Override
    public void loadAd(int adPosition, AdListener2 interstitialLoadListener) {
    }

    @Override
    public void loadNativeAd(int adPosition, CollapseStateListener nineBannerLoadListener) {
    }

    @Override
    public void initAd(Context context, InterstitialConfig config) {
    }

    @Override
    public boolean isAdReady(boolean interstitialAdReady) {
        return false;
    }

    @Override
    public void showAd(Activity activity, boolean autoLoad, AdCloseListener onCloseAction) {
        AdProvider.AdProviderDefaults.showAd(this, activity, autoLoad, onCloseAction);
    }

    @Override
    public void showInterstitial(Activity activity, AdCloseListener onCloseAction) {
        AdProvider.AdProviderDefaults.showInterstitial(this, activity, onCloseAction);
    }

    @Override
    public void showAdWithOptions(Activity activity, boolean flagA, boolean flagB, AdCloseListener callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onDestroy() {
        for (BannerAdView banner : this.bannerViews) {
            banner.destroy();
        }
        this.bannerViews.clear();
    }
}
