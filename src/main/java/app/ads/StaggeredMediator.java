/*
 * Loads every slot whose ad is missing or stale, one request per ad id, posting the requests to
 * the main handler 200 ms apart from the last id toward the first. loadAds starts a round,
 * scheduleLoad walks the indexes recursively and marks each chosen slot as loading, and loadSlot
 * issues the platform request and records its outcome. One list of done flags per call, with one
 * flag per id, is shared by all requests of that call. Once every flag is set, the call reports
 * success if any slot holds a fresh ad and failure otherwise, and logs the result and its latency.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ads2.AdAnalytics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class StaggeredMediator<T> extends AdMediator<T> {

    /**
     * Created on first use through MainHandlerProvider, so load requests run on the main looper.
     */
    public final Lazy<Handler> handler = LazyKt.lazy(MainHandlerProvider.INSTANCE);

    public final Handler getHandler() {
        return (Handler) this.handler.getValue();
    }

    public StaggeredMediator(List<String> adIds, Class<T> cls, List<?> params) {
        super(adIds, cls, params);
    }

    @Override
    public void loadAds(Context context, Function0<Unit> onAllLoaded, Function2<? super Integer, ? super String, Unit> onFailed) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An empty id list is rejected. When ids exist but no slot is loadable (all fresh or
        // loading), the call returns without invoking a callback or logging.
        if (getAdIds().isEmpty()) {
            throw new IllegalArgumentException("adIds must have at least 1 item");
        } else if (hasLoadableSlot()) {
            setRequestStartTime(System.currentTimeMillis());
            // Loads still posted from an earlier call stay: their slots are loading, so this call
            // skips them, and they report to that call.
            int startIndex = getAdIds().size() - 1;
            Iterable<String> ids = getAdIds();
            // One done flag per id; all start false and are set as slots are skipped or answered.
            Collection<Boolean> flags = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (String id : ids) {
                flags.add(false);
            }
            List<Boolean> isRequestDone = CollectionsKt.toMutableList(flags);
            // A starting delay of zero means the first loadable slot is posted to run at once.
            scheduleLoad(onAllLoaded, context, onFailed, startIndex, 0L, isRequestDone);
            // Logged once the requests are scheduled, before any of them finish.
            AdAnalytics.INSTANCE.logLoadRequest(context, getAdFormat());
        }
    }

    // Walks the slots from the given index down to 0, posting each request 200 ms after the previous one.
    private final void scheduleLoad(Function0<Unit> onAllLoaded, final Context context, final Function2<? super Integer, ? super String, Unit> onFailed, final int index, long delayMs, final List<Boolean> isRequestDone) {
        // Slots that are already fresh or loading are marked done and skipped without adding
        // delay. For example, with ids [a, b, c] and b fresh, c is posted at 0 ms and a at 200 ms.
        if (getSlots().get(index).hasFreshAd() || getSlots().get(index).isLoading()) {
            isRequestDone.set(index, true);
            if (index > 0) {
                scheduleLoad(onAllLoaded, context, onFailed, index - 1, delayMs, isRequestDone);
            } else if (allRequestsDone(isRequestDone)) {
                setErrorCode(null);
                if (onAllLoaded != null) {
                    onAllLoaded.invoke();
                }
                AdAnalytics.INSTANCE.logLoadResult(context, getAdFormat(), null, System.currentTimeMillis() - getRequestStartTime());
            }
        } else {
            // Set before posting, so a second loadAds call made before this request runs skips the
            // slot.
            getSlots().get(index).setLoading(true);
            getHandler().postDelayed(() -> loadSlot(context, index, isRequestDone, onAllLoaded, onFailed), delayMs);
            if (index > 0) {
                // The next lower index is scheduled 200 ms after this one.
                scheduleLoad(onAllLoaded, context, onFailed, index - 1, delayMs + 200, isRequestDone);
            }
        }
    }

    private final void loadSlot(final Context context, final int index, final List<Boolean> isRequestDone, final Function0<Unit> onAllLoaded, final Function2<? super Integer, ? super String, Unit> onFailed) {
        AdLoader2<T> loader = getLoader();
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        loader.load(applicationContext, getAdIds().get(index), (T ad) -> {
            // storeAd also clears the slot's loading flag.
            getSlots().get(index).storeAd(ad, System.currentTimeMillis());
            isRequestDone.set(index, true);
            // Only the last request of this call to finish reports; earlier ones just set their
            // flag.
            if (allRequestsDone(isRequestDone)) {
                setErrorCode(null);
                if (onAllLoaded != null) {
                    onAllLoaded.invoke();
                }
                AdAnalytics.INSTANCE.logLoadResult(context, getAdFormat(), null, System.currentTimeMillis() - getRequestStartTime());
            }
            return Unit.INSTANCE;
        }, (LoadAdError error) -> {
            // A failed slot becomes loadable again for a later call.
            getSlots().get(index).setLoading(false);
            isRequestDone.set(index, true);
            if (allRequestsDone(isRequestDone)) {
                // Counts as success if any slot has a fresh ad, including ads cached before this
                // call; for example, 3 ids with 1 success and 2 failures still call onAllLoaded.
                if (hasLoadedAd()) {
                    setErrorCode(null);
                    if (onAllLoaded != null) {
                        onAllLoaded.invoke();
                    }
                    AdAnalytics.INSTANCE.logLoadResult(context, getAdFormat(), null, System.currentTimeMillis() - getRequestStartTime());
                } else {
                    // The code and message come from the request that finished last; earlier
                    // failures are not reported.
                    setErrorCode(error.getCode());
                    if (onFailed != null) {
                        Integer code = error.getCode();
                        String message = error.getMessage();
                        onFailed.invoke(code, message);
                    }
                    AdAnalytics.INSTANCE.logLoadResult(context, getAdFormat(), error.getCode(), System.currentTimeMillis() - getRequestStartTime());
                }
            }
            return Unit.INSTANCE;
        });
    }

    private final boolean allRequestsDone(List<Boolean> isRequestDone) {
        // An empty list counts as all done; otherwise any false flag means the round is still
        // open.
        if (!(isRequestDone instanceof Collection) || !isRequestDone.isEmpty()) {
            for (boolean done : isRequestDone) {
                if (!done) {
                    return false;
                }
            }
        }
        return true;
    }
}
