/*
 * A Disposable that holds one non-null value in an AtomicReference. dispose atomically swaps the
 * value for null and passes the old value to onDispose, so onDispose runs at most once even when
 * dispose is called concurrently. isDisposed turns true once the reference is null.
 */
package disposables;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
   public ReferenceDisposable(T value) {
      super(io.reactivex.internal.functions.ObjectHelper.requireNonNull(value, "value is null"));
   }

   public abstract void onDispose(T value);

   @Override
   public final void dispose() {
      if (this.get() != null) {
         T value = this.getAndSet(null);
         if (value != null) {
            this.onDispose(value);
         }
      }

   }

   @Override
   public final boolean isDisposed() {
      return this.get() == null;
   }
}
