/*
 * Callback that reports a success flag and hands over an RxJava Disposable.
 */
package app.selection.callback;

import io.reactivex.disposables.Disposable;

public interface ResultListener {
    void onResult(boolean success);

    void onChange(Disposable disposable);
}
