/*
 * Adapts a no-argument action into a one-argument error handler. The Throwable is discarded and
 * the action runs, so loadInBackground runs the same step on failure as on success.
 */
package app.documents.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorCallback extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final Function0<Unit> action;

    public ErrorCallback(Function0<Unit> action) {
        super(1);
        this.action = action;
    }

    public final void onError(Throwable error) {
        this.action.invoke();
    }

    @Override
    public Unit invoke(Throwable error) {
        onError(error);
        return Unit.INSTANCE;
    }
}
