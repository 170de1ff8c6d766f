/*
 * Ties each banner constant to a fixed dp height and a layout id taken from ActivityKind, both set
 * once by the private constructor. getHeightPx turns the dp height into pixels through
 * AdSizeUtils, using a Context the caller supplies. getLayoutId and layoutRes read the same field,
 * and getHeight and getMinHeight do as well.
 */
package app.ads4;

import android.content.Context;

import app.ads3.ActivityKind;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import util.AdSizeUtils;

/**
 * Ad view type enum with its height and layout resource.
 */
public enum AdBannerType {
    BANNER_SMALL_50(50.0f, ActivityKind.banner_small_50),
    BANNER_SMALL(80.0f, ActivityKind.banner_small),
    BANNER_SMALL_LONG_CTA(80.0f, ActivityKind.banner_small_long_cta),
    BANNER_MEDIUM(190.0f, ActivityKind.banner_medium),
    BANNER_MEDIUM_REVERSE(190.0f, ActivityKind.banner_medium_reverse),
    BANNER_MEDIUM_NO_MEDIA(180.0f, ActivityKind.banner_medium_no_media),
    BANNER_MEDIUM_NO_MEDIA_REVERSE(180.0f, ActivityKind.banner_medium_no_media_reverse),
    BANNER_MEDIUM_NO_MEDIA_NEW(180.0f, ActivityKind.banner_medium_no_media_new),
    BANNER_MEDIUM_SMALL(120.0f, ActivityKind.banner_medium_small),
    BANNER_LARGE(288.0f, ActivityKind.banner_large),
    BANNER_LARGE_REVERSE(340.0f, ActivityKind.banner_large_reverse),
    BANNER_LARGE_250(250.0f, ActivityKind.banner_large_250),
    /**
     * Float.MAX_VALUE makes this height larger than that of every other constant.
     */
    INTERSTITIAL(Float.MAX_VALUE, ActivityKind.interstitial);

    /** Height in dp; converted to pixels by getHeightPx */
    public final float height;

    public final int layoutId;

    /**
     * Companion declares no members beyond its two constructors, and the marker overload ignores
     * its argument.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    private AdBannerType(float height, int layoutId) {
        this.height = height;
        this.layoutId = layoutId;
    }

    /**
     * Each call builds a new array in declaration order, holding the same constants as values(),
     * so a caller may change it without affecting other callers.
     */
    public static final AdBannerType[] getAll() {
        return new AdBannerType[]{
            AdBannerType.BANNER_SMALL_50, AdBannerType.BANNER_SMALL, AdBannerType.BANNER_SMALL_LONG_CTA,
            AdBannerType.BANNER_MEDIUM, AdBannerType.BANNER_MEDIUM_REVERSE,
            AdBannerType.BANNER_MEDIUM_NO_MEDIA, AdBannerType.BANNER_MEDIUM_NO_MEDIA_REVERSE,
            AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW, AdBannerType.BANNER_MEDIUM_SMALL, AdBannerType.BANNER_LARGE,
            AdBannerType.BANNER_LARGE_REVERSE, AdBannerType.BANNER_LARGE_250, AdBannerType.INTERSTITIAL
        };
    }

    public final int getLayoutId() {
        return this.layoutId;
    }

    public final int getHeightPx(Context context) {
        // A null context fails here, naming the parameter, before any conversion is attempted.
        Intrinsics.checkNotNullParameter(context, "context");
        return AdSizeUtils.INSTANCE.toPx(this.height, context);
    }

    public final float getHeight() {
        return this.height;
    }

    /**
     * The dp height is the smallest slot height this layout fits in.
     */
    public final float getMinHeight() {
        return this.height;
    }

    public final int layoutRes() {
        return this.layoutId;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
