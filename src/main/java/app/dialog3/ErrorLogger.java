/*
 * A single shared function object that prints a throwable's stack trace and returns Unit.
 * LimitDialogFragment passes it as the error handler of its countdown subscription.
 */
package app.dialog3;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ErrorLogger extends kotlin.jvm.internal.Lambda implements Function1 {

    public ErrorLogger() {
        super(1);
    }

    public final void log(Throwable th) {
        th.printStackTrace();
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Throwable; anything else fails the cast.
        this.log((Throwable) obj);
        return Unit.INSTANCE;
    }

    public static final ErrorLogger INSTANCE = new ErrorLogger();
}
