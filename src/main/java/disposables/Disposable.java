/*
 * Contract for a releasable resource: dispose releases it and isDisposed reports whether it has
 * been released.
 */
package disposables;

public interface Disposable {
   void dispose();

   boolean isDisposed();
}
