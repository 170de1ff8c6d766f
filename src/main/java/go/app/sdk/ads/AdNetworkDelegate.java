/*
 * Routes every ad call to one concrete provider picked by ad network. The provider is built on
 * first use, not in the constructor: ADMOB gets an AdManager built with canShowAds and the
 * lifecycle, and APPLOVIN gets an AppLovinAdManager built with canShowAds alone. Most methods
 * forward straight to that provider. showAd and showInterstitial instead go through
 * AdProvider.AdProviderDefaults, which call back into this delegate and end in showAdWithOptions,
 * so a show request from here reaches the wrapped provider only through its showAdWithOptions.
 */
package go.app.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import ads.manager.AdManager;

import app.adconfig.BannerConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.NativeConfig;

import applovin.AppLovinAdManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import app.ads4.AdCloseListener;
import app.ads4.AdClickListener;
import app.ads4.AdListener2;
import app.ads4.AdNetwork;
import app.ads4.CollapseStateListener;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdNetworkDelegate implements AdProvider {

    public final kotlin.jvm.functions.Function0<Boolean> canShowAds;
    /**
     * Read once, when the provider is first created; assigning a new value afterwards does not
     * swap a provider that is already built.
     */
    public AdNetwork adNetworkType;
    public final Lazy adProvider;

    public AdNetworkDelegate(
        kotlin.jvm.functions.Function0<Boolean> canShowAds,
        AdNetwork adNetworkType,
        Lifecycle lifecycle
    ) {
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");
        Intrinsics.checkNotNullParameter(adNetworkType, "adNetworkType");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.canShowAds = canShowAds;
        this.adNetworkType = adNetworkType;
        // Kotlin's lazy runs this factory at most once, on the first getAdProvider call, and hands
        // the cached result to every later call.
        this.adProvider = LazyKt.lazy(new kotlin.jvm.functions.Function0<AdProvider>() {
            @Override
            public final AdProvider invoke() {
                switch (getAdNetworkType()) {
                    case ADMOB:
                        return new AdManager(canShowAds, lifecycle);
                    case APPLOVIN:
                        return new AppLovinAdManager(canShowAds);
                    default:
                        // Reached only if AdNetwork has a value other than the two handled here;
                        // the exception then surfaces from whichever call first asked for the
                        // provider.
                        throw new NoWhenBranchMatchedException();
                }
            }
        });
    }

    public final AdNetwork getAdNetworkType() {
        return adNetworkType;
    }

    public final AdProvider getAdProvider() {
        return (AdProvider) adProvider.getValue();
    }

    @Override
    public void loadAd(int adPosition, AdListener2 interstitialLoadListener) {
        getAdProvider().loadAd(adPosition, interstitialLoadListener);
    }

    @Override
    public void showAd(
        Activity activity,
        boolean autoLoad,
        AdCloseListener onCloseAction
    ) {
        // Chain: showAd(activity, autoLoad, listener) becomes this.showAdWithOptions(activity,
        // autoLoad, false, listener), which null-checks activity and forwards to the provider.
        AdProvider.AdProviderDefaults.showAd(this, activity, autoLoad, onCloseAction);
    }

    @Override
    public void initAd(Context context, InterstitialConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        getAdProvider().initAd(context, config);
    }

    @Override
    public void preloadAd(int adPosition, AdClickListener adListener) {
        getAdProvider().preloadAd(adPosition, adListener);
    }

    @Override
    public int bindNativeAd(View rootView, NativeConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        return getAdProvider().bindNativeAd(rootView, config);
    }

    @Override
    public boolean isAdReady(boolean interstitialAdReady) {
        return getAdProvider().isAdReady(interstitialAdReady);
    }

    @Override
    public int bindBannerAd(View rootView, BannerConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        return getAdProvider().bindBannerAd(rootView, config);
    }

    @Override
    public void showInterstitial(Activity activity, AdCloseListener onCloseAction) {
        // Two hops through the defaults: this calls this.showAd(activity, false, listener), which
        // ends as showAdWithOptions(activity, false, false, listener) on the provider.
        AdProvider.AdProviderDefaults.showInterstitial(this, activity, onCloseAction);
    }

    @Override
    public void loadNativeAd(int adPosition, CollapseStateListener nineBannerLoadListener) {
        getAdProvider().loadNativeAd(adPosition, nineBannerLoadListener);
    }

    @Override
    public void showAdWithOptions(
        Activity activity,
        boolean flagA,
        boolean flagB,
        AdCloseListener callback
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        getAdProvider().showAdWithOptions(activity, flagA, flagB, callback);
    }

    @Override
    public void onDestroy() {
        // If no earlier call has built the provider, this call builds it first and then destroys
        // it.
        getAdProvider().onDestroy();
    }
}
