/*
 * Keeps a cache of ads of one format (app open, interstitial or native), with one slot per ad unit
 * id, and answers questions about what that cache holds. The slot list, the loader, the analytics
 * format and the age limit are each derived lazily from the ad class on first use, so an
 * unsupported class fails only when the loader or the format is first read. Subclasses implement
 * loadAds: they use getLoader to request an ad for each id and store each result into the matching
 * slot. Each slot's ad, loading flag and timestamp are the shared state that the query methods
 * read. Freshness is checked against the wall clock each time, so a query's answer can change
 * without any call.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ads2.AdAnalytics;

import app.ads.manager.NativeAdHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public abstract class AdMediator<T> {

    /**
     * Ad unit ids in the order that slot indexes follow: slot i caches the ad requested with
     * adIds.get(i).
     */
    public final List<String> adIds;
    // App open ads stay valid for 4 hours, other formats for 1 hour
    public final Lazy<Integer> maxAgeHours = LazyKt.lazy(new Function0<Integer>() {
        public final Integer invoke() {
            return Intrinsics.areEqual(adClass, AppOpenAd.class) ? Integer.valueOf(4) : 1;
        }

    });
    public final Class<T> adClass;
    public final List<Object> params;
    /**
     * Picks the platform loader that matches adClass. The cast is unchecked, so adClass must agree
     * with T for stored ads to have the right type.
     */
    public final Lazy<AdLoader2<T>> loader = LazyKt.lazy(new Function0<AdLoader2<T>>() {
        public final AdLoader2<T> invoke() {
            Class<T> cls = adClass;
            AdLoader2 result;
            if (Intrinsics.areEqual(cls, AppOpenAd.class)) {
                result = new AppOpenLoader();
            } else if (Intrinsics.areEqual(cls, InterstitialAd.class)) {
                result = new InterstitialLoader();
            } else if (Intrinsics.areEqual(cls, NativeAdHolder.class)) {
                // The first NativeAdOptions among the params, if any
                NativeAdOptions options = null;
                for (Object param : params) {
                    if (param instanceof NativeAdOptions) {
                        options = (NativeAdOptions) param;
                        break;
                    }
                }
                result = new NativeLoader(options);
            } else {
                // Thrown on the first getLoader call, not in the constructor, so a mediator with
                // an unsupported class exists until it first tries to load.
                throw new IllegalArgumentException(adClass.getName() + " is not supported in MediationEngine");
            }
            return (AdLoader2<T>) result;
        }

    });
    public final Lazy<AdAnalytics.AdFormat> adFormat = LazyKt.lazy(new Function0<AdAnalytics.AdFormat>() {
        public final AdAnalytics.AdFormat invoke() {
            Class<T> cls = adClass;
            if (Intrinsics.areEqual(cls, AppOpenAd.class)) {
                return AdAnalytics.AdFormat.AppOpen;
            }
            if (Intrinsics.areEqual(cls, InterstitialAd.class)) {
                return AdAnalytics.AdFormat.Interstitial;
            }
            if (Intrinsics.areEqual(cls, NativeAdHolder.class)) {
                return AdAnalytics.AdFormat.Native;
            }
            // The same failure as the loader lazy; it is first raised when getAdFormat runs, for
            // example while logging a load request.
            throw new IllegalArgumentException(adClass.getName() + " is not supported in MediationEngine");
        }

    });
    /**
     * Built once, on the first getSlots call, with one slot per id present at that time, each
     * given the format's age limit; ids added to the list afterwards get no slot.
     */
    public final Lazy<List<CacheSlot<T>>> slots = LazyKt.lazy(new Function0<List<CacheSlot<T>>>() {
        public final List<CacheSlot<T>> invoke() {
            Iterable<String> ids = adIds;
            List<CacheSlot<T>> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (String id : ids) {
                result.add(new CacheSlot<T>(getMaxAgeHours()));
            }
            return result;
        }

    });
    /**
     * Wall-clock milliseconds when the current load round began; the finish time minus this value
     * is logged as the load latency.
     */
    public long requestStartTime;
    /**
     * Error code of the last round that ended with no fresh ad, or null after a round that ended
     * with one; subclasses write it through setErrorCode.
     */
    public Integer errorCode;

    public AdMediator(List<String> adIds, Class<T> adClass, List<?> params) {
        this.adIds = adIds;
        this.adClass = adClass;
        this.params = (List<Object>) params;
    }

    /**
     * True as soon as one slot has an ad within its age limit; an expired ad alone does not count.
     */
    public final boolean hasLoadedAd() {
        List<CacheSlot<T>> slotList = getSlots();
        if ((slotList instanceof Collection) && slotList.isEmpty()) {
            return false;
        }
        Iterator<CacheSlot<T>> iterator = slotList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            if (iterator.next().hasFreshAd()) {
                return true;
            }
        }
    }

    /**
     * A slot is loadable when it is not loading and has no fresh ad, which includes a slot holding
     * an expired ad; false for an empty slot list.
     */
    public final boolean hasLoadableSlot() {
        List<CacheSlot<T>> slotList = getSlots();
        if ((slotList instanceof Collection) && slotList.isEmpty()) {
            return false;
        }
        Iterator<CacheSlot<T>> iterator = slotList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            CacheSlot<T> slot = iterator.next();
            if (!slot.hasFreshAd() && !slot.isLoading()) {
                return true;
            }
        }
    }

    /**
     * True if any slot still has its loading flag set, that is, a request is in flight.
     */
    public final boolean hasPendingRequest() {
        List<CacheSlot<T>> slotList = getSlots();
        if ((slotList instanceof Collection) && slotList.isEmpty()) {
            return false;
        }
        Iterator<CacheSlot<T>> iterator = slotList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            if (iterator.next().isLoading()) {
                return true;
            }
        }
    }

    /**
     * Looks for a slot that still holds an ad past its age limit, such as an interstitial stored
     * 61 minutes ago.
     */
    public final boolean hasExpiredAd() {
        List<CacheSlot<T>> slotList = getSlots();
        if ((slotList instanceof Collection) && slotList.isEmpty()) {
            return false;
        }
        Iterator<CacheSlot<T>> iterator = slotList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            CacheSlot<T> slot = iterator.next();
            if (slot.getAd() != null && !slot.isFresh()) {
                return true;
            }
        }
    }

    /**
     * True only when every slot holds a fresh ad, and also for an empty slot list, since then no
     * slot fails the check.
     */
    public final boolean allSlotsLoaded() {
        List<CacheSlot<T>> slotList = getSlots();
        if ((slotList instanceof Collection) && slotList.isEmpty()) {
            return true;
        }
        Iterator<CacheSlot<T>> iterator = slotList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return true;
            }
            CacheSlot<T> slot = iterator.next();
            if (!slot.hasFreshAd()) {
                return false;
            }
        }
    }

    // Index of the first slot holding a fresh ad, or null when no slot has one.
    public final Integer findFirstLoadedIndex() {
        if (!hasLoadedAd()) {
            return null;
        }
        List<CacheSlot<T>> slotList = getSlots();
        int index = 0;
        Iterator<CacheSlot<T>> iterator = slotList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Reached only if the fresh ads that hasLoadedAd found have aged out before this
                // walk checks them again; the caller then gets -1, not null. For slots [expired,
                // fresh, fresh] the walk stops at 1.
                index = -1;
                break;
            }
            CacheSlot<T> slot = iterator.next();
            if (slot.hasFreshAd()) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * StaggeredMediator implements this: it calls the no-argument callback when a round ends with
     * at least one fresh ad, and otherwise the two-argument one with the error code and message;
     * either may be null.
     */
    public abstract void loadAds(Context context, Function0<Unit> function0, Function2<? super Integer, ? super String, Unit> function2);

    /**
     * Kotlin default-argument form of loadAds: bits 2 and 4 of the mask leave the callbacks null.
     */
    public static final void loadAds$default(AdMediator mediator, Context context, Function0 onLoaded, Function2 onFailed, int mask, Object marker) {
        // The marker argument is ignored; for example, mask 6 passes both callbacks as null.
        mediator.loadAds(context, (mask & 2) != 0 ? null : onLoaded, (mask & 4) != 0 ? null : onFailed);
    }

    /**
     * Number of slots holding a fresh ad.
     */
    public final int getLoadedCount() {
        // Counts by hasFreshAd, so expired ads and slots still loading are left out; for example,
        // slots [fresh, expired, loading] give 1.
        int loaded = 0;
        for (CacheSlot<T> slot : getSlots()) {
            if (slot.hasFreshAd()) {
                loaded++;
            }
        }
        return loaded;
    }

    public final List<String> getAdIds() {
        return this.adIds;
    }

    public final AdLoader2<T> getLoader() {
        // Reading this runs the lazy loader choice, which throws for an unsupported ad class.
        return (AdLoader2) this.loader.getValue();
    }

    public final long getRequestStartTime() {
        return this.requestStartTime;
    }

    public final AdAnalytics.AdFormat getAdFormat() {
        return (AdAnalytics.AdFormat) this.adFormat.getValue();
    }

    public final int getMaxAgeHours() {
        // Each slot uses this as its age limit in hours; CacheSlot.isFresh turns it into
        // milliseconds.
        return ((Number) this.maxAgeHours.getValue()).intValue();
    }

    public final Integer getErrorCode() {
        return this.errorCode;
    }

    public final void setErrorCode(Integer num) {
        this.errorCode = num;
    }

    public final List<CacheSlot<T>> getSlots() {
        // Returns the same list instance on every call, so a slot change made through it is seen
        // by every query method.
        return (List) this.slots.getValue();
    }

    public final void setRequestStartTime(long j) {
        this.requestStartTime = j;
    }

    /**
     * Holds at most one ad for one ad id, plus the time it was stored and whether a request is in
     * flight.
     */
    public static final class CacheSlot<T> {
        public final int maxAgeHours;
        public T ad;
        /**
         * Milliseconds at which storeAd ran; it stays 0 until then, which isFresh treats as long
         * expired.
         */
        public long loadedAt;
        public boolean loading;

        public CacheSlot(int maxAgeHours) {
            this.maxAgeHours = maxAgeHours;
        }

        public final T getAd() {
            return this.ad;
        }

        /**
         * Hands the ad to the caller and empties the slot, so later calls get null and the slot
         * counts as loadable again; loadedAt is left as it was.
         */
        public final T takeAd() {
            T ad = this.ad;
            this.ad = null;
            return ad;
        }

        public final boolean hasFreshAd() {
            return (this.ad != null) && isFresh();
        }

        public final boolean isLoading() {
            return this.loading;
        }

        public final void setLoading(boolean value) {
            this.loading = value;
        }

        /**
         * Also clears the loading flag that was set before the request was posted, ending the
         * in-flight state.
         */
        public final void storeAd(T ad, long now) {
            this.ad = ad;
            this.loadedAt = now;
            this.loading = false;
        }

        public final boolean isFresh() {
            // The limit in milliseconds is hours times 3,600,000. With 1 hour, an ad stored at
            // time t is fresh until just before t + 3,600,000, and one stored 4,000,000 ms ago is
            // stale.
            return System.currentTimeMillis() - loadedAt < ((long) maxAgeHours) * 3600000L;
        }
    }

    /**
     * A common request interface over the three ad formats: it loads one ad for the given id and
     * passes either the ad or the LoadAdError to the matching callback.
     */
    public interface AdLoader2<T> {
        void load(Context context, String str, Function1<? super T, Unit> function1, Function1<? super LoadAdError, Unit> function12);
    }

    public static final class InterstitialLoader implements AdLoader2<InterstitialAd> {
        @Override
        public void load(Context context, String adId, Function1<? super InterstitialAd, Unit> onAdLoaded,
                Function1<? super LoadAdError, Unit> onAdFailedToLoad) {
            // Uses the application context and a new default request on each call, and forwards
            // the SDK callback to the two functions.
            InterstitialAd.load(context.getApplicationContext(), adId, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            onAdLoaded.invoke(ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            onAdFailedToLoad.invoke(error);
                        }
                    });
        }
    }

    public static final class AppOpenLoader implements AdLoader2<AppOpenAd> {
        @Override
        public void load(Context context, String adId, Function1<? super AppOpenAd, Unit> onAdLoaded,
                Function1<? super LoadAdError, Unit> onAdFailedToLoad) {
            // Follows the same pattern as InterstitialLoader, for app open ads.
            AppOpenAd.load(context.getApplicationContext(), adId, new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            onAdLoaded.invoke(ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            onAdFailedToLoad.invoke(error);
                        }
                    });
        }
    }

    public static final class NativeLoader implements AdLoader2<NativeAdHolder> {
        /**
         * Null when no NativeAdOptions was among the mediator's params; load then falls back to
         * options that start video muted.
         */
        public final NativeAdOptions options;

        public NativeLoader(NativeAdOptions options) {
            this.options = options;
        }

        @Override
        public void load(Context context, String adId, Function1<? super NativeAdHolder, Unit> onAdLoaded,
                Function1<? super LoadAdError, Unit> onAdFailedToLoad) {
            // Keeps the loaded ad so the listener can forward clicks to it
            final Ref.ObjectRef<NativeAdHolder> loadedAd = new Ref.ObjectRef<>();
            // Each load call builds its own AdLoader, so loadedAd holds only the ad from this
            // request.
            AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), adId)
                    .forNativeAd(ad -> {
                        NativeAdHolder holder = new NativeAdHolder(ad);
                        // Stored before onAdLoaded runs, so a click reported after delivery finds
                        // the holder and its onClick.
                        loadedAd.element = holder;
                        onAdLoaded.invoke(holder);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            NativeAdHolder holder = loadedAd.element;
                            // A click that arrives before any ad is delivered, or whose holder has
                            // no onClick, is dropped.
                            if (holder != null) {
                                Function0<Unit> onClick = holder.getOnClick();
                                if (onClick != null) {
                                    onClick.invoke();
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            // Load failures for native ads arrive through this AdListener, not
                            // through the native-ad callback.
                            onAdFailedToLoad.invoke(error);
                        }
                    });
            NativeAdOptions adOptions = options;
            if (adOptions == null) {
                adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build();
            }
            AdLoader adLoader = builder.withNativeAdOptions(adOptions).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
