/*
 * Chooses which ad network serves banner and interstitial placements, using a JSON entry in
 * Firebase Remote Config. Each getter fetches and parses that entry on every call, picks one
 * field, and passes it to parseNetwork, which maps it to an AdNetwork and falls back to ADMOB.
 */
package app.ads2;

import app.ads4.AdNetwork;
import app.config2.AdsTypeConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import app.config.RemoteConfigHelper;

import kotlin.jvm.internal.Intrinsics;

public final class AdNetworkProvider {

    public static final AdNetworkProvider instance = new AdNetworkProvider();

    public static final AdNetwork getPrimaryAdNetwork() {
        RemoteConfigHelper helper = RemoteConfigHelper.INSTANCE;
        String configName = "ads_type_config";
        AdsTypeConfig config = null;
        // Any failure in reading the value or parsing it with Gson is swallowed and leaves config
        // null, so the caller falls back to the default network.
        try {
            String content = FirebaseRemoteConfig.getInstance().getString(configName);
            Intrinsics.checkNotNullExpressionValue(content, "getInstance().getString(configName)");
            AdsTypeConfig adsTypeConfig = helper.getGson().fromJson(content, new TypeToken<AdsTypeConfig>() {
            }.getType());

            config = adsTypeConfig;
        }catch (Throwable ignore){

        }

        return instance.parseNetwork(config != null ? config.getBannerAdsType() : null);
    }

    public static final AdNetwork getSecondaryAdNetwork() {
        RemoteConfigHelper helper = RemoteConfigHelper.INSTANCE;
        String configName = "ads_type_config";
        AdsTypeConfig config = null;
        try {
            String content = FirebaseRemoteConfig.getInstance().getString(configName);
            Intrinsics.checkNotNullExpressionValue(content, "getInstance().getString(configName)");
            AdsTypeConfig adsTypeConfig = helper.getGson().fromJson(content, new TypeToken<AdsTypeConfig>() {
            }.getType());

            config = adsTypeConfig;
        }catch (Throwable ignore){

        }

        // Same fetch and fallback as the primary getter, but reads the interstitial type field.
        return instance.parseNetwork(config != null ? config.getInterstitialAdsType() : null);
    }

    /**
     * Only exact, case-sensitive matches are recognized. Null, empty or any other string yields
     * ADMOB, so "AdMob" reaches ADMOB through the final fallback and not the first branch.
     */
    public final AdNetwork parseNetwork(String raw) {
        if (Intrinsics.areEqual(raw, "admob")) {
            return AdNetwork.ADMOB;
        } else if (Intrinsics.areEqual(raw, "applovin")) {
            return AdNetwork.APPLOVIN;
        } else return AdNetwork.ADMOB;
    }
}
