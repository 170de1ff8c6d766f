package rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;

/**
 * Stores the upstream <code>Disposable</code> in a shared container and
 * relays the success and error signals to the downstream.
 *
 * @param <T> the upstream value type
 */
public final class SubscribeForwarder<T> implements SingleObserver<T> {
    
    /**
     * Delegate container.
     */
    public final AtomicReference<io.reactivex.disposables.Disposable> container;
    
    /**
     * Downstream observer.
     */
    public final SingleObserver<? super T>            downstream;
    
    /**
     * Creates a <code>SubscribeForwarder</code> with the specified <code>container</code>
     * and <code>downstream</code>.
     *
     * @param container Single <code>Disposable</code> container.
     * @param downstream Downstream receiving the success or error signal.
     */
    public SubscribeForwarder(final AtomicReference<io.reactivex.disposables.Disposable> container, final SingleObserver<? super T> downstream) {
        this.container = container;
        this.downstream = downstream;
    }
    
    @Override
    public void onSubscribe(final io.reactivex.disposables.Disposable d) {
        // Hands d and the shared container to DisposableHelper.replace; this forwarder holds no
        // Disposable of its own.
        io.reactivex.internal.disposables.DisposableHelper.replace(this.container, d);
    }
    
    @Override
    public void onSuccess(final T value) {
        // Signals pass straight through, with no check of terminal or disposed state.
        this.downstream.onSuccess(value);
    }
    
    @Override
    public void onError(final Throwable e) {
        this.downstream.onError(e);
    }

}
