package rx.internal;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link io.reactivex.CompletableObserver} that accepts a dedicated error {@link io.reactivex.functions.Consumer} and
 * a dedicated complete {@link io.reactivex.functions.Action}.
 */
public final class CompletableCallbackObserver extends AtomicReference<io.reactivex.disposables.Disposable> implements io.reactivex.CompletableObserver, io.reactivex.disposables.Disposable, io.reactivex.functions.Consumer<Throwable> {
    
    /**
     * The error handler.
     */
    public final io.reactivex.functions.Consumer<? super Throwable> onErrorHandler;
    
    /**
     * The complete handler.
     */
    public final io.reactivex.functions.Action onCompleteAction;
    
    /**
     * Creates a <code>CompletableCallbackObserver</code> with the specified complete handler;
     * errors are reported through {@link #accept(Throwable)}.
     *
     * @param onCompleteAction The complete handler.
     */
    public CompletableCallbackObserver(final io.reactivex.functions.Action onCompleteAction) {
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
    public CompletableCallbackObserver(final io.reactivex.functions.Consumer<? super Throwable> onErrorHandler,
        final io.reactivex.functions.Action onCompleteAction) {
        this.onErrorHandler = onErrorHandler;
        this.onCompleteAction = onCompleteAction;
    }
    
    @Override
    public void dispose() {
        io.reactivex.internal.disposables.DisposableHelper.dispose(this);
    }
    
    @Override
    public boolean isDisposed() {
        // Reports disposed only once the DISPOSED marker is stored, either by a() or after a
        // terminal signal.
        return get() == io.reactivex.internal.disposables.DisposableHelper.DISPOSED;
    }
    
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d);
    }
    
    @Override
    public void onError(final Throwable t) {
        try {
            // If the handler throws, its exception goes to RxJavaPlugins.onError, and the original
            // error is not reported again.
            this.onErrorHandler.accept(t);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            io.reactivex.plugins.RxJavaPlugins.onError(ex);
        }
        // Marked DISPOSED after the handler runs, even when the handler threw.
        this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
    }
    
    @Override
    public void onComplete() {
        try {
            this.onCompleteAction.run();
        } catch (Throwable t) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(t);
            io.reactivex.plugins.RxJavaPlugins.onError(t);
        }
        this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
    }
    
    @Override
    public void accept(final Throwable throwable) {
        io.reactivex.plugins.RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
    }
}
