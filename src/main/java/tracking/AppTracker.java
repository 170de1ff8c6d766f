/*
 * init hooks a listener into the application's activity callbacks. Each reported activity becomes
 * a SCREEN_VIEW event carrying its simple and full class names.
 */
package tracking;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.callbacks.ActivityLifecycleListener;
import kotlin.Unit;

/**
 * Screen tracking: every activity created from now on is reported to analytics as a screen view.
 */
public final class AppTracker {

    private AppTracker() {
    }

    public static void init(Context context) {
        // Taking the application context lets any Context, such as an activity, be passed in.
        Application application = (Application) context.getApplicationContext();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(application);
        // Each init call registers another listener, so calling init twice logs every screen
        // twice.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(activity -> {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, activity.getClass().getSimpleName());
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getName());
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
            // Returns Unit because the listener takes a Kotlin function.
            return Unit.INSTANCE;
        }));
    }
}
