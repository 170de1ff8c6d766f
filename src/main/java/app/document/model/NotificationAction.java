/*
 * Names each notification click type with its action string and turns a launching Intent back into
 * one of them. The integer extra in the Intent is used as an index into the constants in
 * declaration order.
 */
package app.document.model;

import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum NotificationAction {
    /**
     * Declaration order is the click-type index, from 0 for DAILY to 3 for
     * UNFINISHED_FILE_SCREEN_ON, so reordering changes what stored indexes mean.
     */
    DAILY("daily_notification_click"), FILE_OBSERVES("file_update_notification_click"), REGULAR_SCREEN_ON("noti_regular_screen_on_click"), UNFINISHED_FILE_SCREEN_ON("noti_unfinished_file_screen_on_click");

    public static final Companion companion = new Companion(null);
    public final String actionName;

    NotificationAction(String actionName) {
        this.actionName = actionName;
    }

    public static NotificationAction[] getAllActions() {
        return new NotificationAction[]{DAILY, FILE_OBSERVES, REGULAR_SCREEN_ON, UNFINISHED_FILE_SCREEN_ON};
    }

    public static NotificationAction fromIntent(Intent intent) {
        return companion.fromIntent(intent);
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null intent and a missing extra both give -1. The value and all constants go to
         * ArraysKt.getOrNull, and its result is cast to NotificationAction.
         */
        public final NotificationAction fromIntent(Intent intent) {
            int clickType;
            NotificationAction[] allActions = NotificationAction.values();
            if (intent != null) {
                clickType = intent.getIntExtra("EXTRAS_NOTIFICATION_CLICK_TYPE", -1);
            } else {
                clickType = -1;
            }
            // getOrNull returns null for any index outside 0..3, so -1 gives null; an extra of 2
            // gives REGULAR_SCREEN_ON.
            return (NotificationAction) kotlin.collections.ArraysKt.getOrNull(allActions, clickType);
        }
    }
}
