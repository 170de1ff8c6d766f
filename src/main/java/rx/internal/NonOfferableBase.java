package rx.internal;

/**
 * Base queue disposable that rejects every offer call.
 *
 * @param <T> the consumed type
 */
public abstract class NonOfferableBase<T> implements io.reactivex.internal.fuseable.QueueDisposable<T> {
    
    /**
     * final, so no subclass can turn offer back on; no value is ever enqueued.
     */
    @Override
    public final boolean offer(T value) { // NOPMD
        throw new UnsupportedOperationException("Should not be called");
    }
}
