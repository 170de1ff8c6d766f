/*
 * Logs a caught Throwable at error level with its stack trace through android.util.Log, using one
 * shared instance.
 */
package crash;

import android.util.Log;

/**
 * Records exceptions the app catches itself (and native crashes reported by xCrash) in the log,
 * with their stack traces.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
