/*
 * The observer is its own Disposable. The inherited reference holds the upstream Disposable set in
 * onSubscribe, and a terminal signal or dispose replaces it with the DISPOSED marker, which
 * isDisposed tests for.
 */
package rx.internal;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A completable observer that disposes itself on termination and reports
 * any error to {@link io.reactivex.plugins.RxJavaPlugins#onError(Throwable)} wrapped in an
 * {@link OnErrorNotImplementedException}.
 */
public final class UnhandledErrorObserver extends AtomicReference<io.reactivex.disposables.Disposable> implements io.reactivex.CompletableObserver, io.reactivex.disposables.Disposable {
    
    @Override
    public void dispose() {
        io.reactivex.internal.disposables.DisposableHelper.dispose(this);
    }
    
    @Override
    public boolean isDisposed() {
        return this.get() == io.reactivex.internal.disposables.DisposableHelper.DISPOSED;
    }
    
    @Override
    public void onSubscribe(final io.reactivex.disposables.Disposable d) {
        // setOnce stores d only if no Disposable has been set yet.
        io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d);
    }
    
    @Override
    public void onError(final Throwable t) {
        // lazySet swaps in DISPOSED without calling dispose on the upstream.
        this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
        io.reactivex.plugins.RxJavaPlugins.onError(
            new OnErrorNotImplementedException(t));
    }
    
    @Override
    public void onComplete() {
        // Completion only marks this observer disposed and reports nothing.
        this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
    }
}
