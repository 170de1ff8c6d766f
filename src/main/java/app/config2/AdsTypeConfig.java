/*
 * Holds four ad-type strings read from JSON through Gson, keyed by the short names in the
 * SerializedName annotations. There is no constructor or setter, so the fields start null and are
 * filled only by reflective deserialization. equals, hashCode and toString all cover the same four
 * fields, which keeps equals and hashCode consistent.
 */
package app.config2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class AdsTypeConfig {

    public static final Companion companion = new Companion(null);

    @SerializedName("banner_a_t")
    private String bannerAdsType;

    @SerializedName("interstitial_a_t")
    private String interstitialAdsType;

    @SerializedName("reward_a_t")
    private String rewardAdsType;

    @SerializedName("native_a_t")
    private String nativeAdsType;

    // region Accessor

    public final String getBannerAdsType() {
        return bannerAdsType;
    }

    public final String getInterstitialAdsType() {
        return interstitialAdsType;
    }

    // endregion

    // region Override

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AdsTypeConfig)) return false;
        final AdsTypeConfig o = (AdsTypeConfig) other;
        // Intrinsics.areEqual treats two nulls as equal, so two configs missing the same keys
        // still compare equal here.
        if (!Intrinsics.areEqual(bannerAdsType, o.bannerAdsType)) return false;
        if (!Intrinsics.areEqual(interstitialAdsType, o.interstitialAdsType)) return false;
        if (!Intrinsics.areEqual(rewardAdsType, o.rewardAdsType)) return false;
        return Intrinsics.areEqual(nativeAdsType, o.nativeAdsType);
    }

    @Override
    public int hashCode() {
        // Folds the four strings in declaration order with the usual multiplier 31, over exactly
        // the fields that equals compares.
        int result = bannerAdsType.hashCode();
        result = 31 * result + interstitialAdsType.hashCode();
        result = 31 * result + rewardAdsType.hashCode();
        result = 31 * result + nativeAdsType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AdsTypeConfig(bannerAdsType=" + bannerAdsType + ", interstitialAdsType=" + interstitialAdsType + ", rewardAdsType=" + rewardAdsType + ", nativeAdsType=" + nativeAdsType + ")";
    }

    // endregion

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; it only gives this constructor a signature distinct from
         * the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
