/*
 * Five constants; getAll returns a newly allocated array in declaration order, so callers may
 * change it without affecting anyone else.
 */
package app.ads4;

/**
 * BannerAdType - Banner and MREC ad type identifiers
 */
public enum BannerAdType {
    BANNER,
    MREC,
    LARGE,
    COLLAPSIBLE_TOP,
    COLLAPSIBLE_BOTTOM;

    public static final BannerAdType[] getAll() {
        return new BannerAdType[]{
            BannerAdType.BANNER, BannerAdType.MREC, BannerAdType.LARGE,
            BannerAdType.COLLAPSIBLE_TOP, BannerAdType.COLLAPSIBLE_BOTTOM
        };
    }
}
