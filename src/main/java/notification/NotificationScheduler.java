/*
 * Schedules one repeating broadcast per DailyNotificationTime value and, separately, turns a
 * drawable resource into a bitmap. Each alarm's PendingIntent uses the value's ordinal both as its
 * request code and as the "type" extra. The receiver can therefore tell the alarms apart, and
 * scheduling again replaces each alarm instead of adding another.
 */
package notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelvivik.pdfreader.documentedit.receiver.DailyNotificationReceiver;
import com.pelvivik.pdfreader.documentedit.receiver.DailyNotificationTime;

/**
 * Daily reminders: one repeating alarm per DailyNotificationTime, each sending
 * ACTION_DAILY_NOTIFICATION with its "type" (the ordinal) to DailyNotificationReceiver.
 */
public final class NotificationScheduler {

    private NotificationScheduler() {
    }

    /** Sets (or replaces) the three daily alarms, each first due at its next time of day. */
    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        for (DailyNotificationTime time : DailyNotificationTime.values()) {
            Intent intent = new Intent(context, DailyNotificationReceiver.class);
            intent.setAction(DailyNotificationReceiver.ACTION_DAILY_NOTIFICATION);
            intent.putExtra(DailyNotificationReceiver.EXTRAS_KEY_TYPE, time.ordinal());
            // PendingIntents with the same action and component but different request codes are
            // distinct. Reusing a code with FLAG_UPDATE_CURRENT updates the existing one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, time.ordinal(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // An inexact repeating alarm lets the system shift and batch deliveries. RTC_WAKEUP
            // uses wall-clock time and wakes the device when the alarm is due.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    time.getNextCalendar(true).getTimeInMillis(), time.intervalMillis, pendingIntent);
        }
    }

    /** The drawable as a bitmap (vector drawables are drawn at their size), or null. */
    public static Bitmap loadBitmap(Context context, int resId) {
        try {
            // decodeResource returns null for resources that are not bitmap files, such as vector
            // drawables, which then take the drawing path below.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) return bitmap;
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) return null;
            // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without a size,
            // such as a plain colour. The floor of 1 keeps createBitmap from throwing on a zero or
            // negative size.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
