package rx.internal;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;

/**
 * A full lambda based {@link u_2} implementation.
 *
 * @param <T> the consumed value type
 */
public final class FullCallbackObserver<T> extends AtomicReference<io.reactivex.disposables.Disposable> implements Observer<T>, io.reactivex.disposables.Disposable {
    
    /**
     * The observer callback for successfully consumed values.
     */
    public final io.reactivex.functions.Consumer<? super T>         onNextConsumer;
    
    /**
     * The observer callback for a emitted error.
     */
    public final io.reactivex.functions.Consumer<? super Throwable> onErrorConsumer;
    
    /**
     * The observer callback called on completion.
     */
    public final io.reactivex.functions.Action              onCompleteAction;
    
    /**
     * The observer callback called on subscription.
     */
    public final io.reactivex.functions.Consumer<? super io.reactivex.disposables.Disposable> onSubscribeConsumer;
    
    /**
     * Creates a <code>FullCallbackObserver</code> with the specified callbacks.
     *
     * @param onNextConsumer Consumer used for successfully consumed values.
     * @param onErrorConsumer Consumer for a emitted error.
     * @param onCompleteAction Action called on completion.
     * @param onSubscribeConsumer Consumer for the <code>Disposable</code>.
     */
    public FullCallbackObserver(final io.reactivex.functions.Consumer<? super T> onNextConsumer,
        final io.reactivex.functions.Consumer<? super Throwable> onErrorConsumer, final io.reactivex.functions.Action onCompleteAction, final io.reactivex.functions.Consumer<? super io.reactivex.disposables.Disposable> onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }
    
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // The subscribe consumer runs only when DisposableHelper.setOnce returns true for d.
        if (io.reactivex.internal.disposables.DisposableHelper.setOnce(this, d)) {
            try {
                // The consumer receives this observer, not d, so it disposes through dispose().
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable t) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(t);
                // On failure, d itself is disposed before the error path runs.
                d.dispose();
                this.onError(t);
            }
        }
    }
    
    @Override
    public void onNext(T t) {
        // Values that arrive after termination or disposal are dropped.
        if (!isDisposed()) {
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable ex) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                // Disposes the stored upstream so no more values arrive, then reports the
                // consumer's failure as the stream's error.
                this.get().dispose();
                this.onError(ex);
            }
        }
    }
    
    @Override
    public void onError(final Throwable t) {
        // A late error goes to RxJavaPlugins.onError instead of the error consumer.
        if (!isDisposed()) {
            // Marked before the consumer runs, so an error raised from inside it is treated as
            // late.
            this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
            
            Throwable ex = t;
            try {
                this.onErrorConsumer.accept(ex);
            } catch (Throwable super_ex) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(super_ex);
                ex = new CompositeException(ex, super_ex);
                io.reactivex.plugins.RxJavaPlugins.onError(ex);
            }
        } else {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
        }
    }
    
    @Override
    public void onComplete() {
        // Completion after disposal or an earlier error is ignored.
        if (!isDisposed()) {
            this.lazySet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED);
            
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                io.reactivex.plugins.RxJavaPlugins.onError(ex);
            }
        }
    }
    
    @Override
    public void dispose() {
        io.reactivex.internal.disposables.DisposableHelper.dispose(this);
    }
    
    @Override
    public boolean isDisposed() {
        return this.get() == io.reactivex.internal.disposables.DisposableHelper.DISPOSED;
    }
}
