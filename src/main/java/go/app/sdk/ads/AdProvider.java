/*
 * Declares the operations that an ad network provider offers: loading, preloading, binding native
 * and banner views, readiness checks, showing and teardown. The nested AdProviderDefaults supplies
 * shared bodies for the two simpler show methods in terms of the fuller ones. An implementation
 * can delegate to them and then only has to carry out showAdWithOptions.
 */
package go.app.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.adconfig.BannerConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.NativeConfig;

import kotlin.jvm.internal.Intrinsics;

import app.ads4.AdCloseListener;
import app.ads4.AdClickListener;
import app.ads4.AdListener2;
import app.ads4.CollapseStateListener;

public interface AdProvider {

    void loadAd(int adPosition, AdListener2 interstitialLoadListener);

    void showAd(
        Activity activity,
        boolean autoLoad,
        AdCloseListener onCloseAction
    );

    void initAd(Context context, InterstitialConfig config);

    void preloadAd(int adPosition, AdClickListener adListener);

    int bindNativeAd(View rootView, NativeConfig config);

    boolean isAdReady(boolean interstitialAdReady);

    int bindBannerAd(View rootView, BannerConfig config);

    void showInterstitial(Activity activity, AdCloseListener onCloseAction);

    void loadNativeAd(int adPosition, CollapseStateListener nineBannerLoadListener);

    void showAdWithOptions(
        Activity activity,
        boolean flagA,
        boolean flagB,
        AdCloseListener callback
    );

    void onDestroy();

    final class AdProviderDefaults {

        public static void showInterstitial(
            AdProvider provider,
            Activity activity,
            AdCloseListener onCloseAction
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Always passes autoLoad as false. The call dispatches through the provider's own
            // showAd, so an override there still applies.
            provider.showAd(activity, false, onCloseAction);
        }

        public static void showAd(
            AdProvider provider,
            Activity activity,
            boolean autoLoad,
            AdCloseListener onCloseAction
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The second flag is fixed to false here; only direct callers of showAdWithOptions can
            // set it.
            provider.showAdWithOptions(activity, autoLoad, false, onCloseAction);
        }

        // Default-argument form of showInterstitial: bit 2 of the mask drops the listener.
        public static void showInterstitialDefault(
            AdProvider provider,
            Activity activity,
            AdCloseListener onCloseAction,
            int mask,
            Object marker
        ) {
            // A non-null marker means a super call with default arguments, which this form
            // refuses.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showInterstitial");
            }
            // Example: mask 2 or 3 sends null and mask 0 or 1 keeps onCloseAction. Either way the
            // call goes through the provider's own showInterstitial.
            provider.showInterstitial(activity, (mask & 2) != 0 ? null : onCloseAction);
        }
    }
}
