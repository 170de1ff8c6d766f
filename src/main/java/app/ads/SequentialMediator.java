/*
 * loadAds checks for a pending request and a loadable slot, stamps the start time, logs the
 * request and starts loadFrom at the index LoadOrder picks. loadFrom moves by step, skipping fresh
 * slots, and asks the loader for one ad id. Success stores the ad and ends the walk; failure
 * clears the loading flag and moves on. finish reports success or the last error and logs the
 * response with the elapsed time.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

import java.util.List;

import ads2.AdAnalytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Waterfall over the ad ids: one request at a time, starting at the slot the load order picks and
 * moving one slot per failure, until a slot fills or the list runs out. Slots that already hold a
 * fresh ad are passed over.
 */
public abstract class SequentialMediator<T> extends AdMediator<T> {
    public final LoadOrder loadOrder;
    /**
     * +1 walks towards the end of the list, -1 towards its start.
     */
    public final int step;

    public SequentialMediator(List<String> adIds, Class<T> adClass, List<?> params, LoadOrder loadOrder, int step) {
        super(adIds, adClass, params);
        this.loadOrder = loadOrder;
        this.step = step;
    }

    @Override
    public void loadAds(Context context, Function0<Unit> onLoaded, Function2<? super Integer, ? super String, Unit> onFailed) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An empty id list throws before any state changes or any request is logged.
        if (getAdIds().isEmpty()) {
            throw new IllegalArgumentException("adIds must have at least 1 item");
        }
        // One walk at a time; a walk in flight already covers the empty slots.
        if (hasPendingRequest() || !hasLoadableSlot()) {
            return;
        }
        setRequestStartTime(System.currentTimeMillis());
        AdAnalytics.INSTANCE.logSendAdRequest(context, getAdFormat());
        loadFrom(context, this.loadOrder.startIndexFor(getAdIds()), null, onLoaded, onFailed);
    }

    private void loadFrom(final Context context, final int index, LoadAdError lastError, final Function0<Unit> onLoaded, final Function2<? super Integer, ? super String, Unit> onFailed) {
        // Walking off either end ends the walk. When every slot was skipped, lastError is null and
        // finish reports success.
        if (index < 0 || index >= getAdIds().size()) {
            finish(context, lastError, onLoaded, onFailed);
            return;
        }
        final CacheSlot<T> slot = getSlots().get(index);
        // A skip carries the previous error forward unchanged.
        if (slot.hasFreshAd()) {
            loadFrom(context, index + this.step, lastError, onLoaded, onFailed);
            return;
        }
        // Only the failure callback below clears this flag here.
        slot.setLoading(true);
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        // The loader gets the application context, so its callbacks hold no activity.
        getLoader().load(applicationContext, getAdIds().get(index), (T ad) -> {
            slot.storeAd(ad, System.currentTimeMillis());
            // One success ends the walk, and the slots after it stay empty until the next loadAds.
            finish(context, null, onLoaded, onFailed);
            return Unit.INSTANCE;
        }, (LoadAdError error) -> {
            slot.setLoading(false);
            // Example with step +1 and three ids: failures at 0 and 1 lead on to 2. A failure
            // there steps to 3, which is out of range, so finish receives the error from slot 2.
            loadFrom(context, index + this.step, error, onLoaded, onFailed);
            return Unit.INSTANCE;
        });
    }

    /**
     * Success when any slot holds a fresh ad, including one cached before this walk; otherwise
     * the error of the last request is reported.
     */
    private void finish(Context context, LoadAdError lastError, Function0<Unit> onLoaded, Function2<? super Integer, ? super String, Unit> onFailed) {
        // Elapsed time since loadAds stamped the start of this walk.
        long taken = System.currentTimeMillis() - getRequestStartTime();
        if (hasLoadedAd() || lastError == null) {
            setErrorCode(null);
            if (onLoaded != null) {
                onLoaded.invoke();
            }
            AdAnalytics.INSTANCE.logReceiveAdResponse(context, getAdFormat(), null, taken);
            return;
        }
        // The code stays readable through getErrorCode until a later success clears it.
        setErrorCode(lastError.getCode());
        if (onFailed != null) {
            onFailed.invoke(lastError.getCode(), lastError.getMessage());
        }
        AdAnalytics.INSTANCE.logReceiveAdResponse(context, getAdFormat(), lastError.getCode(), taken);
    }
}
