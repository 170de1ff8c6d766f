/*
 * Defines three daily notification slots, each with an hour and minute of day, a repeat interval
 * of 86400000 ms (24 hours), and title and description string resources. fromIndex turns a stored
 * ordinal back into a slot, and getNextCalendar gives the slot's next trigger time.
 */
package com.pelvivik.pdfreader.documentedit.receiver;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Calendar;

import kotlin.collections.ArraysKt;

public enum DailyNotificationTime {
    MORNING(10, 0, 86400000, R.string.daily_notification_title, R.string.daily_notification_desc),
    EVENING_LAST_RECENT_FILE(20, 0, 86400000, R.string.text_unread_notify_title, R.string.daily_notification_desc_last_recent),
    EVENING_BEFORE_SLEEPING(22, 0, 86400000, R.string.daily_notification_title_evening, R.string.daily_notification_desc_evening);

    public static final class Companion {

        public Companion() {
        }

        public final DailyNotificationTime fromIndex(int index) {
            // getOrNull keeps negative or too-large indices from throwing; they fall back to
            // EVENING_BEFORE_SLEEPING.
            DailyNotificationTime notificationTime = ArraysKt.getOrNull(values(), index);
            return notificationTime == null ? DailyNotificationTime.EVENING_BEFORE_SLEEPING : notificationTime;
        }
    }

    public static final Companion Companion = new Companion();
    public final int descriptionRes;
    public final int hour;
    public final int intervalMillis;
    public final int minute;
    public final int titleRes;

    DailyNotificationTime(int hour, int minute, int intervalMillis, int titleRes, int descriptionRes) {
        this.hour = hour;
        this.minute = minute;
        this.intervalMillis = intervalMillis;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    public final int getDescriptionRes() {
        return this.descriptionRes;
    }

    public final Calendar getNextCalendar(boolean allowNextDay) {
        Calendar instance = Calendar.getInstance();
        // Fields 11 to 14 are Calendar's HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the
        // result is today at the slot's exact time.
        instance.set(11, this.hour);
        instance.set(12, this.minute);
        instance.set(13, 0);
        instance.set(14, 0);
        // Example: at 21:00, MORNING gives today 10:00, which is past, so one interval is added
        // for tomorrow 10:00; with allowNextDay false, the past time is returned unchanged.
        if (allowNextDay && instance.getTimeInMillis() < System.currentTimeMillis()) {
            instance.add(14, this.intervalMillis);
        }
        return instance;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
