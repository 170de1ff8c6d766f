/*
 * Names the layouts an ad slot can show instead of an ad: fallback banners in two sizes, a plain
 * placeholder, and shimmer layouts in four sizes. Each of these is a separate resource.
 */
package app.ads3;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Layout ids of the placeholders shown in an ad slot while it loads or when it stays empty.
 */
public final class Layouts {
    public static final int bannerBig = R.layout.ads_fallback_banner_big;
    public static final int bannerSmall = R.layout.ads_fallback_banner_small;
    public static final int placeholderPlain = R.layout.ads_placeholder_plain;
    public static final int shimmerLarge = R.layout.ads_shimmer_large;
    public static final int shimmerMedium = R.layout.ads_shimmer_medium;
    public static final int shimmerMediumSmall = R.layout.ads_shimmer_medium_small;
    public static final int shimmerSmall = R.layout.ads_shimmer_small;
}
