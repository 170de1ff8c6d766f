/*
 * Resolves ad unit id lists for each format, gets or creates the matching controller, and routes
 * load, readiness and show calls to it, with most instance methods gated by the canShowAds
 * supplier. Each build method starts from the config's ids, lets a JSON override read from
 * Firebase Remote Config replace them, and in test mode swaps them for test units; the resulting
 * key picks the controller. Controllers under fixed floor keys are loaded alongside and preferred
 * at show time when loaded. Bind methods add banner or native views whose list index is the handle
 * later calls take, and onDestroy releases this instance's views, controllers and pending delayed
 * show.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adconfig.AppOpenConfig;
import app.adconfig.BannerConfig;
import app.adconfig.InterstitialConfig;
import app.adconfig.NativeConfig;
import app.adconfig.SpamConfig;

import ads2.AdAnalytics;

import ads.banner.BannerAdsView;
import ads.banner.NativeAdsView;

import ads.BannerAdController;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mj.ConsentManager;
import mj.NetworkMonitor;

import app.ads.manager.AppOpenAdManager;
import app.ads.manager.BaseAdController;
import controller.FullscreenAdController;
import app.ads.manager.InterstitialAdController;
import app.ads.manager.InterstitialNativeAdController;
import app.ads.manager.NativeAdController;
import app.ads.manager.NativeAdProvider;

import app.ads4.AdClickListener;
import app.ads4.AdCloseListener;
import app.ads4.AdListener2;
import app.ads4.AdLoadListener;
import app.ads4.AdType;
import app.ads4.AppOpenListener;
import app.ads4.BannerAdType;
import app.ads4.CollapseStateListener;
import app.ads4.AdEventListener;
import app.ads4.ProcessState;

import app.dialog2.AdShower;
import app.dialog3.ProgressDialog;

import go.app.sdk.ads.AdProvider;

import json.ConfigParser;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import remote.AppOpenOverride;
import remote.BannerOverride;
import remote.InterstitialOverride;
import remote.NativeOverride;

import app.ads3.AdsInitializer;

import app.ids.AdConfig;
import app.ids.AdId;
import app.ids.AdUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Central entry point for banner, native, interstitial, app open and fullscreen ads.
 * Loaded controllers are shared between instances through static maps keyed by the joined ad unit ids.
 */
public final class AdManager implements AdProvider {

    /**
     * Single companion object; the field on the next line is a second name for the same instance,
     * so either can be used.
     */
    public static final Companion Companion = new Companion(null);
    public static final Companion companion = Companion;
    /**
     * Interstitial-type controllers under the buildInterstitialIds key; a FLOOR_NATIVE_INTER key
     * contains the "--+--" separator, which keeps it apart from a plain list of the same ids.
     */
    public static final ConcurrentHashMap<String, BaseAdController> interstitialMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the single unit id, or in test mode by the one fixed test unit, so then every
     * fullscreen load shares a single controller.
     */
    public static final ConcurrentHashMap<String, FullscreenAdController> fullscreenMap = new ConcurrentHashMap<>();
    /**
     * App open controllers under the buildAppOpenIds key; the floor entry, when present, sits
     * under "floor_app_open_key" in this same map.
     */
    public static final ConcurrentHashMap<String, AppOpenAdManager> appOpenMap = new ConcurrentHashMap<>();
    /**
     * Native providers under the buildIds key; both bindNativeAd and loadNativeInto get or create
     * entries here.
     */
    public static final ConcurrentHashMap<String, NativeAdProvider> nativeMap = new ConcurrentHashMap<>();
    /**
     * Keys added through the exclude methods; preloadAll skips these entries, while direct loads
     * through an instance still load them.
     */
    public static final Set<String> interstitialExcluded = new LinkedHashSet<>();
    public static final Set<String> appOpenExcluded = new LinkedHashSet<>();
    public static final Set<String> nativeExcluded = new LinkedHashSet<>();
    /**
     * Created on first use and bound to the main looper, so a posted preloadAll runs on the main
     * thread; scheduleReload clears everything pending on it before posting.
     */
    public static final Lazy<Handler> reloadHandler = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns (key, ids) for an app open slot. The key is first joined from the config ids
         * with "-" (["a","b"] gives "a-b"); a Remote Config override with non-null ids replaces
         * the ids. Outside test mode the key is re-joined from the final ids, so an override
         * changes the key; in test mode both the key and the ids come from the config ids alone,
         * and the override is read but has no effect on the result.
         */
        public final Pair<String, List<String>> buildAppOpenIds(AppOpenConfig config) {
            List<String> ids = config.getAdId().getIds();
            // A limit of -1 joins every id, so the "..." truncation marker never appears and the
            // key grows with the list.
            String key = CollectionsKt.joinToString(ids, "-", "", "", -1, "...", null);
            String configKey = config.getConfigKey();
            // A null config key skips the remote lookup entirely and the config ids stand.
            if (configKey != null) {
                ConfigParser parser = ConfigParser.INSTANCE;
                Object parsed = null;
                // Any exception from Remote Config or Gson, and a blank value, leave parsed null,
                // so a bad or missing override silently falls back to the config ids.
                try {
                    String json = FirebaseRemoteConfig.getInstance().getString(configKey);
                    Intrinsics.checkNotNullExpressionValue(json, "getInstance().getString(configName)");
                    if (!StringsKt.isBlank(json)) {
                        parsed = ConfigParser.access$getGson(parser).fromJson(json, new ConfigIdsToken());
                    }
                } catch (Throwable ignored) {
                }
                AppOpenOverride override = (AppOpenOverride) parsed;
                if (override != null) {
                    List<String> remote = override.getIds();
                    if (remote != null) {
                        ids = remote;
                    }
                }
            }
            if (AdsInitializer.instance.isTestMode()) {
                // The picked slot gets Google's test unit, every other id gets a "_dummy" suffix
                int idx = AdsInitializer.instance.getInitOrder().pickIndex(config.getAdId().getIds());
                Iterable<String> source = config.getAdId().getIds();
                List<String> dest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                Iterator<String> iterator = source.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int next = index + 1;
                    // The index turns negative only after passing Integer.MAX_VALUE, and then this
                    // throws instead of wrapping around.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    String id = (String) item;
                    String str = index == idx ? "ca-app-pub-3940256099942544/9257395921" : id + "_dummy";
                    dest.add(str);
                    index = next;
                }
                ids = dest;
            } else {
                key = CollectionsKt.joinToString(ids, "-", "", "", -1, "...", null);
            }
            return TuplesKt.to(key, ids);
        }

        /**
         * Walks the interstitial, app open and native maps in turn and starts a load on each
         * controller that is not excluded, not already preloaded (or, for native, loading) and not
         * marked failed. Floor entries live in the same maps, so they are reloaded too unless
         * their key is excluded. Fullscreen controllers are not visited.
         */
        public static final void preloadAll(Context context) {
            AdAnalytics.INSTANCE.trackPreloadStart(context);
            for (Map.Entry<String, BaseAdController> entry : interstitialMap.entrySet()) {
                Intrinsics.checkNotNullExpressionValue(entry, "interstitialMap.entries");
                String key = entry.getKey();
                BaseAdController manager = entry.getValue();
                if (interstitialExcluded.contains(key)) {
                    continue;
                }
                if (manager.isPreloaded()) {
                    continue;
                }
                if (manager.isAdFailed()) {
                    continue;
                }
                // isAdReady only decides whether the reload is reported to analytics; the load
                // below runs either way.
                if (manager.isAdReady()) {
                    AdAnalytics.INSTANCE.trackReload(context, "interstitial");
                }
                manager.loadAd(context);
            }
            for (Map.Entry<String, AppOpenAdManager> entry2 : appOpenMap.entrySet()) {
                Intrinsics.checkNotNullExpressionValue(entry2, "appOpenMap.entries");
                String key2 = entry2.getKey();
                AppOpenAdManager manager2 = entry2.getValue();
                if (appOpenExcluded.contains(key2)) {
                    continue;
                }
                if (manager2.isAdPreloaded()) {
                    continue;
                }
                if (manager2.isAdFailed()) {
                    continue;
                }
                // Same rule as for interstitials: a loaded app open ad is reported and then loaded
                // again.
                if (manager2.isAdLoaded()) {
                    AdAnalytics.INSTANCE.trackReload(context, "app_open");
                }
                manager2.loadAd(context);
            }
            for (Map.Entry<String, NativeAdProvider> entry3 : nativeMap.entrySet()) {
                Intrinsics.checkNotNullExpressionValue(entry3, "nativeMap.entries");
                String key3 = entry3.getKey();
                NativeAdProvider provider = entry3.getValue();
                if (nativeExcluded.contains(key3)) {
                    continue;
                }
                // Native providers are skipped while a load is in flight, where the other two
                // formats check a preloaded flag.
                if (provider.isLoading()) {
                    continue;
                }
                if (provider.isAdFailed()) {
                    continue;
                }
                if (provider.isAdLoaded()) {
                    AdAnalytics.INSTANCE.trackReload(context, "native");
                }
                Intrinsics.checkNotNullExpressionValue(provider, "wrapper");
                // Loads with only the context; the two remaining arguments are left to the
                // method's defaults.
                NativeAdProvider.loadAd$default(provider, context, null, null, 6, null);
            }
        }

        /**
         * Debounced reload: each call that passes every gate cancels whatever is pending on the
         * shared handler and then either preloads at once, on the calling thread, when delayMs is
         * 0 or less, or posts one preload after delayMs. Example: calls at 0 ms and 1000 ms, each
         * with 3000 ms, give a single preloadAll at 4000 ms. A call stopped by a gate returns
         * before the cancel, so an earlier pending reload stays in place.
         */
        public final void scheduleReload(Context context, boolean isPremium, long delayMs) {
            Intrinsics.checkNotNullParameter(context, "context");
            AdsInitializer initializer = AdsInitializer.instance;
            if (!initializer.isCanLoad()) {
                return;
            }
            // The reload runs only when this flag is true; loadAds passes the connection state
            // here.
            if (!isPremium) {
                return;
            }
            if (!initializer.isAllNetworksInitialized()) {
                return;
            }
            // A missing consent manager counts as no objection; only an existing one that reports
            // no consent stops the reload.
            ConsentManager consentManager = initializer.getConsentManager();
            if (consentManager != null && !consentManager.isConsentGranted()) {
                return;
            }
            getHandler().removeCallbacksAndMessages(null);
            if (delayMs <= 0L) {
                preloadAll(context);
            } else {
                getHandler().postDelayed(() -> scheduleReload$lambda$0(context), delayMs);
            }
        }

        /**
         * Body of the posted reload; the context captured when scheduling is held until it runs.
         */
        public static final void scheduleReload$lambda$0(Context $context) {
            Intrinsics.checkNotNullParameter($context, "$context");
            preloadAll($context);
        }

        /**
         * Floor entries sit in the shared maps under fixed keys; each getter returns null while no
         * entry exists under its key.
         */
        public final NativeAdProvider getFloorNative() {
            return (NativeAdProvider) nativeMap.get("floor_native_key");
        }

        public final AppOpenAdManager getFloorAppOpen() {
            return (AppOpenAdManager) appOpenMap.get("floor_app_open_key");
        }

        public final BaseAdController getFloorInterstitial() {
            return (BaseAdController) interstitialMap.get("floor_interstitial_key");
        }

        /**
         * The first call creates the main-looper handler; later calls return the same one.
         */
        public final Handler getHandler() {
            return (Handler) reloadHandler.getValue();
        }

        /**
         * Returns key, ids and resolved type. Default ids follow the config type: primary ids,
         * secondary ids, or for FLOOR_NATIVE_INTER primary ids, the separator, then secondary ids
         * (["i1"] and ["n1"] give ["i1","--+--","n1"] and key "i1---+---n1"). A remote override
         * may change the type and any list; lists it leaves null fall back to the config. Outside
         * test mode the key is re-joined from the final ids; in test mode the default key stays
         * while test units replace the resolved ids.
         */
        public final Triple<String, List<String>, AdType> buildInterstitialIds(InterstitialConfig config) {
            AdType adType = config.getAdType();
            List<String> ids;
            switch (adType) {
                case INTERSTITIAL:
                    ids = config.getAdId().getIds();
                    break;
                case NATIVE_INTER:
                    ids = config.getAdId().getSecondaryIds();
                    break;
                case FLOOR_NATIVE_INTER:
                    // "--+--" separates the interstitial ids from the native ids
                    ids = CollectionsKt.plus(CollectionsKt.plus(config.getAdId().getIds(), "--+--"), config.getAdId().getSecondaryIds());
                    break;
                default:
                    // Any AdType outside the three handled values throws here.
                    throw new NoWhenBranchMatchedException();
            }
            String key = CollectionsKt.joinToString(ids, "-", "", "", -1, "...", null);
            String configKey = config.getConfigKey();
            if (configKey != null) {
                ConfigParser parser = ConfigParser.INSTANCE;
                Object parsed = null;
                try {
                    String json = FirebaseRemoteConfig.getInstance().getString(configKey);
                    Intrinsics.checkNotNullExpressionValue(json, "getInstance().getString(configName)");
                    if (!StringsKt.isBlank(json)) {
                        parsed = ConfigParser.access$getGson(parser).fromJson(json, new FloorConfigToken());
                    }
                } catch (Throwable ignored) {
                }
                InterstitialOverride override = (InterstitialOverride) parsed;
                if (override != null) {
                    // A null type keeps the config's type; an unrecognised string falls back to
                    // INTERSTITIAL, not to the config's type.
                    String remoteType = override.getType();
                    if (remoteType != null) {
                        switch (remoteType) {
                            case "native_inter":
                                adType = AdType.NATIVE_INTER;
                                break;
                            case "interstitial":
                                adType = AdType.INTERSTITIAL;
                                break;
                            case "floor_native_inter":
                                adType = AdType.FLOOR_NATIVE_INTER;
                                break;
                            default:
                                adType = AdType.INTERSTITIAL;
                                break;
                        }
                    }
                    // Ids follow the resolved type, so a type change with null override lists
                    // switches to the config's other list. Example: config INTERSTITIAL and remote
                    // "native_inter" with no lists give the config's secondary ids.
                    switch (adType) {
                        case INTERSTITIAL:
                            ids = override.getIds();
                            if (ids == null) {
                                ids = config.getAdId().getIds();
                            }
                            break;
                        case NATIVE_INTER:
                            ids = override.getSecondaryIds();
                            if (ids == null) {
                                ids = config.getAdId().getSecondaryIds();
                            }
                            break;
                        case FLOOR_NATIVE_INTER: {
                            List<String> remote = override.getIds();
                            // Each half of the floor list falls back to the config independently,
                            // so an override may replace only the interstitial part or only the
                            // native part.
                            List<String> base = CollectionsKt.plus(remote == null ? config.getAdId().getIds() : remote, "--+--");
                            List<String> remoteSecondary = override.getSecondaryIds();
                            ids = CollectionsKt.plus(base, remoteSecondary == null ? config.getAdId().getSecondaryIds() : remoteSecondary);
                            break;
                        }
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
            }
            AdsInitializer initializer = AdsInitializer.instance;
            // Test mode acts on the resolved ids, override included, unlike buildAppOpenIds, which
            // rebuilds from the config ids.
            if (initializer.isTestMode()) {
                int index = 0;
                ArrayList<String> dest;
                switch (adType) {
                    case INTERSTITIAL: {
                        // INTERSTITIAL and FLOOR_NATIVE_INTER pick the slot with the config's load
                        // order; NATIVE_INTER below uses the initializer's init order instead.
                        int idx = config.getLoadOrder().pickIndex(ids);
                        dest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
                        for (Object item : ids) {
                            int next = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            String id = (String) item;
                            dest.add(index == idx ? "ca-app-pub-3940256099942544/1033173712" : id + "_dummy");
                            index = next;
                        }
                        ids = dest;
                        break;
                    }
                    case NATIVE_INTER: {
                        int idx = initializer.getInitOrder().pickIndex(ids);
                        dest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
                        for (Object item : ids) {
                            int next = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            String id = (String) item;
                            dest.add(index == idx ? "ca-app-pub-3940256099942544/2247696110" : id + "_dummy");
                            index = next;
                        }
                        ids = dest;
                        break;
                    }
                    case FLOOR_NATIVE_INTER: {
                        int idx = config.getLoadOrder().pickIndex(ids);
                        // The separator's position is found in the resolved list; that entry is
                        // copied unchanged, so initAd can still split the list at it.
                        int separator = ids.indexOf("--+--");
                        ArrayList<String> floorDest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
                        for (Object item : ids) {
                            int next = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            String id = (String) item;
                            // The picked slot is checked first, so it wins even if it lands on the
                            // separator or the first native id. Example:
                            // ["i1","i2","--+--","n1","n2"] with idx 0 give [the INTERSTITIAL
                            // case's test unit, "i2_dummy", "--+--", the NATIVE_INTER case's test
                            // unit, "n2_dummy"].
                            if (index == idx) {
                                id = "ca-app-pub-3940256099942544/1033173712";
                            } else if (index != separator) {
                                if (index == separator + 1) {
                                    id = "ca-app-pub-3940256099942544/2247696110";
                                } else {
                                    id = id + "_dummy";
                                }
                            }
                            floorDest.add(id);
                            index = next;
                        }
                        ids = floorDest;
                        break;
                    }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                key = CollectionsKt.joinToString(ids, "-", "", "", -1, "...", null);
            }
            return new Triple<>(key, ids, adType);
        }

        /**
         * A non-null remote ids list becomes a fresh AdConfig built from those ids alone, which
         * then goes through buildIds; the key therefore comes from the remote ids whenever they
         * exist, in test mode as well.
         */
        public final Pair<String, List<String>> buildNativeIds(NativeConfig config) {
            AdConfig adId = config.getAdId();
            String configKey = config.getConfigKey();
            if (configKey != null) {
                ConfigParser parser = ConfigParser.INSTANCE;
                Object parsed = null;
                try {
                    String json = FirebaseRemoteConfig.getInstance().getString(configKey);
                    Intrinsics.checkNotNullExpressionValue(json, "getInstance().getString(configName)");
                    if (!StringsKt.isBlank(json)) {
                        parsed = ConfigParser.access$getGson(parser).fromJson(json, new NativeConfigToken());
                    }
                } catch (Throwable ignored) {
                }
                NativeOverride override = (NativeOverride) parsed;
                if (override != null) {
                    List<String> remote = override.getIds();
                    if (remote != null) {
                        adId = new AdConfig(remote);
                    }
                }
            }
            return buildIds(adId);
        }

        /**
         * The key is always joined from the given ids, in test mode too, so test and live runs
         * resolve the same native key. In test mode the slot chosen by the init order gets the
         * test unit and every other id a "_dummy" suffix, as in buildAppOpenIds.
         */
        public final Pair<String, List<String>> buildIds(AdConfig adId) {
            AdsInitializer initializer = AdsInitializer.instance;
            List<String> ids;
            if (initializer.isTestMode()) {
                int idx = initializer.getInitOrder().pickIndex(adId.getIds());
                Iterable<String> source = adId.getIds();
                ArrayList<String> dest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                Iterator<String> iterator = source.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int next = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    String id = (String) item;
                    String str = index == idx ? "ca-app-pub-3940256099942544/2247696110" : id + "_dummy";
                    dest.add(str);
                    index = next;
                }
                ids = dest;
            } else {
                ids = adId.getIds();
            }
            return TuplesKt.to(CollectionsKt.joinToString(adId.getIds(), "-", "", "", -1, "...", null), ids);
        }

        /**
         * A floor provider, whenever one exists, is returned whether or not it is ready; otherwise
         * the keyed provider, or null when none was created.
         */
        public final NativeAdProvider getNativeAd(AdConfig adId) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            String key = buildIds(adId).getFirst();
            NativeAdProvider floor = getFloorNative();
            return floor == null ? (NativeAdProvider) nativeMap.get(key) : floor;
        }

        public final void excludeAppOpen(AppOpenConfig config) {
            Intrinsics.checkNotNullParameter(config, "config");
            String key = buildAppOpenIds(config).getFirst();
            appOpenExcluded.add(key);
        }

        public final void excludeInterstitial(InterstitialConfig config) {
            Intrinsics.checkNotNullParameter(config, "config");
            String key = buildInterstitialIds(config).getFirst();
            interstitialExcluded.add(key);
        }

        /**
         * True when either the floor provider or the keyed one is ready; a missing provider counts
         * as not ready.
         */
        public final boolean isNativeReady(AdConfig adId) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            String key = buildIds(adId).getFirst();
            NativeAdProvider floor = getFloorNative();
            boolean ready = true;
            if (!(floor != null && floor.isAdReady())) {
                NativeAdProvider main = (NativeAdProvider) nativeMap.get(key);
                if (!(main != null && main.isAdReady())) {
                    ready = false;
                }
            }
            return ready;
        }

        /**
         * Same pattern as isNativeReady, with isLoading: a load in flight on either provider
         * counts.
         */
        public final boolean isNativeLoading(AdConfig adId) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            String key = buildIds(adId).getFirst();
            NativeAdProvider floor = getFloorNative();
            boolean loading = true;
            if (!(floor != null && floor.isLoading())) {
                NativeAdProvider main = (NativeAdProvider) nativeMap.get(key);
                if (!(main != null && main.isLoading())) {
                    loading = false;
                }
            }
            return loading;
        }

        /**
         * No canShowAds gate applies here. Get or create: putIfAbsent lets concurrent callers
         * agree on one provider, the first that reached the map, and a losing fresh instance is
         * dropped unused. Then the keyed provider and, when present, the floor provider both start
         * a load.
         */
        public final void loadNativeInto(Context context, AdConfig adId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(adId, "adId");
            Pair<String, List<String>> resolved = buildIds(adId);
            String key = resolved.getFirst();
            List<String> ids = resolved.getSecond();
            ConcurrentHashMap<String, NativeAdProvider> map = nativeMap;
            NativeAdProvider cached = map.get(key);
            if (cached == null) {
                NativeAdProvider fresh = new NativeAdProvider(ids, null, 2, null);
                NativeAdProvider winner = map.putIfAbsent(key, fresh);
                cached = winner != null ? winner : fresh;
            }
            NativeAdProvider.loadAd$default(cached, context, null, null, 6, null);
            NativeAdProvider floor = getFloorNative();
            if (floor != null) {
                NativeAdProvider.loadAd$default(floor, context, null, null, 6, null);
            }
        }

        /**
         * Reload of expired ads on reconnect, consent and foreground: the connection state decides
         * (offline means no reload).
         */
        public final void loadAds(Context context, boolean connected, long delayMs) {
            // connected lands in scheduleReload's flag, so false returns before the pending reload
            // is cancelled and leaves any earlier scheduled reload in place.
            scheduleReload(context, connected, delayMs);
        }

        /**
         * Configs handed over here are one-off (splash): their ads are left out of the reload of
         * expired ads.
         */
        public final void setInterstitialConfig(InterstitialConfig config) {
            // Only records the config's key in the exclusion set; no controller is created, stored
            // or loaded by this call.
            excludeInterstitial(config);
        }

        /**
         * Adds the app open key to its exclusion set; in test mode that key comes from the config
         * ids, not from an override.
         */
        public final void setResumeAdConfig(AppOpenConfig config) {
            excludeAppOpen(config);
        }

        /**
         * Native slots keyed by their unit ids, as the start screens ask about them.
         */
        public final boolean isAdLoaded(AdId adId) {
            // Any AdId is accepted, because asAdConfig rewraps it first.
            return isNativeReady(asAdConfig(adId));
        }

        public final boolean isAdLoading(AdId adId) {
            return isNativeLoading(asAdConfig(adId));
        }

        public final void loadAd(Context context, AdId adId) {
            loadNativeInto(context, asAdConfig(adId));
        }

        /**
         * Same answer as isNativeReady: true when the floor or the keyed provider is ready.
         */
        public final boolean isNativeFilled(AdConfig adId) {
            return isNativeReady(adId);
        }

        /**
         * Non-AdConfig ids are rewrapped from getIds only, so the key matches buildIds on the same
         * id list.
         */
        public final AdConfig asAdConfig(AdId adId) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            return adId instanceof AdConfig ? (AdConfig) adId : new AdConfig(adId.getIds());
        }

        /**
         * Static forwarders to the companion methods of the same names, returning raw Pair and
         * Triple types.
         */
        public static final Pair access$buildAppOpenIds(Companion companion, AppOpenConfig config) {
            return companion.buildAppOpenIds(config);
        }

        public static final AppOpenAdManager access$getFloorAppOpen(Companion companion) {
            return companion.getFloorAppOpen();
        }

        public static final BaseAdController access$getFloorInterstitial(Companion companion) {
            return companion.getFloorInterstitial();
        }

        public static final NativeAdProvider access$getFloorNative(Companion companion) {
            return companion.getFloorNative();
        }

        public static final Triple access$buildInterstitialIds(Companion companion, InterstitialConfig config) {
            return companion.buildInterstitialIds(config);
        }

        public static final Pair access$buildNativeIds(Companion companion, NativeConfig config) {
            return companion.buildNativeIds(config);
        }
    }

    /**
     * Evaluated afresh on every gated call, so ads can be switched off at any time; false turns
     * most loads into no-ops and most shows into an immediate close callback.
     */
    public final Function0<Boolean> canShowAds;
    /**
     * Show paths require at least STARTED, except where spamSkip bypasses the check.
     */
    public final Lifecycle lifecycle;
    /**
     * showAdWithOptions reads isConnected from this monitor; when it is null, connectivity plays
     * no part in choosing the show path.
     */
    public final NetworkMonitor consent;
    /**
     * Handed to the banner and native managers when they are first created.
     */
    public final ConsentManager userPrefs;
    /**
     * Show settings passed to every controller show and spam-limit check made by this instance.
     */
    public final SpamConfig adSettings;

    /**
     * Controllers this instance last resolved; the same objects stay in the static maps and may be
     * used by other instances.
     */
    public BaseAdController interstitialAd;
    public FullscreenAdController fullscreenAd;
    public AppOpenAdManager appOpenAd;

    /**
     * Configs stored by the last gated init; show and readiness methods return early while they
     * are null.
     */
    public InterstitialConfig interstitialConfig;
    public AppOpenConfig appOpenConfig;

    /**
     * Lazily created lists whose positions are the indexes the bind methods return; entries are
     * only appended, and onDestroy clears them all at once.
     */
    public final Lazy bannerViews;
    public final Lazy bannerManager;
    public final Lazy nativeViews;
    public final Lazy nativeManager;

    /**
     * Main-thread handler for the 500 ms delayed interstitial show; onDestroy empties it.
     */
    public final Handler mainHandler;

    /**
     * Settings, network monitor and consent manager references are taken once here from the
     * initializer and kept for this instance's life.
     */
    public AdManager(Function0<Boolean> canShowAds, Lifecycle lifeCycle) {
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        this.canShowAds = canShowAds;
        this.lifecycle = lifeCycle;
        AdsInitializer initializer = AdsInitializer.instance;
        this.adSettings = initializer.getShowConfig();
        this.consent = initializer.getNetworkMonitor();
        this.userPrefs = initializer.getConsentManager();
        this.bannerViews = LazyKt.lazy(() -> new ArrayList());
        this.bannerManager = LazyKt.lazy(() -> new BannerAdController(this.canShowAds, this.consent, this.userPrefs, this.lifecycle));
        this.nativeViews = LazyKt.lazy(() -> new ArrayList());
        this.nativeManager = LazyKt.lazy(() -> new ads.NativeAdController(this.canShowAds, this.consent, this.userPrefs, this.lifecycle));
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Body of the delayed show: it shows first, then clears the processing flag and dismisses the
     * dialog, so the flag is lowered even when the show path ends in the fallback callback.
     */
    public static final void finishDelayedShow(
            ProgressDialog $progress, boolean spamSkip, AdManager this$0,
            AdCloseListener fallbackCallback, Activity $activity,
            BaseAdController $ad, InterstitialConfig $config
    ) {
        Intrinsics.checkNotNullParameter($progress, "$progress");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($activity, "$activity");
        showInterstitialOrFallback(spamSkip, this$0, fallbackCallback, $activity, $ad, $config);
        ProcessState.INSTANCE.setProcessing(false);
        $progress.dismiss();
    }

    /**
     * Decides what to show after the gates. Unless spamSkip, a screen below STARTED gets only the
     * close callback, and AdShower may take over, in which case the callback is left to the lambda
     * it receives. Otherwise a loaded floor controller is shown with a default InterstitialConfig,
     * else the given controller with the caller's config.
     */
    public static final void showInterstitialOrFallback(
            boolean spamSkip, AdManager this$0, AdCloseListener fallbackCallback,
            Activity activity, BaseAdController ad, InterstitialConfig config
    ) {
        if (!spamSkip && !this$0.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return;
        }
        boolean z = false;
        if (!spamSkip && AdShower.INSTANCE.showIfEligible(activity, false, this$0.canShowAds, () -> {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return Unit.INSTANCE;
        })) {
            return;
        }
        BaseAdController floor = Companion.getFloorInterstitial();
        // isAdLoadedState decides only whether the floor is used; the given controller is shown
        // without a loaded check here.
        if (floor != null && floor.isAdLoadedState()) {
            z = true;
        }
        if (z) {
            BaseAdController floorAd = Companion.getFloorInterstitial();
            if (floorAd != null) {
                floorAd.show(activity, this$0.lifecycle, fallbackCallback, new InterstitialConfig(), this$0.adSettings);
            }
        } else {
            ad.show(activity, this$0.lifecycle, fallbackCallback, config, this$0.adSettings);
        }
    }

    /**
     * Gated: when ads are off the config is not stored, so a later showAppOpen closes at once.
     * Otherwise the config is kept, the keyed controller is got or created with the config's load
     * order, and a load starts only when isShowOnResume is set.
     */
    public void loadAppOpen(Context context, AppOpenConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        if (!this.canShowAds.invoke().booleanValue()) return;
        this.appOpenConfig = config;
        Pair<String, List<String>> resolved = Companion.buildAppOpenIds(config);
        String key = resolved.getFirst();
        List<String> ids = resolved.getSecond();
        ConcurrentHashMap<String, AppOpenAdManager> map = appOpenMap;
        AppOpenAdManager cached = map.get(key);
        if (cached == null) {
            AppOpenAdManager created = new AppOpenAdManager(ids, config.getLoadOrder());
            AppOpenAdManager winner = map.putIfAbsent(key, created);
            cached = winner != null ? winner : created;
        }
        this.appOpenAd = cached;
        if (config.isShowOnResume()) {
            this.preloadAppOpen(context);
        }
    }

    /**
     * No canShowAds gate here. The single unit id is the map key; in test mode every call maps to
     * the same test unit and so the same controller. With preload, a load starts with the
     * activity's base context.
     */
    public void loadFullscreen(Activity activity, AdUnit adId, boolean preload) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adId, "adId");
        String id;
        if (AdsInitializer.instance.isTestMode()) {
            id = "ca-app-pub-3940256099942544/5224354917";
        } else {
            id = adId.getId();
        }
        ConcurrentHashMap<String, FullscreenAdController> map = fullscreenMap;
        FullscreenAdController cached = map.get(id);
        if (cached == null) {
            FullscreenAdController created = new FullscreenAdController(id);
            FullscreenAdController winner = map.putIfAbsent(id, created);
            cached = winner != null ? winner : created;
        }
        this.fullscreenAd = cached;
        if (preload) {
            Context baseContext = activity.getBaseContext();
            Intrinsics.checkNotNullExpressionValue(baseContext, "activity.baseContext");
            this.preloadFullscreen(baseContext);
        }
    }

    /**
     * An index from a failed bind (-1), past the list or from before onDestroy finds no view and
     * gives false.
     */
    public boolean isBannerShown(int index) {
        BannerAdsView v = CollectionsKt.getOrNull(this.getBannerViews(), index);
        if (v == null) {
            return false;
        }
        return v.wasShown();
    }

    public boolean isBannerLoading(int index) {
        BannerAdsView v = CollectionsKt.getOrNull(this.getBannerViews(), index);
        if (v == null) {
            return false;
        }
        return v.isLoading();
    }

    /**
     * Gated; loads this instance's controller and the floor one, either of which may be missing.
     */
    public void preloadAppOpen(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!this.canShowAds.invoke().booleanValue()) return;
        AppOpenAdManager ad = this.appOpenAd;
        if (ad != null) {
            ad.loadAd(context);
        }
        AppOpenAdManager floor = Companion.getFloorAppOpen();
        if (floor != null) {
            floor.loadAd(context);
        }
    }

    /**
     * Gated; reloads the banner at index with its method's default argument, and an unknown index
     * does nothing.
     */
    public void refreshBanner(int index) {
        if (!this.canShowAds.invoke().booleanValue()) return;
        BannerAdsView v = CollectionsKt.getOrNull(this.getBannerViews(), index);
        if (v != null) {
            BannerAdsView.loadAds$default(v, false, 1, null);
        }
    }

    /**
     * When ads are off, the current controller's listener is told the load failed, with the
     * default code and message, and no load starts. Otherwise this instance's controller and the
     * floor controller both load.
     */
    public void preloadInterstitial(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!this.canShowAds.invoke().booleanValue()) {
            BaseAdController ad = this.interstitialAd;
            if (ad != null) {
                AdLoadListener callback = ad.getListener();
                if (callback != null) {
                    AdLoadListener.Companion.notifyFailed$default(callback, 0, null, 3, null);
                }
            }
            return;
        }
        BaseAdController ad = this.interstitialAd;
        if (ad != null) {
            ad.loadAd(context);
        }
        BaseAdController floor = Companion.getFloorInterstitial();
        if (floor != null) {
            floor.loadAd(context);
        }
    }

    /**
     * Closes at once when ads are off, no config is stored or the screen is below STARTED;
     * isPremium true skips the AdShower step. Past the gates the shared count rises by one, then a
     * ready floor controller is shown with a default AppOpenConfig, else this instance's
     * controller with the stored config; when that controller is null nothing shows and no
     * callback fires.
     */
    public void showAppOpen(Activity activity, boolean isPremium, AppOpenListener fallbackCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final AppOpenConfig config = this.appOpenConfig;
        if (!this.canShowAds.invoke().booleanValue() || config == null) {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return;
        } else if (!this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return;
        } else if (!isPremium && AdShower.INSTANCE.showIfEligible(activity, false, this.canShowAds, () -> {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return Unit.INSTANCE;
        })) {
            return;
        } else {
            // The count rises before the choice, even when neither controller ends up showing
            // anything.
            AdPreferences.INSTANCE.setCount(AdPreferences.INSTANCE.getCount() + 1);
            AppOpenAdManager floor = Companion.getFloorAppOpen();
            boolean z = true;
            if (floor == null || !floor.isAdReady()) {
                z = false;
            }
            if (z) {
                AppOpenAdManager floor2 = Companion.getFloorAppOpen();
                if (floor2 != null) {
                    floor2.showAd(activity, fallbackCallback, new AppOpenConfig(), this.adSettings);
                }
                return;
            }
            AppOpenAdManager ad = this.appOpenAd;
            if (ad != null) {
                ad.showAd(activity, fallbackCallback, config, this.adSettings);
            }
            return;
        }
    }

    /**
     * Gated; starts the native view's own load, and an unknown index does nothing.
     */
    public void loadNativeAt(int index) {
        if (!this.canShowAds.invoke().booleanValue()) return;
        NativeAdsView v = CollectionsKt.getOrNull(this.getNativeViews(), index);
        if (v != null) {
            v.loadAd();
        }
    }

    /**
     * No canShowAds gate here; when no fullscreen controller was resolved nothing shows and the
     * listener is never called.
     */
    public void showFullscreen(Activity activity, AdEventListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }
        FullscreenAdController ad = this.fullscreenAd;
        if (ad != null) {
            ad.show(activity, listener);
        }
    }

    /**
     * Sets the click listener on the native view at index; no load starts, and an unknown index is
     * ignored.
     */
    @Override
    public void loadAd(int index, AdListener2 listener) {
        NativeAdsView v = CollectionsKt.getOrNull(this.getNativeViews(), index);
        if (v == null) return;
        v.setAdClickedListener(listener);
    }

    /**
     * Gated; when ads are off the config is not stored and showAdWithOptions later closes at once.
     * Otherwise it resolves ids and type, gets or creates a controller whose class follows the
     * type, stores config and controller, and preloads only when the config is enabled.
     */
    @Override
    public void initAd(Context context, InterstitialConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        if (!this.canShowAds.invoke().booleanValue()) return;
        this.interstitialConfig = config;
        Triple<String, List<String>, AdType> resolved = Companion.buildInterstitialIds(config);
        String key = resolved.getFirst();
        List<String> ids = resolved.getSecond();
        AdType adType = resolved.getThird();
        BaseAdController fresh;
        // Each case reuses whatever controller is cached under the key and builds one only on a
        // miss, with putIfAbsent deciding races.
        switch (adType) {
            case INTERSTITIAL: {
                ConcurrentHashMap<String, BaseAdController> map = interstitialMap;
                BaseAdController cached = map.get(key);
                if (cached == null) {
                    fresh = new InterstitialAdController(ids, config.getLoadOrder());
                    BaseAdController winner = map.putIfAbsent(key, fresh);
                    cached = winner != null ? winner : fresh;
                }
                fresh = cached;
                break;
            }
            case NATIVE_INTER: {
                ConcurrentHashMap<String, BaseAdController> map = interstitialMap;
                BaseAdController cached = map.get(key);
                if (cached == null) {
                    // This is the app.ads.manager controller, not the ads.NativeAdController
                    // behind getNativeManager.
                    fresh = new NativeAdController(ids, config.isCloseButtonVisible(), config.isRepeatable());
                    BaseAdController winner = map.putIfAbsent(key, fresh);
                    cached = winner != null ? winner : fresh;
                }
                fresh = cached;
                break;
            }
            case FLOOR_NATIVE_INTER: {
                ConcurrentHashMap<String, BaseAdController> map = interstitialMap;
                BaseAdController cached = map.get(key);
                if (cached == null) {
                    // Ids before the separator are interstitial units, ids after it are native units
                    int separator = ids.indexOf("--+--");
                    // Example: ["i1","--+--","n1","n2"] has the separator at position 1, giving
                    // floor ids ["i1"] and native ids ["n1","n2"]; the separator itself goes to
                    // neither list.
                    List<String> floorIds = new ArrayList<>();
                    int index = 0;
                    for (Object element : ids) {
                        int position = index;
                        index++;
                        if (position < 0) CollectionsKt.throwIndexOverflow();
                        String id = (String) element;
                        if (position < separator) {
                            floorIds.add(id);
                        }
                    }
                    List<String> nativeIds = new ArrayList<>();
                    index = 0;
                    for (Object element : ids) {
                        int position = index;
                        index++;
                        if (position < 0) CollectionsKt.throwIndexOverflow();
                        String id = (String) element;
                        if (position > separator) {
                            nativeIds.add(id);
                        }
                    }
                    BaseAdController nativeController = new InterstitialNativeAdController(
                            floorIds, nativeIds, config.getLoadOrder());
                    BaseAdController winner = map.putIfAbsent(key, nativeController);
                    cached = winner != null ? winner : nativeController;
                }
                fresh = cached;
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.interstitialAd = fresh;
        // isEnabled only decides the preload; the controller is stored either way.
        if (config.isEnabled()) {
            this.preloadInterstitial(context);
        }
    }

    /**
     * Only attaches the click listener to the banner at index; no load starts, and an unknown
     * index is ignored.
     */
    @Override
    public void preloadAd(int index, AdClickListener listener) {
        BannerAdsView v = CollectionsKt.getOrNull(this.getBannerViews(), index);
        if (v == null) return;
        v.setAdClickedListener(listener);
    }

    /**
     * Returns the new view's index, or -1 when ads are off or on the first show, in which case no
     * view is added. rootView must be a ViewGroup, since it is cast for addView. The index is the
     * list size before the add, so the first bind returns 0.
     */
    @Override
    public int bindNativeAd(View rootView, NativeConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        if (!this.canShowAds.invoke().booleanValue()) return -1;
        if (AdPreferences.INSTANCE.isFirstShow()) return -1;
        int currentIndex = this.getNativeViews().size();
        Pair<String, List<String>> resolved = Companion.buildNativeIds(config);
        String key = resolved.getFirst();
        List<String> ids = resolved.getSecond();
        ConcurrentHashMap<String, NativeAdProvider> map = nativeMap;
        NativeAdProvider cached = map.get(key);
        if (cached == null) {
            NativeAdProvider fresh = new NativeAdProvider(ids, null, 2, null);
            NativeAdProvider winner = map.putIfAbsent(key, fresh);
            cached = winner != null ? winner : fresh;
        }
        NativeAdProvider wrapper = cached;
        Context context = rootView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "rootView.context");
        NativeAdProvider floor = Companion.getFloorNative();
        Intrinsics.checkNotNullExpressionValue(wrapper, "nativeWrapper");
        // The view gets both the floor provider, which may be null, and the keyed one.
        NativeAdsView nativeView = new NativeAdsView(context, ids, config.getAdType(), config.getLoadPolicy(), floor, wrapper, config.isPreloadEnabled());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
        ((ViewGroup) rootView).addView(nativeView, params);
        this.getNativeViews().add(nativeView);
        if (config.isEnabled()) {
            this.loadNativeAt(currentIndex);
        }
        // observe receives the whole list again on every bind, not only the new view.
        this.getNativeManager().observe(this.getNativeViews());
        return currentIndex;
    }

    /**
     * The count changes before the ads gate: it rises by one only when skipFloor, the spam-limit
     * check and first show are all true, and any other mix cancels the rise. The result is true
     * only when ads are on, this or the floor controller is loaded, and both the limit check and
     * first show are false, so a call that keeps the rise returns false. Example: all three true
     * gives count +1 and false.
     */
    @Override
    public boolean isAdReady(boolean skipFloor) {
        BaseAdController ad = this.interstitialAd;
        boolean ready = false;
        if (ad == null) return false;
        InterstitialConfig config = this.interstitialConfig;
        if (config == null) return false;
        boolean firstShow = AdPreferences.INSTANCE.isFirstShow();
        boolean withinLimit = ad.isWithinSpamLimit(config, this.adSettings);
        AdPreferences.INSTANCE.setCount(AdPreferences.INSTANCE.getCount() + 1);
        if (!skipFloor || !withinLimit || !firstShow) {
            AdPreferences.INSTANCE.setCount(AdPreferences.INSTANCE.getCount() - 1);
        }
        if (this.canShowAds.invoke().booleanValue()) {
            if (!ad.isAdLoadedState()) {
                BaseAdController floor = Companion.getFloorInterstitial();
                if (floor != null ? !floor.isAdLoadedState() : true) {
                    return ready;
                }
            }
            if (!withinLimit && !firstShow) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * Returns the banner's index, or -1. Ids, secondary ids, type, size and collapsible start from
     * the config and may each be replaced by the remote override. A collapsible type without a
     * host activity throws IllegalArgumentException to the caller, because that check sits outside
     * the try; failures while building or adding the view are printed and give -1.
     */
    @Override
    public int bindBannerAd(View rootView, BannerConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        if (!this.canShowAds.invoke().booleanValue()) return -1;
        if (AdPreferences.INSTANCE.isFirstShow()) return -1;
        config.validate();
        List<String> adRequest = config.getAdId().getIds();
        List<String> secondaryIds = config.getAdId().getSecondaryIds();
        BannerAdType type = config.getBannerAdType();
        Integer sizeOverride = config.getSizeOverride();
        boolean collapsible = config.isCollapsible();
        String configKey = config.getConfigKey();
        if (configKey != null) {
            ConfigParser parser = ConfigParser.INSTANCE;
            Object parsed;
            try {
                String json = FirebaseRemoteConfig.getInstance().getString(configKey);
                Intrinsics.checkNotNullExpressionValue(json, "getInstance().getString(configName)");
                if (!StringsKt.isBlank(json)) {
                    parsed = ConfigParser.access$getGson(parser).fromJson(json, new BannerConfigToken());
                } else {
                    parsed = null;
                }
            } catch (Throwable e) {
                parsed = null;
            }
            BannerOverride override = (BannerOverride) parsed;
            if (override != null) {
                List<String> remoteIds = override.getIds();
                if (remoteIds != null) {
                    adRequest = remoteIds;
                }
                List<String> remoteSecondary = override.getSecondaryIds();
                if (remoteSecondary != null) {
                    secondaryIds = remoteSecondary;
                }
                String typeString = override.getBannerType();
                if (typeString != null) {
                    // Unknown banner type strings fall back to BANNER, not to the config's type.
                    switch (typeString) {
                        case "normal":
                            type = BannerAdType.BANNER;
                            break;
                        case "collapsible_bottom":
                            type = BannerAdType.COLLAPSIBLE_BOTTOM;
                            break;
                        case "mrec":
                            type = BannerAdType.MREC;
                            break;
                        case "large":
                            type = BannerAdType.LARGE;
                            break;
                        case "collapsible_top":
                            type = BannerAdType.COLLAPSIBLE_TOP;
                            break;
                        default:
                            type = BannerAdType.BANNER;
                            break;
                    }
                }
                // Any numeric size in the override is cut to its int value.
                Number size = override.getSize();
                if (size != null) {
                    sizeOverride = size.intValue();
                }
                Boolean remoteCollapsible = override.isCollapsible();
                if (remoteCollapsible != null) {
                    collapsible = remoteCollapsible;
                }
            }
        }
        // Test mode rebuilds the request list from the config's ids and type, not the override's,
        // and the test unit always takes slot 0 instead of a picked slot; secondary ids, type,
        // size and collapsible keep any override.
        if (AdsInitializer.instance.isTestMode()) {
            List<String> testList;
            switch (config.getBannerAdType()) {
                case COLLAPSIBLE_BOTTOM:
                case COLLAPSIBLE_TOP: {
                    List<String> source = config.getAdId().getIds();
                    List<String> dest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                    Iterator<String> iterator = source.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        int next = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        String id = (String) item;
                        // Example: ["a","b"] gives [test unit, "b_dummy"]; the default branch
                        // below does the same with its own test unit.
                        String str = index == 0 ? "ca-app-pub-3940256099942544/2014213617" : id + "_dummy";
                        dest.add(str);
                        index = next;
                    }
                    testList = dest;
                    break;
                }
                default: {
                    List<String> source2 = config.getAdId().getIds();
                    List<String> dest2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source2, 10));
                    Iterator<String> iterator2 = source2.iterator();
                    int index2 = 0;
                    while (iterator2.hasNext()) {
                        Object item2 = iterator2.next();
                        int next2 = index2 + 1;
                        if (index2 < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        String id2 = (String) item2;
                        String str2 = index2 == 0 ? "ca-app-pub-3940256099942544/6300978111" : id2 + "_dummy";
                        dest2.add(str2);
                        index2 = next2;
                    }
                    testList = dest2;
                    break;
                }
            }
            adRequest = testList;
        }
        // The collapsible check uses the resolved type, override included.
        switch (type) {
            case COLLAPSIBLE_BOTTOM:
            case COLLAPSIBLE_TOP:
                if (config.getHostActivity() == null) {
                    throw new IllegalArgumentException("Activity must be non-null in Collapsible mode");
                }
                break;
            default:
                break;
        }
        try {
            // Index taken before the add, as in bindNativeAd, so it equals the new banner's
            // position.
            int currentIndex = this.getBannerViews().size();
            Context hostActivity = config.getHostActivity();
            // The host activity wins over the root view's context when set.
            Context context = hostActivity == null ? rootView.getContext() : hostActivity;
            Intrinsics.checkNotNullExpressionValue(context, "config.hostActivity ?: rootView.context");
            // Secondary ids are wrapped only when present; null is passed through as no secondary
            // config.
            AdConfig secondary = secondaryIds != null ? new AdConfig(secondaryIds) : null;
            BannerAdsView banner = new BannerAdsView(
                    context,
                    rootView,
                    adRequest,
                    secondary,
                    type,
                    config.getLoadPolicy(),
                    config.getMinHeight(),
                    config.getMaxHeight(),
                    config.getRefreshInterval(),
                    sizeOverride,
                    collapsible
            );
            ((ViewGroup) rootView).addView(banner);
            this.getBannerViews().add(banner);
            if (config.isEnabled()) {
                this.refreshBanner(currentIndex);
            }
            // The banner manager receives the whole list again on every bind.
            this.getBannerManager().observe(this.getBannerViews());
            return currentIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Acts on the banner list: sets the collapse-state listener on the banner at index; an unknown
     * index is ignored.
     */
    @Override
    public void loadNativeAd(int index, CollapseStateListener listener) {
        BannerAdsView v = CollectionsKt.getOrNull(this.getBannerViews(), index);
        if (v == null) return;
        v.setCbStateChangeListener(listener);
    }

    /**
     * Gates in order: ads off or no config or controller, a show already in progress (unless
     * spamSkip), screen below STARTED (unless spamSkip); each ends in the close callback. Past
     * them the shared count rises by one, then the direct path is taken unless isPremium is true,
     * the limit check false, it is not the first show, this controller is loaded and the monitor
     * does not report offline; only then the 500 ms dialog path runs.
     */
    @Override
    public void showAdWithOptions(Activity activity, boolean isPremium, boolean spamSkip, AdCloseListener fallbackCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final InterstitialConfig config = this.interstitialConfig;
        final BaseAdController ad = this.interstitialAd;
        if (!this.canShowAds.invoke().booleanValue() || config == null || ad == null) {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return;
        } else if (!spamSkip && ProcessState.INSTANCE.isProcessing()) {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return;
        } else if (!spamSkip && !this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (fallbackCallback != null) {
                fallbackCallback.onAdClosed();
            }
            return;
        } else {
            AdPreferences.INSTANCE.setCount(AdPreferences.INSTANCE.getCount() + 1);
            // Example: isPremium true, limit false, not first show, own controller loaded,
            // connected gives the dialog path; flipping any one of these shows at once. The floor
            // controller plays no part in this choice.
            if (!isPremium || ad.isWithinSpamLimit(config, this.adSettings) || AdPreferences.INSTANCE.isFirstShow() || !ad.isAdLoadedState() || (this.consent != null && !this.consent.isConnected())) {
                showInterstitialOrFallback(spamSkip, this, fallbackCallback, activity, ad, config);
                return;
            } else {
                // Show a short loading dialog before the interstitial
                ProcessState.INSTANCE.setProcessing(true);
                // The processing flag just set blocks other non-spamSkip shows until
                // finishDelayedShow or onDestroy clears it.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.show();
                final AdManager adManager = this;
                // The posted runnable holds the dialog, activity, controller and config until it
                // runs 500 ms later.
                this.mainHandler.postDelayed(() -> finishDelayedShow(dialog, spamSkip, adManager, fallbackCallback, activity, ad, config), 500L);
            }
        }
    }

    /**
     * Calling the manager getters here creates a manager that was never used, only to release it.
     * Controllers are released (app open gets clear instead) but none of the static map entries
     * are removed.
     */
    @Override
    public void onDestroy() {
        this.getBannerManager().release();
        this.getNativeManager().release();
        this.getBannerViews().clear();
        this.getNativeViews().clear();
        BaseAdController interstitial = this.interstitialAd;
        if (interstitial != null) {
            interstitial.release();
        }
        FullscreenAdController fullscreen = this.fullscreenAd;
        if (fullscreen != null) {
            fullscreen.release();
        }
        AppOpenAdManager appOpen = this.appOpenAd;
        if (appOpen != null) {
            appOpen.clear();
        }
        // A delayed show removed here never runs finishDelayedShow, so the processing flag it set
        // is cleared here (the dialog goes with its screen).
        if (this.mainHandler.hasMessages(0)) ProcessState.INSTANCE.setProcessing(false);
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pair of (floor size, own size); each is null when that controller is missing, and both are
     * null when ads are off.
     */
    public Pair<Integer, Integer> getAppOpenAdSizes() {
        if (!this.canShowAds.invoke().booleanValue()) {
            return TuplesKt.to(null, null);
        }
        AppOpenAdManager floor = Companion.getFloorAppOpen();
        Integer floorSize = floor != null ? floor.getSize() : null;
        AppOpenAdManager ad = this.appOpenAd;
        return TuplesKt.to(floorSize, ad != null ? ad.getSize() : null);
    }

    /**
     * Same shape as getAppOpenAdSizes, for the floor and own interstitial controllers.
     */
    public Pair<Integer, Integer> getInterstitialAdSizes() {
        if (!this.canShowAds.invoke().booleanValue()) {
            return TuplesKt.to(null, null);
        }
        BaseAdController floor = Companion.getFloorInterstitial();
        Integer floorSize = floor != null ? floor.getSize() : null;
        BaseAdController ad = this.interstitialAd;
        return TuplesKt.to(floorSize, ad != null ? ad.getSize() : null);
    }

    /**
     * Same count rule and result as isAdReady, for app open: the limit check here is
     * isBlockedBySpamLimit, and readiness is isAdReady on this or the floor controller.
     */
    public boolean loadAppOpen(boolean skipFloor) {
        AppOpenAdManager ad = this.appOpenAd;
        boolean ready = false;
        if (ad == null) return false;
        AppOpenConfig config = this.appOpenConfig;
        if (config == null) return false;
        boolean firstShow = AdPreferences.INSTANCE.isFirstShow();
        boolean withinLimit = ad.isBlockedBySpamLimit(config, this.adSettings);
        AdPreferences.INSTANCE.setCount(AdPreferences.INSTANCE.getCount() + 1);
        if (!skipFloor || !withinLimit || !firstShow) {
            AdPreferences.INSTANCE.setCount(AdPreferences.INSTANCE.getCount() - 1);
        }
        if (this.canShowAds.invoke().booleanValue()) {
            if (!ad.isAdReady()) {
                AppOpenAdManager floor = Companion.getFloorAppOpen();
                if (floor != null ? !floor.isAdReady() : true) {
                    return ready;
                }
            }
            if (!withinLimit && !firstShow) {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * Static getters exposing the shared maps, sets, handler and instance fields by raw type.
     */
    public static final ConcurrentHashMap access$getAppOpenMap$cp() {
        return appOpenMap;
    }

    public static final Function0 access$getCanShowAds$p(AdManager adManager) {
        return adManager.canShowAds;
    }

    public static final ConsentManager access$getUserPrefs$p(AdManager adManager) {
        return adManager.userPrefs;
    }

    public static final Set access$getAppOpenExcluded$cp() {
        return appOpenExcluded;
    }

    public static final Set access$getInterstitialExcluded$cp() {
        return interstitialExcluded;
    }

    public static final Set access$getNativeExcluded$cp() {
        return nativeExcluded;
    }

    public static final ConcurrentHashMap access$getInterstitialMap$cp() {
        return interstitialMap;
    }

    public static final Lifecycle access$getLifecycle$p(AdManager adManager) {
        return adManager.lifecycle;
    }

    public static final ConcurrentHashMap access$getNativeMap$cp() {
        return nativeMap;
    }

    public static final NetworkMonitor access$getConsent$p(AdManager adManager) {
        return adManager.consent;
    }

    public static final Lazy access$getReloadHandler$cp() {
        return reloadHandler;
    }

    /**
     * The first call creates the manager with this instance's gate, monitor, consent manager and
     * lifecycle.
     */
    public final BannerAdController getBannerManager() {
        return (BannerAdController) this.bannerManager.getValue();
    }

    public final List<NativeAdsView> getNativeViews() {
        return (List) this.nativeViews.getValue();
    }

    /**
     * Lazily created like the banner manager, with the same four arguments.
     */
    public final ads.NativeAdController getNativeManager() {
        return (ads.NativeAdController) this.nativeManager.getValue();
    }

    /**
     * True when the floor or this instance's controller reports preloaded; missing controllers
     * count as not preloaded.
     */
    public boolean isAppOpenReady() {
        AppOpenAdManager floor = Companion.getFloorAppOpen();
        boolean ready = true;
        if (!(floor != null && floor.isAdPreloaded())) {
            AppOpenAdManager ad = this.appOpenAd;
            if (!(ad != null && ad.isAdPreloaded())) {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * Same rule as isAppOpenReady, using isPreloaded on the floor and own interstitial
     * controllers.
     */
    public boolean isInterstitialReady() {
        BaseAdController floor = Companion.getFloorInterstitial();
        boolean ready = true;
        if (!(floor != null && floor.isPreloaded())) {
            BaseAdController ad = this.interstitialAd;
            if (!(ad != null && ad.isPreloaded())) {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * False when no fullscreen controller was resolved through loadFullscreen.
     */
    public boolean isFullscreenReady() {
        FullscreenAdController ad = this.fullscreenAd;
        return ad != null ? ad.isAdReady() : false;
    }

    /**
     * No canShowAds gate here, unlike the interstitial and app open preloads.
     */
    public void preloadFullscreen(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        FullscreenAdController ad = this.fullscreenAd;
        if (ad != null) {
            ad.loadAd(context);
        }
    }

    /**
     * Delegates to the AdProvider default implementation with this instance as the provider.
     */
    @Override
    public void showAd(Activity activity, boolean isPremium, AdCloseListener fallbackCallback) {
        AdProvider.AdProviderDefaults.showAd(this, activity, isPremium, fallbackCallback);
    }

    /**
     * Also delegates to the AdProvider default implementation, passing this instance.
     */
    @Override
    public void showInterstitial(Activity activity, AdCloseListener fallbackCallback) {
        AdProvider.AdProviderDefaults.showInterstitial(this, activity, fallbackCallback);
    }

    /**
     * The tool screens' form: an interstitial unless isPremium holds ads back, as showAd.
     */
    public void showInterstitial(Activity activity, boolean isPremium, AdCloseListener fallbackCallback) {
        // Forwards unchanged, with isPremium passed straight through.
        showAd(activity, isPremium, fallbackCallback);
    }

    /**
     * Loads with the given config: the config is kept for the later show, and the ad is preloaded
     * when the config asks for it.
     */
    public void preloadAppOpen(Context context, AppOpenConfig config) {
        loadAppOpen(context, config);
    }

    /**
     * Same as loadAppOpen(context, config), including its gate and resume preload.
     */
    public void initAppOpen(Context context, AppOpenConfig config) {
        loadAppOpen(context, config);
    }

    /**
     * Forwards to initAd, so its gate and enabled-config preload apply.
     */
    public void preloadInterstitial(Context context, InterstitialConfig config) {
        initAd(context, config);
    }

    /**
     * Another forward to initAd.
     */
    public void load(Context context, InterstitialConfig config) {
        initAd(context, config);
    }

    /**
     * Another forward to initAd.
     */
    public void loadInterstitial(Context context, InterstitialConfig config) {
        initAd(context, config);
    }

    /**
     * Shows the loaded interstitial (or native interstitial) right away.
     */
    public void show(Activity activity, AdCloseListener fallbackCallback) {
        showInterstitial(activity, fallbackCallback);
    }

    /**
     * Forwards to showAdWithOptions, which shows whichever interstitial-type controller initAd
     * stored.
     */
    public void showNative(Activity activity, boolean isPremium, boolean spamSkip, AdCloseListener fallbackCallback) {
        showAdWithOptions(activity, isPremium, spamSkip, fallbackCallback);
    }

    /**
     * Runs when the banner at that index ends a load with no ad.
     */
    public void setOnLoadFailed(int index, Runnable listener) {
        // An unknown index is ignored and the listener is not kept.
        BannerAdsView v = CollectionsKt.getOrNull(this.getBannerViews(), index);
        if (v == null) return;
        v.setLoadFailedListener(listener);
    }

    /**
     * Forwards to preloadAd, which sets the banner click listener.
     */
    public void setBannerListener(int index, AdClickListener listener) {
        preloadAd(index, listener);
    }

    /**
     * Also forwards to preloadAd.
     */
    public void setAdClickListener(int index, AdClickListener listener) {
        preloadAd(index, listener);
    }

    /**
     * Result of the last app open load: 0 when it filled, the error code when it failed, null
     * before any load.
     */
    public LiveData<Integer> getAppOpenStatus() {
        // Each call returns a new LiveData holding a snapshot, so observers see no later change; a
        // request start time of 0 reads as no load yet.
        AppOpenAdManager ad = this.appOpenAd;
        if (ad == null || ad.getAdManager().getRequestStartTime() == 0L) {
            return new MutableLiveData<>(null);
        }
        Integer code = ad.getAdManager().getErrorCode();
        return new MutableLiveData<>(code == null ? 0 : code);
    }

    public LiveData<Integer> getInterstitialStatus() {
        BaseAdController ad = this.interstitialAd;
        // Only an InterstitialAdController exposes a status; native and floor-native controllers
        // give null.
        if (!(ad instanceof InterstitialAdController) || ((InterstitialAdController) ad).getAdManager().getRequestStartTime() == 0L) {
            return new MutableLiveData<>(null);
        }
        Integer code = ((InterstitialAdController) ad).getAdManager().getErrorCode();
        return new MutableLiveData<>(code == null ? 0 : code);
    }

    /**
     * The lazy list is created on first call; onDestroy clears it.
     */
    public final List<BannerAdsView> getBannerViews() {
        return (List) this.bannerViews.getValue();
    }
}
