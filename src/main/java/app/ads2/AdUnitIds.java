/*
 * Holds the app's ad unit identifiers as static constants, grouped into the AdConfig, AdUnit,
 * BannerAdId, InterstitialAdId and AppOpenAdId holders that other code reads by field name.
 */
package app.ads2;

import java.util.List;

import app.ids.AdConfig;
import app.ids.AdUnit;
import app.ids.AppOpenAdId;
import app.ids.BannerAdId;
import app.ids.InterstitialAdId;

import kotlin.collections.CollectionsKt;

public final class AdUnitIds {
    public static final AdUnitIds instance = new AdUnitIds();

    public static final List<String> appOpenUnitIds = CollectionsKt.listOf("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2");
    public static final List<String> interstitialUnitIds = CollectionsKt.listOf("YOUR_AD_UNIT_ID_3");
    public static final List<String> nativeInterUnitIds = CollectionsKt.listOf("YOUR_AD_UNIT_ID_4");
    public static final BannerAdId nativeAdUnits = new BannerAdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_5"),
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_6"),
            "<>", "<>");
    public static final AdConfig openAppUnit = new AdConfig(CollectionsKt.listOf("YOUR_AD_UNIT_ID_7"));
    /**
     * Takes two id lists, with two ids in the first and one in the second, and an empty final
     * string.
     */
    public static final InterstitialAdId mediumNativeUnits = new InterstitialAdId(CollectionsKt.listOf("YOUR_AD_UNIT_ID_8", "YOUR_AD_UNIT_ID_9"), CollectionsKt.listOf("YOUR_AD_UNIT_ID_10"), "");
    public static final AdConfig exitUnits = new AdConfig(CollectionsKt.listOf("YOUR_AD_UNIT_ID_11", "YOUR_AD_UNIT_ID_12"));
    /**
     * inlineUnit, collapsibleUnit and openAppUnit are three separate AdConfig objects whose lists
     * hold the same single id.
     */
    public static final AdConfig inlineUnit = new AdConfig(CollectionsKt.listOf("YOUR_AD_UNIT_ID_7"));
    public static final AdConfig collapsibleUnit = new AdConfig(CollectionsKt.listOf("YOUR_AD_UNIT_ID_7"));
    public static final AdUnit splashAdUnit = new AdUnit("YOUR_AD_UNIT_ID_13", "<>");
    public static final AppOpenAdId reelUnits = new AppOpenAdId(CollectionsKt.listOf("YOUR_AD_UNIT_ID_14", "YOUR_AD_UNIT_ID_15"));
    /**
     * introUnits fills only the first id list and resultUnits only the second, leaving the other
     * list empty.
     */
    public static final InterstitialAdId introUnits = new InterstitialAdId(CollectionsKt.listOf("YOUR_AD_UNIT_ID_16"), CollectionsKt.emptyList(), "<>");
    public static final InterstitialAdId resultUnits = new InterstitialAdId(CollectionsKt.emptyList(), CollectionsKt.listOf("YOUR_AD_UNIT_ID_17"), "<>");
    /**
     * The tool screens' names for the placements above.
     */
    public static final AdConfig OPEN_APP_UNIT = openAppUnit;
    /**
     * These aliases point at the same objects as the fields they copy. OPEN_APP_UNIT and
     * OPTIMIZE_FILE are therefore one instance, and editing openAppUnit changes both placements.
     */
    public static final AdConfig OPTIMIZE_FILE = openAppUnit;
    public static final AdConfig CONFIRM_NATIVE = inlineUnit;
    /**
     * The format chooser's banner reuses the nativeAdUnits object itself.
     */
    public static final BannerAdId BANNER_CHOOSE_FORMAT = nativeAdUnits;
}
