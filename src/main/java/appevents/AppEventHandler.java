package appevents;

import android.app.Application;

import notification.NotificationScheduler;

/**
 * Runs when the whole app goes to the background: the daily reminders are (re)scheduled, so they
 * exist before the first reboot as well.
 */
public final class AppEventHandler {

    private AppEventHandler() {
    }

    public static void handle(Application application) {
        NotificationScheduler.schedule(application);
    }
}
