package ads2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ui.ads.BannerSize;
import ui.ads.BannerSizeSpec;

public abstract class AdPlacer {

    /**
     * Uses the container's own LayoutParams type so gravity can center the view; other containers
     * get plain params without gravity. Width always matches the parent.
     */
    public final ViewGroup.LayoutParams createLayoutParams(ViewGroup container, int height) {
        if (container instanceof android.widget.FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            params.gravity = Gravity.CENTER;
            return params;
        } else if (container instanceof android.widget.LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            params.gravity = Gravity.CENTER;
            return params;
        } else {
            return new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
        }
    }

    /**
     * Add a native ad loading view
     *
     * @param container A view group to contains ad
     * @param height    Height of ad view
     * @param style     Loading style
     */
    public void addNativeView(
            @NonNull ViewGroup container,
            int height,
            @NonNull BannerSize.BannerStyle style
    ) {
        try {
            Context context = container.getContext();
            // Without a context nothing changes in the container.
            if (context == null) return;
            BannerSize nativeSpecView = new BannerSize(context, style);
            // The loading view replaces whatever the container held. If adding fails after
            // clearing, the container stays empty and the error is only printed.
            container.removeAllViews();
            container.addView(nativeSpecView, createLayoutParams(container, height));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Add a banner ad loading view
     *
     * @param container A view group to contains ad
     * @param height    Height of this ad view
     * @param style     Loading style
     */
    public void addBannerView(
            @NonNull ViewGroup container,
            int height,
            @NonNull BannerSizeSpec.ShimmerStyle style
    ) {
        try {
            Context context = container.getContext();
            // Without a context nothing changes in the container.
            if (context == null) return;
            BannerSizeSpec specView = new BannerSizeSpec(context, style);
            // Same replace-then-add order as addNativeView, with the same empty-container outcome
            // on failure.
            container.removeAllViews();
            container.addView(specView, createLayoutParams(container, height));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loading placeholder (shimmer) while an ad request runs.
     */
    public final void showShimmer(@NonNull ViewGroup container, int height, @NonNull BannerSizeSpec.ShimmerStyle style) {
        addBannerView(container, height, style);
    }

    public final void loadBanner(@NonNull ViewGroup container, int height, @NonNull BannerSizeSpec.ShimmerStyle style) {
        addBannerView(container, height, style);
    }

    /**
     * Fallback placeholder for a slot whose request failed.
     */
    public final void showError(@NonNull ViewGroup container, int height, @NonNull BannerSize.BannerStyle style) {
        addNativeView(container, height, style);
    }

    public final void loadFallbackBanner(@NonNull ViewGroup container, int height, @NonNull BannerSize.BannerStyle style) {
        addNativeView(container, height, style);
    }
}
