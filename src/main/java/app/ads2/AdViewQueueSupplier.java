/*
 * Wraps InlineAdManager.createQueue as a zero-argument Kotlin function so it can back the lazy
 * view pool. The lazy holder calls invoke once, on the first pool access, and keeps the queue it
 * returns.
 */
package app.ads2;

import java.util.Queue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdViewQueueSupplier extends Lambda<Queue<InlineAdManager.InlineAdViewWrapper>> implements Function0<Queue<InlineAdManager.InlineAdViewWrapper>> {

    public static final AdViewQueueSupplier instance = new AdViewQueueSupplier();

    public AdViewQueueSupplier() {
        super(0);
    }

    @Override
    public final Queue<InlineAdManager.InlineAdViewWrapper> invoke() {
        return InlineAdManager.instance.createQueue();
    }
}
