/*
 * Loads a list of banner views when two triggers line up with the app's state: a connectivity
 * change to connected, or a true value delivered to the status callback registered on the consent
 * manager. Each trigger checks canShowAd and its own conditions, then the lifecycle. Below STARTED
 * it sets resumeRefreshPending instead of loading, and the lifecycle observer consumes that flag
 * on the next ON_RESUME. observe wires the three listeners once, and release unwires them and
 * clears the fields.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import ads.banner.BannerAdsView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import mj.ConsentManager;
import mj.NetworkMonitor;

public final class BannerAdController {
    /**
     * Evaluated anew on every trigger, so a change in its answer takes effect at the next
     * connectivity or status event.
     */
    public final Function0<Boolean> canShowAd;
    public final NetworkMonitor adLoader;
    public final ConsentManager adContainer;
    public final Lifecycle lifecycle;

    public NetworkMonitor.ConnectivityListener adListener;
    public LifecycleEventObserver lifecycleObserver;
    public Function1<? super Boolean, Unit> visibilityCallback;
    /**
     * Several postponed triggers collapse into this one flag, so at most one load runs on the
     * following ON_RESUME.
     */
    public boolean resumeRefreshPending;

    public BannerAdController(
            @NonNull Function0<Boolean> canShowAd,
            @Nullable NetworkMonitor adLoader,
            @Nullable ConsentManager adContainer,
            @NonNull Lifecycle lifeCycle
    ) {
        this.canShowAd = canShowAd;
        this.adLoader = adLoader;
        this.adContainer = adContainer;
        this.lifecycle = lifeCycle;
    }

    /**
     * If either listener field is already set, the call returns without registering anything, so
     * the first list stays bound until release nulls the fields.
     */
    public void observe(final List<BannerAdsView> bannerAdList) {
        if (adListener != null) {
            return;
        }

        if (lifecycleObserver != null) {
            return;
        }

        // loads the ads that were postponed while the lifecycle was below STARTED
        lifecycleObserver = (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME && resumeRefreshPending) {
                resumeRefreshPending = false;
                loadAds(bannerAdList);
            }
        };
        // Lifecycle replays catch-up events to a new observer, but the flag starts false, so an
        // already resumed screen causes no load here.
        lifecycle.addObserver(lifecycleObserver);

        adListener = new NetworkMonitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                if (!connected) {
                    return;
                }
                if (!canShowAd.invoke()) {
                    return;
                }
                // Consent is checked only when a ConsentManager was supplied; with a null
                // adContainer, being connected and canShowAd are enough.
                if (adContainer != null && !adContainer.isConsentGranted()) {
                    return;
                }
                // Example: connectivity returns while the state is CREATED after onStop, so the
                // flag is set; when the screen comes back, ON_RESUME fires and the list loads
                // once.
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    resumeRefreshPending = true;
                    return;
                }
                loadAds(bannerAdList);
            }
        };
        if (adLoader != null) {
            adLoader.addListener(adListener);
        }

        // Typed as a Kotlin Function1 so it can be registered on the ConsentManager; the boxed
        // invoke unboxes and delegates, so the argument must not be null.
        class VisibilityCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

            VisibilityCallback() {
                super(1);
            }

            @Override
            public Unit invoke(Boolean obj) {
                invoke(obj.booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean isVisible) {
                // A null adLoader counts as disconnected, so without a NetworkMonitor this
                // callback never loads anything.
                boolean isLoaderConnected = (adLoader != null && adLoader.isConnected());
                if (!isLoaderConnected) {
                    return;
                }
                if (!canShowAd.invoke()) {
                    return;
                }
                if (!isVisible) {
                    return;
                }
                if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    resumeRefreshPending = true;
                    return;
                }
                loadAds(bannerAdList);
            }
        }

        VisibilityCallback visibilityCallbacks = new VisibilityCallback();
        visibilityCallback = visibilityCallbacks;
        if (adContainer != null) {
            adContainer.addStatusListener(visibilityCallback);
        }

    }

    /**
     * Undoes observe in the same three parts; nulling the fields is what lets observe register
     * again afterwards.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.removeListener(adListener);
        }
        adListener = null;

        if (lifecycleObserver != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;

        if (adContainer != null) {
            adContainer.removeStatusListener(visibilityCallback);
        }
        visibilityCallback = null;
    }

    /**
     * Works only on the list it is given; views already loading or already shown are skipped, so
     * repeated triggers neither restart nor replace them.
     */
    public static void loadAds(List<BannerAdsView> bannerAdList) {
        for (BannerAdsView adsView : bannerAdList) {
            if (adsView.isLoading()) {
                continue;
            }
            if (adsView.wasShown()){
                continue;
            }
            // loads with the view's default argument
            BannerAdsView.loadAds$default(adsView, false, 1, null);
        }
    }
}
