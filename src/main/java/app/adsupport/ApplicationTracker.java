/*
 * Counts app sessions by watching activity lifecycle callbacks. A counter rises on each start and
 * falls on each stop, and a start that finds it at zero adds one to AdsInitializer.sessionCount.
 * The constructor also hands the application to AnalyticsLogger and registers itself, so creating
 * one instance is the whole setup.
 */
package app.adsupport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import analytics.AnalyticsLogger;
import app.ads3.AdsInitializer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Follows the app's activities: hands the application to the event logger and counts sessions,
 * a session being each time the app comes to the foreground from having no started activity.
 */
public final class ApplicationTracker implements Application.ActivityLifecycleCallbacks {
    public final Application application;
    /**
     * Number of activities between start and stop; zero means no activity is started.
     */
    public int startedActivities;

    public ApplicationTracker(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
        AnalyticsLogger.init(application);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, session counted), B starts (2), A stops (1), B stops (0). The
        // next start counts a new session.
        if (this.startedActivities == 0) {
            AdsInitializer.sessionCount++;
        }
        this.startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the counter from going below zero when a stop arrives for an activity whose start
        // was never counted.
        if (this.startedActivities > 0) {
            this.startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
