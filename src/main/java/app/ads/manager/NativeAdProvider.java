/*
 * Wraps one AdMediator for NativeAdHolder, chosen lazily from the load order AdsInitializer
 * reports at first use. Every loading call goes through loadAds with the application context, and
 * the many state getters only read mediator checks. obtainAd finds the first loaded index and
 * takes the ad out of that slot. When asked, it starts a new load straight away.
 */
package app.ads.manager;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.List;

import app.ads.AdMediator;
import app.ads.BottomUpMediator;
import app.ads.StaggeredMediator;
import app.ads.TopDownMediator;
import app.ads3.AdsInitializer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Cache of native ads for one list of ad unit ids. The ads are loaded by a mediator that follows
 * the process-wide load order; taking an ad removes it from its slot and may start the next load.
 */
public final class NativeAdProvider {
    public final List<String> adIds;
    public final NativeAdOptions options;
    /**
     * Built on first use; the options travel to the native loader through the mediator params.
     */
    public final Lazy<AdMediator<NativeAdHolder>> mediator = LazyKt.lazy(new Function0<AdMediator<NativeAdHolder>>() {
        @Override
        public final AdMediator<NativeAdHolder> invoke() {
            // Null options give empty params, so the loader receives no NativeAdOptions.
            List<Object> params = NativeAdProvider.this.options == null
                    ? CollectionsKt.emptyList()
                    : CollectionsKt.listOf(NativeAdProvider.this.options);
            List<String> list = NativeAdProvider.this.adIds;
            // Read once, so a later change to the load order does not affect a mediator already
            // built. A null order makes the switch throw NullPointerException.
            switch (AdsInitializer.INSTANCE.getLoadOrder()) {
                case TopDownSequential:
                    return new TopDownMediator<>(list, NativeAdHolder.class, params);
                case BottomUpSequential:
                    return new BottomUpMediator<>(list, NativeAdHolder.class, params);
                case Parallel:
                    return new StaggeredMediator<>(list, NativeAdHolder.class, params);
                default:
                    // Reached only by a LoadOrder constant that has no case above.
                    throw new NoWhenBranchMatchedException();
            }
        }
    });

    public NativeAdProvider(List<String> adIds, NativeAdOptions options) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");
        this.adIds = adIds;
        this.options = options;
    }

    /**
     * Kotlin default-argument form: bit 2 of the mask leaves the options null.
     */
    public NativeAdProvider(List<String> adIds, NativeAdOptions options, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 builds a provider with null options, so the mediator gets empty params.
        this(adIds, (mask & 2) != 0 ? null : options);
    }

    public final AdMediator<NativeAdHolder> getMediator() {
        // The first call builds the mediator through the lazy.
        return (AdMediator) this.mediator.getValue();
    }

    public final void loadAds(Context context, Function0<Unit> onLoaded, Function2<? super Integer, ? super String, Unit> onFailed) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        // Every load path of this class ends here with the application context.
        getMediator().loadAds(applicationContext, onLoaded, onFailed);
    }

    public final void loadAd(Context context, Function0<Unit> onLoaded, Function2<? super Integer, ? super String, Unit> onFailed) {
        loadAds(context, onLoaded, onFailed);
    }

    /**
     * Starts filling the empty slots ahead of the next take.
     */
    public final void prefetch(Context context, Function0<Unit> onLoaded, Function2<? super Integer, ? super String, Unit> onFailed) {
        loadAds(context, onLoaded, onFailed);
    }

    public static final void loadAd$default(NativeAdProvider provider, Context context, Function0 onLoaded, Function2 onFailed, int mask, Object marker) {
        // Bit 2 drops onLoaded and bit 4 drops onFailed; for example, mask 6 loads with no
        // callbacks.
        provider.loadAd(context, (mask & 2) != 0 ? null : onLoaded, (mask & 4) != 0 ? null : onFailed);
    }

    public static final void prefetch$default(NativeAdProvider provider, Context context, Function0 onLoaded, Function2 onFailed, int mask, Object marker) {
        // Same mask rule as loadAd$default.
        provider.prefetch(context, (mask & 2) != 0 ? null : onLoaded, (mask & 4) != 0 ? null : onFailed);
    }

    /**
     * True while a request is in flight.
     */
    public final boolean isLoading() {
        return getMediator().hasPendingRequest();
    }

    public final boolean hasPendingRequest() {
        return getMediator().hasPendingRequest();
    }

    /**
     * Returns the pending-request state, the same value as isLoading and hasPendingRequest.
     */
    public final boolean isPreloaded() {
        return getMediator().hasPendingRequest();
    }

    /**
     * Same mediator checks as the interstitial and app open controllers: "failed" is
     * allSlotsLoaded and "loaded" is hasExpiredAd, the pair the reload of expired ads reads.
     */
    public final boolean isAdFailed() {
        return getMediator().allSlotsLoaded();
    }

    public final boolean isAdLoaded() {
        return getMediator().hasExpiredAd();
    }

    /**
     * True when a slot holds a fresh ad that can be taken.
     */
    public final boolean isAdReady() {
        return getMediator().hasLoadedAd();
    }

    /**
     * isAdLoadedState, isAvailable and isReady all give the same answer as isAdReady.
     */
    public final boolean isAdLoadedState() {
        return getMediator().hasLoadedAd();
    }

    public final boolean isAvailable() {
        return getMediator().hasLoadedAd();
    }

    public final boolean isReady() {
        return getMediator().hasLoadedAd();
    }

    public final Integer getErrorCode() {
        // Null unless the last finished load failed, for the sequential mediators.
        return getMediator().getErrorCode();
    }

    /**
     * Number of fresh ads waiting to be taken.
     */
    public final Integer getSize() {
        return getMediator().getLoadedCount();
    }

    public final Integer getAdIndex() {
        // Null when no slot holds a fresh ad, which obtainAd relies on.
        return getMediator().findFirstLoadedIndex();
    }

    /**
     * Takes the first fresh ad out of its slot, or returns null when there is none. With reload
     * set a load starts right after, so the slot fills again for the next caller.
     */
    public final NativeAdHolder obtainAd(Context context, boolean reload) {
        Intrinsics.checkNotNullParameter(context, "context");
        Integer index = getAdIndex();
        // Without an index the result is null and no slot is touched.
        NativeAdHolder holder = index == null ? null : getMediator().getSlots().get(index.intValue()).takeAd();
        if (reload) {
            // The reload runs even when nothing was taken. For the sequential mediators it returns
            // early if a walk is pending or no slot can load.
            loadAds(context, null, null);
        }
        return holder;
    }

    public final NativeAdHolder fetchNativeAd(Context context, boolean reload) {
        // fetchNativeAd and fetchHolder are plain aliases of obtainAd with the same reload rule.
        return obtainAd(context, reload);
    }

    public final NativeAdHolder fetchHolder(Context context, boolean reload) {
        return obtainAd(context, reload);
    }
}
