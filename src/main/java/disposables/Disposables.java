/*
 * Factory helpers for Disposable. fromRunnable wraps a non-null Runnable in a RunnableDisposable
 * and rejects null with "run is null". empty returns the shared EmptyDisposable instance, and
 * emptyRunnableDisposable wraps a Runnable that does nothing.
 */
package disposables;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.disposables.Disposable;

public final class Disposables {
   public static Disposable fromRunnable(Runnable run) {
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(run, "run is null");
      return new RunnableDisposable(run);
   }

   public static Disposable empty() {
      return EmptyDisposable.INSTANCE;
   }

   public static Disposable emptyRunnableDisposable() {
      return fromRunnable(Functions.EMPTY_RUNNABLE);
   }
}
