package app.dialog3;

import jm.l_2;

import xl.c0_2;

/**
 * Error sink for the countdown stream; prints the stack trace so an error does not go unhandled.
 */
public final class ErrorLogger extends km.s_2 implements l_2 {

    public ErrorLogger() {
        super(1);
    }

    public final void log(Throwable th) {
        th.printStackTrace();
    }

    @Override
    public Object invoke(Object obj) {
        this.log((Throwable) obj);
        return c0_2.a;
    }

    public static final ErrorLogger INSTANCE = new ErrorLogger();
}
