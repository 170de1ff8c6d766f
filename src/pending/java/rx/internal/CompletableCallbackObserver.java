package rx.internal;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link zj.d_2} that accepts a dedicated error {@link fk.d_2} and
 * a dedicated complete {@link fk.a_2}.
 */
public final class CompletableCallbackObserver extends AtomicReference<ck.b_2> implements zj.d_2, ck.b_2, fk.d_2<Throwable> {
    
    /**
     * The error handler.
     */
    public final fk.d_2<? super Throwable> onErrorHandler;
    
    /**
     * The complete handler.
     */
    public final fk.a_2 onCompleteAction;
    
    /**
     * Creates a <code>CompletableCallbackObserver</code> with the specified complete handler;
     * errors are reported through {@link #accept(Throwable)}.
     *
     * @param onCompleteAction The complete handler.
     */
    public CompletableCallbackObserver(final fk.a_2 onCompleteAction) {
        // The single-argument form routes errors to accept, which wraps them in
        // OnErrorNotImplementedException.
        this.onErrorHandler = this;
        this.onCompleteAction = onCompleteAction;
    }
    
    /**
     * Creates a <code>CompletableCallbackObserver</code> with the specified error and complete
     * handler.
     *
     * @param onErrorHandler The error handler.
     * @param onCompleteAction The complete handler.
     */
    public CompletableCallbackObserver(final fk.d_2<? super Throwable> onErrorHandler,
        final fk.a_2 onCompleteAction) {
        this.onErrorHandler = onErrorHandler;
        this.onCompleteAction = onCompleteAction;
    }
    
    @Override
    public void a() {
        gk.b_2.b(this);
    }
    
    @Override
    public boolean d() {
        // Reports disposed only once the DISPOSED marker is stored, either by a() or after a
        // terminal signal.
        return get() == gk.b_2.DISPOSED;
    }
    
    @Override
    public void b(ck.b_2 d) {
        gk.b_2.h(this, d);
    }
    
    @Override
    public void onError(final Throwable t) {
        try {
            // If the handler throws, its exception goes to wk.a_2.q, and the original error is not
            // reported again.
            this.onErrorHandler.accept(t);
        } catch (Throwable ex) {
            dk.a_2.b(ex);
            wk.a_2.q(ex);
        }
        // Marked DISPOSED after the handler runs, even when the handler threw.
        this.lazySet(gk.b_2.DISPOSED);
    }
    
    @Override
    public void onComplete() {
        try {
            this.onCompleteAction.run();
        } catch (Throwable t) {
            dk.a_2.b(t);
            wk.a_2.q(t);
        }
        this.lazySet(gk.b_2.DISPOSED);
    }
    
    @Override
    public void accept(final Throwable throwable) {
        wk.a_2.q(new OnErrorNotImplementedException(throwable));
    }
}
