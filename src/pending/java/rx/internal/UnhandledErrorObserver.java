package rx.internal;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A completable observer that disposes itself on termination and reports
 * any error to {@link wk.a_2#q(Throwable)} wrapped in an
 * {@link OnErrorNotImplementedException}.
 */
public final class UnhandledErrorObserver extends AtomicReference<ck.b_2> implements zj.d_2, ck.b_2 {
    
    @Override
    public void a() {
        gk.b_2.b(this);
    }
    
    @Override
    public boolean d() {
        return this.get() == gk.b_2.DISPOSED;
    }
    
    @Override
    public void b(final ck.b_2 d) {
        gk.b_2.h(this, d);
    }
    
    @Override
    public void onError(final Throwable t) {
        // Marked disposed first; the error is always wrapped, because this observer has no
        // handler.
        this.lazySet(gk.b_2.DISPOSED);
        wk.a_2.q(
            new OnErrorNotImplementedException(t));
    }
    
    @Override
    public void onComplete() {
        // Completion only marks this observer disposed; no callback runs.
        this.lazySet(gk.b_2.DISPOSED);
    }
}
