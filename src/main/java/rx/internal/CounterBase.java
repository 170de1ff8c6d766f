/*
 * AtomicInteger-backed QueueDisposable base whose final offer always throws
 * UnsupportedOperationException.
 */
package rx.internal;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CounterBase<T> extends AtomicInteger implements io.reactivex.internal.fuseable.QueueDisposable<T> {

	
	public final boolean offer(T value) { // NOPMD
		throw new UnsupportedOperationException("Should not be called");
	}
}
