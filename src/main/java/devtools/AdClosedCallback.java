/*
 * Wraps a no-argument action as a one-argument boolean callback. The action runs only when the
 * argument reports that the ad was shown; false does nothing.
 */
package devtools;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class AdClosedCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    final /* synthetic */ Function0<Unit> onAdClosed;

    @Override
    public Unit invoke(Boolean variable) {
        this.invoke(variable.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean isShowSuccess) {
        if (isShowSuccess) this.onAdClosed.invoke();
    }

    AdClosedCallback(Function0<Unit> function0) {
        // The 1 passed up is the lambda's arity, matching the single boolean argument.
        super(1);
        this.onAdClosed = function0;
    }
}
