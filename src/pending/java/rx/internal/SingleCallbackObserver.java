package rx.internal;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import zj.y_2;

/**
 * A {@code y_2} with callbacks for the success and error cases.
 *
 * @param <T> the consumed value type
 */
public final class SingleCallbackObserver<T> extends AtomicReference<ck.b_2> implements y_2<T>, ck.b_2 {
    
    public final fk.d_2<? super T>         onSuccessConsumer;
    public final fk.d_2<? super Throwable> onErrorConsumer;
    
    /**
     * Creates a <code>SingleCallbackObserver</code> with the specified consumers.
     *
     * @param onSuccessConsumer Callback called if the this observer has been subscribed to completes
     * successfully.
     * @param onErrorConsumer Callback called if this observer failed.
     */
    public SingleCallbackObserver(final fk.d_2<? super T> onSuccessConsumer, final fk.d_2<? super Throwable> onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }
    
    @Override
    public void b(ck.b_2 d) {
        gk.b_2.h(this, d);
    }
    
    @Override
    public void onError(final Throwable t) {
        // Marked DISPOSED before the consumer runs, so d() is already true inside it.
        this.lazySet(gk.b_2.DISPOSED);
        
        Throwable ex = t;
        try {
            this.onErrorConsumer.accept(ex);
        } catch (Throwable super_ex) {
            dk.a_2.b(super_ex);
            // Keeps both the original error and the consumer's failure in one CompositeException.
            ex = new CompositeException(ex, super_ex);
            wk.a_2.q(ex);
        }
    }
    
    @Override
    public void onSuccess(T t) {
        // Disposed first, as in onError; a throwing consumer's exception goes to wk.a_2.q.
        this.lazySet(gk.b_2.DISPOSED);
    
        try {
            this.onSuccessConsumer.accept(t);
        } catch (Throwable ex) {
            dk.a_2.b(ex);
            wk.a_2.q(ex);
        }
    }
    
    @Override
    public void a() {
        gk.b_2.b(this);
    }
    
    @Override
    public boolean d() {
        return get() == gk.b_2.DISPOSED;
    }
}
