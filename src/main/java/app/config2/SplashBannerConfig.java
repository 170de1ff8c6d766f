/*
 * Splash banner settings read through Gson keys: an on/off flag, a size type string, one ad unit
 * id and a lock duration. The type string drives both the BannerAdType choice and the pixel
 * height. Only banner_mrec and banner_large are named explicitly, and every other value, including
 * null, falls back to an adaptive standard banner. Several getters are second names for others and
 * return the same values.
 */
package app.config2;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.google.gson.annotations.SerializedName;

import app.ads4.BannerAdType;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SplashBannerConfig {
    public static final Companion Companion = new Companion(null);

    @SerializedName("enable")
    private final boolean enable;

    @SerializedName("type")
    private final String type;

    @SerializedName("ad_unit_id")
    private final String adId;

    /**
     * Returned by both getLockSplashDurationMs and getTimeoutMs; the default is 3000 ms.
     */
    @SerializedName("splash_duration_ms")
    private final long lockSplashDurationMs;

    public SplashBannerConfig() {
        // 15 sets all four mask bits, so every default applies: enabled, banner_normal, the fixed
        // unit id and 3000 ms.
        this(false, null, null, 0L, 15, null);
    }

    public SplashBannerConfig(boolean enable,
                              String type,
                              String adId,
                              long lockSplashDurationMs) {

        this.enable = enable;
        this.type = type;
        this.adId = adId;
        this.lockSplashDurationMs = lockSplashDurationMs;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public SplashBannerConfig(boolean enable,
                              String type,
                              String adId,
                              long lockSplashDurationMs,
                              int mask,
                              DefaultConstructorMarker marker) {
        // Bit 0 is enable, bit 1 type, bit 2 adId and bit 3 the duration; for example, mask 2
        // keeps everything given except type, which becomes banner_normal.
        this((mask & 1) != 0 ? true : enable, (mask & 2) != 0 ? "banner_normal" : type,
                (mask & 4) != 0 ? "ca-app-pub-0000000000000000/0000000000" : adId,
                (mask & 8) != 0 ? 3000L : lockSplashDurationMs);
    }

    /**
     * Only the exact strings banner_mrec and banner_large select MREC and LARGE; banner_normal,
     * null and any other text give BANNER.
     */
    public final BannerAdType getBannerSizeType() {
        if (Intrinsics.areEqual(this.type, "banner_mrec")) {
            return BannerAdType.MREC;
        } else if (Intrinsics.areEqual(this.type, "banner_large")) {
            return BannerAdType.LARGE;
        }

        return BannerAdType.BANNER;
    }

    /**
     * Uses the same type tests as getBannerSizeType, so the height belongs to the same size that
     * getBannerSizeType picks.
     */
    public final int getBannerHeight(Context context) {
        int bannerHeight;
        if (Intrinsics.areEqual(this.type, "banner_mrec")) {
            bannerHeight = AdSize.MEDIUM_RECTANGLE.getHeightInPixels(context);
        } else if (Intrinsics.areEqual(this.type, "banner_large")) {
            bannerHeight = AdSize.LARGE_BANNER.getHeightInPixels(context);
        } else {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Screen width in density-independent units, which the adaptive size call takes as its
            // width; for example, 1080 px at density 2.75 gives 392.7, which the cast on the next
            // line truncates to 392.
            final float adWidthPixels = (displayMetrics.widthPixels / displayMetrics.density);
            AdSize size = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(context, (int) adWidthPixels);
            bannerHeight = size.getHeightInPixels(context);
        }

        return bannerHeight;
    }

    public final String getAdId() {
        return adId;
    }

    public final boolean getEnable() {
        return enable;
    }

    public final long getLockSplashDurationMs() {
        return lockSplashDurationMs;
    }

    /**
     * isEnabled, getTimeoutMs, calculateHeight and getAdType each delegate to another getter and
     * return its result.
     */
    public final boolean isEnabled() {
        return getEnable();
    }

    public final long getTimeoutMs() {
        return getLockSplashDurationMs();
    }

    public final int calculateHeight(Context context) {
        return getBannerHeight(context);
    }

    public final BannerAdType getAdType() {
        return getBannerSizeType();
    }

    /** The configured ad unit as a one-element list, or an empty list when none is set. */
    public final java.util.List<String> getAdIds() {
        return adId == null ? java.util.Collections.<String>emptyList() : java.util.Collections.singletonList(adId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SplashBannerConfig)) {
            return false;
        }
        SplashBannerConfig other = (SplashBannerConfig) o;
        if (enable != other.enable) {
            return false;
        }
        if (!Intrinsics.areEqual(type, other.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(adId, other.adId)) {
            return false;
        }
        return lockSplashDurationMs == other.lockSplashDurationMs;
    }

    @Override
    public int hashCode() {
        int enableHash = enable ? 1 : 0;
        // The conditional yields 1 for true and 0 for false, the same value enableHash already
        // holds.
        return (((enableHash != 0 ? 1 : enableHash) * 31 + type.hashCode()) * 31 + adId.hashCode()) * 31
                + Long.hashCode(lockSplashDurationMs);
    }

    @Override
    public String toString() {
        return "SplashBannerConfig(enable=" + enable + ", type=" + type + ", adId=" + adId + ", lockSplashDurationMs="
                + lockSplashDurationMs + ")";
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
