/*
 * Posts notifications described by a NotificationConfig. showNotification first makes sure the two
 * channels exist, creating them once and recording that in ReceivePrefs. It then builds the
 * notification and hands it to NotificationManagerCompat under the config's id. buildNotification
 * sets the fields every notification has, applies each optional field only when the config carries
 * it, and attaches a tap action from buildContentIntent. The config id is both the notification id
 * and the PendingIntent request code. Posting again with the same id therefore replaces the
 * notification and refreshes its pending intent's extras.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelvivik.pdfreader.documenteditor.R;

import app.prefs.ReceivePrefs;
import app.ui.NotificationConfig;

/**
 * Builds and posts the app's notifications from a NotificationConfig. Two channels exist:
 * "high_channel_id" for reminders and new-file notices, "low_channel_id" (silent) for the
 * file-observation service.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    public static final String HIGH_CHANNEL_ID = "high_channel_id";
    public static final String LOW_CHANNEL_ID = "low_channel_id";

    private NotificationHelper() {
    }

    public static void createChannels(Context context) {
        // Channels exist only from API 26. Below that the flag is still recorded, so
        // showNotification does not call this again on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Without a manager nothing is created and the flag stays unset, so the next
            // showNotification tries again.
            if (manager == null) return;
            String name = context.getString(R.string.app_name);
            manager.createNotificationChannel(new NotificationChannel(HIGH_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH));
            NotificationChannel low = new NotificationChannel(LOW_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            // Clearing the sound keeps the low channel silent. The app cannot change a channel's
            // sound after creating it, so this has to happen before createNotificationChannel.
            low.setSound(null, null);
            manager.createNotificationChannel(low);
        }
        ReceivePrefs.setNotificationChannelCreated(context);
    }

    /**
     * A tap opens targetClass with the config's Uri, data and extras; without a target class it
     * sends broadcastAction to broadcastClass.
     */
    public static Notification buildNotification(Context context, NotificationConfig config) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, config.getChannelId())
                .setSmallIcon(config.getSmallIcon())
                .setContentTitle(config.getTitle())
                .setContentText(config.getContent())
                .setOngoing(config.isOnGoing())
                .setAutoCancel(config.enableVariable)
                .setSilent(config.isSilent());
        PendingIntent contentIntent = buildContentIntent(context, config);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        // Sound is applied only to non-silent configs, so a silent config never plays one even if
        // it carries a sound.
        if (!config.isSilent() && config.getSound() != null) builder.setSound(config.getSound());
        if (config.getColor() != null) builder.setColor(config.getColor());
        if (config.getLargeIcon() != null) builder.setLargeIcon(config.getLargeIcon());
        if (config.getRemoteViews() != null) builder.setCustomContentView(config.getRemoteViews());
        if (config.getBigRemoteViews() != null) builder.setCustomBigContentView(config.getBigRemoteViews());
        if (config.getPriority() != null) builder.setPriority(config.getPriority());
        if (config.getStyle() != null) builder.setStyle(config.getStyle());
        Notification notification = builder.build();
        // The extra flag bits are OR-ed in after build. They add to the flags the builder set,
        // such as the ongoing or auto-cancel bits, and never clear them.
        if (config.getFlag() != null) notification.flags |= config.getFlag();
        return notification;
    }

    private static PendingIntent buildContentIntent(Context context, NotificationConfig config) {
        // FLAG_UPDATE_CURRENT lets a repost under the same id swap in new extras. FLAG_IMMUTABLE
        // stops the receiving side from changing the intent, and API 31 and later require a
        // mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (config.getTargetClass() != null) {
            Intent intent = new Intent(context, config.getTargetClass());
            intent.setData(config.getDataUri());
            if (config.getData() != null) intent.putExtra("data", config.getData());
            if (config.getExtras() != null) intent.putExtras(config.getExtras());
            // The activity starts in a new task when tapped from outside the app. If it is already
            // in the stack, the activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return PendingIntent.getActivity(context, config.getId(), intent, flags);
        }
        // Checked only when there is no target class, so an activity target wins when both are
        // set.
        if (config.getBroadcastClass() != null) {
            Intent intent = new Intent(context, config.getBroadcastClass());
            intent.setAction(config.getBroadcastAction());
            if (config.getExtras() != null) intent.putExtras(config.getExtras());
            return PendingIntent.getBroadcast(context, config.getId(), intent, flags);
        }
        // With neither target set, the notification has no tap action.
        return null;
    }

    public static void showNotification(Context context, NotificationConfig config) {
        // The stored flag is read first, so the channels are built once rather than on every post.
        if (!ReceivePrefs.isNotificationChannelCreated(context)) createChannels(context);
        try {
            NotificationManagerCompat.from(context).notify(config.getId(), buildNotification(context, config));
        } catch (SecurityException e) {
            // Notifications are not allowed (POST_NOTIFICATIONS missing): nothing is posted.
        }
    }

    /**
     * Instance form of showNotification, for callers that go through INSTANCE.
     */
    public void show(Context context, NotificationConfig config) {
        showNotification(context, config);
    }
}
