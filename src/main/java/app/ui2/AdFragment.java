/*
 * Base for fragments that prepare two interstitial ad loaders once their views exist. onCreate
 * caches the context and registers with the event bus; onDestroy unregisters. After BaseFragment's
 * bind-and-setup in onViewCreated, loadInterstitials builds both loaders against the view
 * lifecycle. The second loader has show-on-close turned off. onDestroyView and onDestroy tear the
 * loaders down. Subclasses reach the loaders through the two getters.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.ads2.AdUnitIds;
import app.adconfig.InterstitialConfig;
import app.config.RemoteConfigHelper;
import app.events.EventBus;
import ads.manager.AdManager;
import ne.AdsManager;
import app.ads4.AdType;
import app.ids.InterstitialAdId;

public abstract class AdFragment extends BaseFragment implements EventBus.Listener {

    public Context context2;
    public AdManager primaryAdLoader;
    public AdManager secondaryAdLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2 = getContext();

        // Registration here is paired with removal in onDestroy, so the fragment receives bus
        // events for its whole create-to-destroy span.
        EventBus.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().removeListener(this);
        super.onDestroy();

        if (primaryAdLoader != null) {
            primaryAdLoader.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (primaryAdLoader != null) {
            primaryAdLoader.onDestroy();
        }

        if (secondaryAdLoader != null) {
            secondaryAdLoader.onDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BaseFragment.onViewCreated has bound and set up the subclass's views; this runs after.
        loadInterstitials();
    }

    public void loadInterstitials() {
        // With no activity attached there is nothing to initialise the loaders against, so both
        // fields stay as they were.
        if (getActivity() == null) {
            return;
        }

        // Both loaders are tied to the view lifecycle, not the fragment's, so they follow each
        // view creation and destruction.
        primaryAdLoader = new AdManager(AdsManager::canShowAds, getViewLifecycleOwner().getLifecycle());
        InterstitialConfig config = new InterstitialConfig();
        // The chained assignment stores the ad unit in the first config and keeps it in adId, so
        // the second config reuses the same unit.
        InterstitialAdId adId = config.adId = AdUnitIds.mediumNativeUnits;
        // The "use_native_inter" remote flag picks the native interstitial type when true and the
        // plain interstitial otherwise. Each config reads the flag separately.
        config.setAdType(RemoteConfigHelper.getBooleanConfig("use_native_inter")
                ? AdType.NATIVE_INTER : AdType.INTERSTITIAL);
        primaryAdLoader.initAd(getActivity(), config);

        secondaryAdLoader = new AdManager(AdsManager::canShowAds, getViewLifecycleOwner().getLifecycle());
        InterstitialConfig secondConfig = new InterstitialConfig();
        secondConfig.adId = adId;
        secondConfig.setAdType(RemoteConfigHelper.getBooleanConfig("use_native_inter")
                ? AdType.NATIVE_INTER : AdType.INTERSTITIAL);
        // This is the only setting that differs between the two configs.
        secondConfig.setShowOnClose(false);
        secondaryAdLoader.initAd(getActivity(), secondConfig);
    }

    public AdManager getPrimaryAdLoader() {
        return primaryAdLoader;
    }

    public AdManager getSecondaryAdLoader() {
        return secondaryAdLoader;
    }

    @Override
    public abstract void bindViews(View rootView);

    @Override
    public abstract void setupViews();
}
