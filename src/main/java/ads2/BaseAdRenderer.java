package ads2;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.AdBannerType;
import app.ads4.AdStyle;

/**
 * NativeAd is a type parameter, not a class, so each renderer fixes its own ad type. Loading
 * placeholders come from AdPlacer.
 */
public abstract class BaseAdRenderer<NativeAd> extends AdPlacer {

    /**
     * Show a native ad
     *
     * @param container A view group to hold ad view
     * @param nativeAd  The ad object
     */
    public abstract void render(
            @NonNull ViewGroup container,
            @NonNull AdBannerType adBannerType,
            @NonNull NativeAd nativeAd,
            @NonNull AdStyle aspectRatio,
            @DrawableRes @Nullable Integer background
    );

    // The background defaults to none.
    public void showNativeAd(
            @NonNull ViewGroup container,
            @NonNull AdBannerType adBannerType,
            @NonNull NativeAd nativeAd,
            @NonNull AdStyle aspectRatio
    ) {
        // Null means no background drawable resource.
        render(container, adBannerType, nativeAd, aspectRatio, null);
    }
}
