/*
 * Wraps a Runnable as the value of a ReferenceDisposable and runs it in onDispose.
 */
package disposables;

/**
 * Runs the Runnable once, on the first dispose.
 */
public final class RunnableDisposable extends ReferenceDisposable<Runnable> {
   public RunnableDisposable(Runnable value) {
      super(value);
   }

   @Override
   public void onDispose(Runnable value) {
      // Runs on the thread that disposes.
      value.run();
   }

}
