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

}
