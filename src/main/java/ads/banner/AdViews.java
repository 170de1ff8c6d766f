/*
 * Static helpers that release banner and native ads. disposeAdView swaps in an empty AdListener
 * and then destroys the view, and disposeNativeAd destroys the held NativeAd and then clears its
 * load callback. Each release and dispose overload forwards to one of these two.
 */
package ads.banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import app.ads.manager.NativeAdHolder;

public final class AdViews {
    public static final void disposeAdView(AdView adView) {
        // Replacing the listener before destroy means any later callbacks reach a no-op listener
        // instead of the previous one.
        adView.setAdListener(new AdListener() {
        });
        adView.destroy();
    }

    public static final void disposeNativeAd(NativeAdHolder nativeAdHolder) {
        nativeAdHolder.getNativeAd().destroy();
        nativeAdHolder.setLoadCallback(null);
    }

    public static final void releaseAdView(AdView adView) {
        disposeAdView(adView);
    }

    public static final void releaseNativeAd(NativeAdHolder nativeAdHolder) {
        disposeNativeAd(nativeAdHolder);
    }

    public static final void dispose(AdView adView) {
        disposeAdView(adView);
    }

    public static final void dispose(NativeAdHolder nativeAdHolder) {
        disposeNativeAd(nativeAdHolder);
    }
}
