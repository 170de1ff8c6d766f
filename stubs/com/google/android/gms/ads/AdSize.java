/*
 * Stand-in for Google Mobile Ads' AdSize: a banner size in dp. The fixed sizes the app uses and
 * the adaptive sizes it asks for: an anchored adaptive banner is as wide as asked and 15% of that
 * in height, kept between 50 and 90 dp; an inline adaptive banner is as wide as asked and as
 * high as the given maximum.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchoredAdaptive(width);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchoredAdaptive(width);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    /**
     * Ignores the context and orientation that the SDK's adaptive sizes depend on: width 360 gives
     * round(54.0) = 54 dp, and width 320 gives 48, which is raised to 50.
     */
    private static AdSize anchoredAdaptive(int width) {
        int height = Math.round(width * 0.15f);
        return new AdSize(width, Math.max(50, Math.min(90, height)));
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    int getWidthDp() {
        return width;
    }
}
