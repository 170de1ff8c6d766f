package ads2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public final class BannerAdViewHelper extends AdPlacer {

    /**
     * Show banner ad view
     * @param container A view group to contains ad
     * @param bannerAd The ad view
     */
    public final void showBanner(@NonNull ViewGroup container, @NonNull View bannerAd) {
        try {
            // Clearing first leaves only this banner in the container. Any failure, such as the ad
            // view already having a parent, is printed and swallowed.
            container.removeAllViews();
            container.addView(bannerAd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loading placeholder while the banner request runs.
     */
    public final void load(@NonNull ViewGroup container, int height, @NonNull ui.ads.BannerSizeSpec.ShimmerStyle style) {
        addBannerView(container, height, style);
    }

    /**
     * Fallback placeholder after the banner failed.
     */
    public final void show(@NonNull ViewGroup container, int height, @NonNull ui.ads.BannerSize.BannerStyle style) {
        addNativeView(container, height, style);
    }

    /**
     * Takes the placeholder away and puts the loaded banner in its place.
     */
    public final void hide(@NonNull ViewGroup container, @NonNull View bannerAd) {
        if (bannerAd.getParent() == container) {
            return;
        }
        if (bannerAd.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
        }
        showBanner(container, bannerAd);
    }
}
