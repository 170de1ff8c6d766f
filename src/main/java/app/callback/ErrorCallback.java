/*
 * Single-method callback that receives the Throwable from a failed operation.
 */
package app.callback;

public interface ErrorCallback {

    void onError(Throwable throwable);
}
