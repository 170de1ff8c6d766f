package rx.internal;

import io.reactivex.Observer;

/**
 * A Fuseable Observer that expects a fuseable upstream.
 *
 * @param <T> the consumed value type
 * @param <R> the produced value type
 */
public abstract class FuseableDownstreamObserver<T, R> implements Observer<T>, io.reactivex.internal.fuseable.QueueDisposable<R> {
    
    /**
     * The downstream observer/subscriber.
     */
    public final Observer<? super R>    downstream;
    
    /**
     * The queue.
     */
    public io.reactivex.internal.fuseable.QueueDisposable<T> queue;
    
    /**
     * Disposable of a Upstream.
     */
    public io.reactivex.disposables.Disposable            upstream;
    
    /**
     * Set once a terminal event has been handled.
     */
    public boolean               done;
    
    /**
     * The established fusion mode.
     */
    public int                   sourceMode;
    
    /**
     * Creates a <code>FuseableDownstreamObserver</code> instance.
     *
     * @param downstream Observer to wrap.
     */
    public FuseableDownstreamObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Proceeds only when DisposableHelper.validate accepts d; otherwise nothing is stored and
        // downstream is never called.
        if (io.reactivex.internal.disposables.DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            // queue stays null unless the upstream also implements QueueDisposable, in which case
            // requestFusion returns 0.
            if (d instanceof io.reactivex.internal.fuseable.QueueDisposable) {
                this.queue = (io.reactivex.internal.fuseable.QueueDisposable<T>)d;
            }
            // Lets a subclass skip handing this observer to downstream; afterDownstream then does
            // not run either.
            if (this.beforeDownstream()) {
                this.downstream.onSubscribe(this);
                this.afterDownstream();
            }
        }
    }
    
    /**
     * Called after the <code>downstream</code> has received this observer.
     */
    public void afterDownstream() { // NOPMD
    }
    
    /**
     * Checks if the <code>downstream</code> should receive this observer.
     *
     * @return <code>true</code> to pass this observer to the <code>downstream</code>,
     * <code>false</code> otherwise.
     */
    public boolean beforeDownstream() {
        return true;
    }
    
    /**
     * Disposes the upstream and signals the <code>Throwable</code>.
     *
     * @param t The <code>Throwable</code> to signal.
     */
    public final void fail(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
        // Upstream is disposed before the error is signaled downstream.
        this.upstream.dispose();
        this.onError(t);
    }
    
    /**
     * Requests a fusion mode from the <code>queue</code>.
     *
     * @param mode Mode to request.
     * @return The accepted fusion mode.
     */
    public final int requestFusion(final int mode) {
        io.reactivex.internal.fuseable.QueueDisposable<T> f = this.queue;
        // A mode with bit 4 set is never forwarded; such a request returns 0.
        if (f != null && (mode & 4) == 0) {
            int m = f.requestFusion(mode);
            // A refused request (0) leaves any earlier sourceMode unchanged.
            if (m != 0) {
                this.sourceMode = m;
            }
            return m;
        }
        return 0;
    }
    
    @Override
    public void onComplete() { // NOPMD
        // done makes the terminal signal one-shot; a later completion is dropped.
        if (this.done) {
            return;
        }
        this.done = true;
        this.downstream.onComplete();
    }
    
    @Override
    public void onError(final Throwable t) { // NOPMD
        // After termination, an error goes to RxJavaPlugins.onError instead of downstream.
        if (this.done) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
            return;
        }
        this.done = true;
        this.downstream.onError(t);
    }
    
    @Override
    public void dispose() { // NOPMD
        this.upstream.dispose();
    }
    
    @Override
    public boolean isDisposed() { // NOPMD
        return this.upstream.isDisposed();
    }
    
    @Override
    public void clear() { // NOPMD
        // clear and isEmpty need queue to be set; it stays null for an upstream that is not an
        // QueueDisposable.
        this.queue.clear();
    }
    
    @Override
    public boolean isEmpty() { // NOPMD
        return this.queue.isEmpty();
    }
    
    @Override
    public final boolean offer(final R value) {
        // Downstream only drains this observer, so offering values into it is rejected.
        throw new UnsupportedOperationException("Should not be called!");
    }

}
