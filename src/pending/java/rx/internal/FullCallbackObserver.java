package rx.internal;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import zj.u_2;

/**
 * A full lambda based {@link u_2} implementation.
 *
 * @param <T> the consumed value type
 */
public final class FullCallbackObserver<T> extends AtomicReference<ck.b_2> implements u_2<T>, ck.b_2 {
    
    /**
     * The observer callback for successfully consumed values.
     */
    public final fk.d_2<? super T>         onNextConsumer;
    
    /**
     * The observer callback for a emitted error.
     */
    public final fk.d_2<? super Throwable> onErrorConsumer;
    
    /**
     * The observer callback called on completion.
     */
    public final fk.a_2              onCompleteAction;
    
    /**
     * The observer callback called on subscription.
     */
    public final fk.d_2<? super ck.b_2> onSubscribeConsumer;
    
    /**
     * Creates a <code>FullCallbackObserver</code> with the specified callbacks.
     *
     * @param onNextConsumer Consumer used for successfully consumed values.
     * @param onErrorConsumer Consumer for a emitted error.
     * @param onCompleteAction Action called on completion.
     * @param onSubscribeConsumer Consumer for the <code>Disposable</code>.
     */
    public FullCallbackObserver(final fk.d_2<? super T> onNextConsumer,
        final fk.d_2<? super Throwable> onErrorConsumer, final fk.a_2 onCompleteAction, final fk.d_2<? super ck.b_2> onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }
    
    @Override
    public void b(ck.b_2 d) {
        // The subscribe consumer runs only when gk.b_2.h returns true for d.
        if (gk.b_2.h(this, d)) {
            try {
                // The consumer receives this observer, not d, so it disposes through a().
                this.onSubscribeConsumer.accept(this);
            } catch (Throwable t) {
                dk.a_2.b(t);
                // On failure, d itself is disposed before the error path runs.
                d.a();
                this.onError(t);
            }
        }
    }
    
    @Override
    public void c(T t) {
        // Values that arrive after termination or disposal are dropped.
        if (!d()) {
            try {
                this.onNextConsumer.accept(t);
            } catch (Throwable ex) {
                dk.a_2.b(ex);
                // Disposes the stored upstream so no more values arrive, then reports the
                // consumer's failure as the stream's error.
                this.get().a();
                this.onError(ex);
            }
        }
    }
    
    @Override
    public void onError(final Throwable t) {
        // A late error goes to wk.a_2.q instead of the error consumer.
        if (!d()) {
            // Marked before the consumer runs, so an error raised from inside it is treated as
            // late.
            this.lazySet(gk.b_2.DISPOSED);
            
            Throwable ex = t;
            try {
                this.onErrorConsumer.accept(ex);
            } catch (Throwable super_ex) {
                dk.a_2.b(super_ex);
                ex = new CompositeException(ex, super_ex);
                wk.a_2.q(ex);
            }
        } else {
            wk.a_2.q(t);
        }
    }
    
    @Override
    public void onComplete() {
        // Completion after disposal or an earlier error is ignored.
        if (!d()) {
            this.lazySet(gk.b_2.DISPOSED);
            
            try {
                this.onCompleteAction.run();
            } catch (Throwable ex) {
                dk.a_2.b(ex);
                wk.a_2.q(ex);
            }
        }
    }
    
    @Override
    public void a() {
        gk.b_2.b(this);
    }
    
    @Override
    public boolean d() {
        return this.get() == gk.b_2.DISPOSED;
    }
}
