/*
 * Holds splash-screen ad settings read through Gson's SerializedName keys and copies them into an
 * AppStartAdConfig. Each ad format has two unit-id lists, and applyTo picks the list whose name
 * ends in Other when its vip flag is true. The two redirect times become the interstitial and
 * app-open delays, and showStrategyOrder is turned into an ordered list of formats. The masked
 * constructor supplies defaults from AdUnitIds and fixed numbers, and equals, hashCode and
 * toString cover all nine fields.
 */
package app.config2;

import java.util.List;

import app.adconfig.AppStartAdConfig;
import app.ids.AppOpenAdId;
import app.ids.InterstitialAdId;
import app.ads2.AdUnitIds;
import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SplashAdConfig {
    /**
     * Shared holder instance; Companion has no members of its own.
     */
    public static final Companion Companion = new Companion(null);

    @SerializedName("app_open_ad_id")
    private final List<String> appOpenAdId;

    @SerializedName("app_open_ad_id_other")
    private final List<String> appOpenAdIdOther;

    @SerializedName("inter_ad_id")
    private final List<String> interAdId;

    @SerializedName("inter_ad_id_other")
    private final List<String> interAdIdOther;

    @SerializedName("native_ad_id")
    private final List<String> nativeAdId;

    @SerializedName("native_ad_id_other")
    private final List<String> nativeAdIdOther;

    /**
     * applyTo passes this to setInterstitialDelayMs; the default is 1000 ms.
     */
    @SerializedName("min_time_redirect_ms")
    private final long minTimeRedirectMs;

    /**
     * applyTo passes this to setAppOpenDelayMs; the default is 15000 ms.
     */
    @SerializedName("max_time_redirect_ms")
    private final long maxTimeRedirectMs;

    /**
     * Format keys in display order; keys applyTo does not recognise are dropped, and the default
     * is app_open followed by interstitial.
     */
    @SerializedName("show_strategy_order")
    private final List<String> showStrategyOrder;

    public SplashAdConfig() {
        // 511 is 0x1FF, which sets all nine mask bits, so every field takes its default: the
        // AdUnitIds lists, 1000 and 15000 ms, and the two-entry strategy order.
        this(null, null, null, null, null, null, 0L, 0L, null, 511, null);
    }

    public SplashAdConfig(List<String> appOpenAdId,
                          List<String> appOpenAdIdOther,

                          List<String> interAdId,
                          List<String> interAdIdOther,

                          List<String> nativeAdId,
                          List<String> nativeAdIdOther,

                          long minTimeRedirectMs,
                          long maxTimeRedirectMs,
                          List<String> showStrategyOrder) {

        this.appOpenAdId = appOpenAdId;
        this.appOpenAdIdOther = appOpenAdIdOther;
        this.interAdId = interAdId;
        this.interAdIdOther = interAdIdOther;
        this.nativeAdId = nativeAdId;
        this.nativeAdIdOther = nativeAdIdOther;
        this.minTimeRedirectMs = minTimeRedirectMs;
        this.maxTimeRedirectMs = maxTimeRedirectMs;
        this.showStrategyOrder = showStrategyOrder;

    }

    // Each set bit of mask replaces the matching argument with its default value
    public SplashAdConfig(List<String> appOpenAdId,
                          List<String> appOpenAdIdOther,

                          List<String> interAdId,
                          List<String> interAdIdOther,

                          List<String> nativeAdId,
                          List<String> nativeAdIdOther,

                          long minTimeRedirectMs,
                          long maxTimeRedirectMs,
                          List<String> showStrategyOrder,
                          int mask,
                          DefaultConstructorMarker marker) {
        // Bits map to parameters in order, from bit 0 for appOpenAdId up to bit 8 (0x100) for
        // showStrategyOrder, and both lists of a pair share one AdUnitIds default. For example,
        // mask 0x40 | 0x80 = 0xC0 keeps the given lists but sets the delays to 1000 and 15000.
        this((mask & 1) != 0 ? AdUnitIds.appOpenUnitIds : appOpenAdId,
                (mask & 2) != 0 ? AdUnitIds.appOpenUnitIds : appOpenAdIdOther,
                (mask & 4) != 0 ? AdUnitIds.interstitialUnitIds : interAdId,
                (mask & 8) != 0 ? AdUnitIds.interstitialUnitIds : interAdIdOther,
                (mask & 0x10) != 0 ? AdUnitIds.nativeInterUnitIds : nativeAdId,
                (mask & 0x20) != 0 ? AdUnitIds.nativeInterUnitIds : nativeAdIdOther,
                (mask & 0x40) != 0 ? 1000L : minTimeRedirectMs,
                (mask & 0x80) != 0 ? 15000L : maxTimeRedirectMs,
                (mask & 0x100) != 0 ? CollectionsKt.listOf(new String[]{"app_open", "interstitial"}) : showStrategyOrder);
    }

    /**
     * Writes three ad ids, two delays and a format list into config, replacing what it held; vip
     * selects every Other list at once.
     */
    public final void applyTo(AppStartAdConfig config, boolean vip) {
        config.setAppOpenAdId(new AppOpenAdId(vip ? appOpenAdIdOther : appOpenAdId));
        // The interstitial id takes the chosen list as its first argument, while the native id on
        // the next line takes it as the second; each is paired with a fixed one-element list and a
        // fixed string.
        config.setInterAdId(new InterstitialAdId(vip ? interAdIdOther : interAdId, CollectionsKt.listOf("<>"), "<>"));
        config.setNativeInterAdId(new InterstitialAdId(CollectionsKt.listOf("<>"), vip ? nativeAdIdOther : nativeAdId, "<>"));

        // The min value goes to the interstitial delay and the max value to the app-open delay.
        config.setInterstitialDelayMs(minTimeRedirectMs);
        config.setAppOpenDelayMs(maxTimeRedirectMs);

        // mapNotNull keeps the order of showStrategyOrder and skips null results, so unknown keys
        // vanish and duplicates repeat; for example, [app_open, banner, app_open] yields [AppOpen,
        // AppOpen].
        config.setFormats(CollectionsKt.mapNotNull(showStrategyOrder, it -> {
            AppStartAdConfig.AppStartAdFormat format = null;
            // Any key not matched below leaves format null, which drops it from the result.
            switch (it) {
                case "app_open":
                    format = AppStartAdConfig.AppStartAdFormat.AppOpen;
                    break;

                case "interstitial":
                    format = AppStartAdConfig.AppStartAdFormat.Interstitial;
                    break;

                case "native_inter_and_inter":
                    format = AppStartAdConfig.AppStartAdFormat.NativeInterAndInter;
                    break;

                case "native_interstitial":
                    format = AppStartAdConfig.AppStartAdFormat.NativeInterstitial;
                    break;
            }
            return format;
        }));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SplashAdConfig)) {
            return false;
        }
        SplashAdConfig other = (SplashAdConfig) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses List.equals, so lists
        // must match element by element.
        if (!Intrinsics.areEqual(appOpenAdId, other.appOpenAdId)) {
            return false;
        }
        if (!Intrinsics.areEqual(appOpenAdIdOther, other.appOpenAdIdOther)) {
            return false;
        }
        if (!Intrinsics.areEqual(interAdId, other.interAdId)) {
            return false;
        }
        if (!Intrinsics.areEqual(interAdIdOther, other.interAdIdOther)) {
            return false;
        }
        if (!Intrinsics.areEqual(nativeAdId, other.nativeAdId)) {
            return false;
        }
        if (!Intrinsics.areEqual(nativeAdIdOther, other.nativeAdIdOther)) {
            return false;
        }
        if (minTimeRedirectMs != other.minTimeRedirectMs) {
            return false;
        }
        if (maxTimeRedirectMs != other.maxTimeRedirectMs) {
            return false;
        }
        if (!Intrinsics.areEqual(showStrategyOrder, other.showStrategyOrder)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-based fold over the fields in declaration order, covering the same fields that
        // equals compares.
        return (((((((appOpenAdId.hashCode() * 31 + appOpenAdIdOther.hashCode()) * 31 + interAdId.hashCode()) * 31
                + interAdIdOther.hashCode()) * 31 + nativeAdId.hashCode()) * 31 + nativeAdIdOther.hashCode()) * 31
                + Long.hashCode(minTimeRedirectMs)) * 31 + Long.hashCode(maxTimeRedirectMs)) * 31
                + showStrategyOrder.hashCode();
    }

    @Override
    public String toString() {
        return "SplashAdConfig(appOpenAdId=" + appOpenAdId + ", appOpenAdIdOther=" + appOpenAdIdOther + ", interAdId="
                + interAdId + ", interAdIdOther=" + interAdIdOther + ", nativeAdId=" + nativeAdId
                + ", nativeAdIdOther=" + nativeAdIdOther + ", minTimeRedirectMs=" + minTimeRedirectMs
                + ", maxTimeRedirectMs=" + maxTimeRedirectMs + ", showStrategyOrder=" + showStrategyOrder + ")";
    }

    /**
     * The marker constructor ignores its argument and delegates to the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
