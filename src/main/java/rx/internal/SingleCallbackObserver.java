package rx.internal;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;

/**
 * A {@code y_2} with callbacks for the success and error cases.
 *
 * @param <T> the consumed value type
 */
public final class SingleCallbackObserver<T> extends AtomicReference<io.reactivex.disposables.Disposable> implements SingleObserver<T>, io.reactivex.disposables.Disposable {
    
    public final io.reactivex.functions.Consumer<? super T>         onSuccessConsumer;
    public final io.reactivex.functions.Consumer<? super Throwable> onErrorConsumer;
    
    /**
     * Creates a <code>SingleCallbackObserver</code> with the specified consumers.
     *
     * @param onSuccessConsumer Callback called if the this observer has been subscribed to completes
     * successfully.
     * @param onErrorConsumer Callback called if this observer failed.
     */
    public SingleCallbackObserver(final io.reactivex.functions.Consumer<? super T> onSuccessConsumer, final io.reactivex.functions.Consumer<? super Throwable> onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }
    
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d);
    }
    
    @Override
    public void onError(final Throwable t) {
        // Marked DISPOSED before the consumer runs, so d() is already true inside it.
        this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
        
        Throwable ex = t;
        try {
            this.onErrorConsumer.accept(ex);
        } catch (Throwable super_ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(super_ex);
            // Keeps both the original error and the consumer's failure in one CompositeException.
            ex = new CompositeException(ex, super_ex);
            io.reactivex.plugins.RxJavaPlugins.onError(ex);
        }
    }
    
    @Override
    public void onSuccess(T t) {
        // Disposed first, as in onError; a throwing consumer's exception goes to
        // RxJavaPlugins.onError.
        this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
    
        try {
            this.onSuccessConsumer.accept(t);
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            io.reactivex.plugins.RxJavaPlugins.onError(ex);
        }
    }
    
    @Override
    public void dispose() {
        io.reactivex.internal.disposables.DisposableHelper.dispose(this);
    }
    
    @Override
    public boolean isDisposed() {
        return get() == io.reactivex.internal.disposables.DisposableHelper.DISPOSED;
    }
}
