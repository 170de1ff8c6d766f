/*
 * Forwards named events, with optional Bundle parameters, to FirebaseAnalytics using the context
 * init stored. Every overload funnels into logEvent(name, params). That method drops events until
 * init has run and swallows any Throwable from analytics.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * App-wide event logger over Firebase Analytics. The application context is handed over once at
 * start-up (init); events logged before that are dropped.
 */
public final class AnalyticsLogger {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    /**
     * Only the application context is kept, so no activity is retained by this static field.
     */
    private static Context appContext;

    private AnalyticsLogger() {
    }

    public static void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A later call replaces the stored context.
        appContext = context.getApplicationContext();
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    /**
     * A failure inside analytics never reaches the caller.
     */
    public static void logEvent(String name, Bundle params) {
        Intrinsics.checkNotNullParameter(name, "name");
        Context context = appContext;
        if (context == null) {
            return;
        }
        try {
            // The instance is looked up on every event rather than cached here.
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Alias that gives the same result as logEvent(name, params).
     */
    public static void logEventWithParams(String name, Bundle params) {
        logEvent(name, params);
    }

    /**
     * Kotlin default-argument form: bit 2 of the mask leaves the parameters null.
     */
    public static void logEvent(String name, Bundle params, int mask, Object marker) {
        // Example: mask 2 with a non-null bundle logs the event with no parameters; other mask
        // bits and the marker are ignored.
        logEvent(name, (mask & 2) != 0 ? null : params);
    }

    public static void logEvent$default(String name, Bundle params, int mask, Object marker) {
        logEvent(name, (mask & 2) != 0 ? null : params);
    }
}
