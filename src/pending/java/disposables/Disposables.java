package disposables;

import gk.c_2;
import hk.a_2;
import hk.b_2;

public final class Disposables {
   public static Disposable fromRunnable(Runnable run) {
      b_2.e(run, "run is null");
      return new RunnableDisposable(run);
   }

   public static Disposable empty() {
      // Returns the same shared instance on every call.
      return c_2.INSTANCE;
   }

   public static Disposable emptyRunnableDisposable() {
      // Each call wraps a new RunnableDisposable.
      return fromRunnable(a_2.b);
   }
}
