/*
 * Reacts to two broadcast actions and ignores all others. After boot it reschedules the daily
 * notifications through NotificationScheduler and calls FileJobServiceBelow24's start. On the
 * daily action it maps the intent's type extra to a DailyNotificationTime, builds a
 * NotificationConfig for that slot, shows it with NotificationHelper and logs an impression event.
 * Nothing happens when notifications are disabled, and a slot that yields no config shows and logs
 * nothing. The recent-file slot reads and rewrites the recent document in StorageRepository, so
 * its state carries over between evenings.
 */
package com.pelvivik.pdfreader.documentedit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.os.BundleKt;

import analytics.AnalyticsLogger;

import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;
import com.pelvivik.pdfreader.documenteditor.R;

import app.config.RemoteConfigHelper;

import java.io.File;

import kotlin.Pair;
import kotlin.TuplesKt;

import app.document.model.NotificationAction;
import model.RecentDocument;

import notification.NotificationScheduler;

import permission.NotificationPermissionUtils;

import app.ui.NotificationConfig;
import notification.NotificationHelper;

public final class DailyNotificationReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion();

    /**
     * Action matched in onReceive for a daily slot; EXTRAS_KEY_TYPE carries the slot's index into
     * DailyNotificationTime.values().
     */
    public static final String ACTION_DAILY_NOTIFICATION = "ACTION_DAILY_NOTIFICATION";

    public static final String EXTRAS_KEY_TYPE = "type";

    public static final String TAG = "Notification: ";

    /**
     * Receiver used to receive actions for setup daily notification
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context, a null intent or an intent without an action ends the call before any
        // work.
        if (context == null) return;

        String action = intent == null ? null : intent.getAction();
        if (action == null) return;
        switch (action){
            // After a reboot, both the notification schedule and the file job are started again.
            case Intent.ACTION_BOOT_COMPLETED -> {
                NotificationScheduler.schedule(context);
                FileJobServiceBelow24.Companion.start(context);
            }
            case ACTION_DAILY_NOTIFICATION -> {
                // The permission check comes first, so when notifications are off the recent
                // document is not rewritten either.
                if (NotificationPermissionUtils.isEnabled(context)) {
                    // A missing extra reads as 0, which is MORNING; an index outside the enum
                    // falls back to EVENING_BEFORE_SLEEPING, e.g. 7 shows the before-sleeping
                    // notification.
                    DailyNotificationTime notificationTime = DailyNotificationTime.Companion.fromIndex(intent.getIntExtra(EXTRAS_KEY_TYPE, 0));
                    NotificationConfig notificationConfig;

                    switch (notificationTime) {
                        case EVENING_LAST_RECENT_FILE: {
                            StorageRepository repository = StorageRepository.INSTANCE;
                            RecentDocument recentDocument = repository.getRecentDocument2();
                            // All three must hold: a recent document exists, it is not yet
                            // notified, and the remote flag show_aggressive_daily_noti is on;
                            // otherwise this slot shows nothing.
                            if (recentDocument.isPresent() && !recentDocument.isNotified() && RemoteConfigHelper.getBooleanConfig("show_aggressive_daily_noti")) {
                                // The stored record is replaced by a copy with one field set to
                                // true before the notification is built; with the isNotified check
                                // above, this saved change is the state this slot reads on later
                                // evenings.
                                repository.saveRecentDocument(RecentDocument.copy$default(recentDocument, null, false, false, 0, true, 15, null));
                                // Only the file's name goes into the description text, while the
                                // full path is passed as a file Uri in the config.
                                File file = new File(recentDocument.getPath());
                                // The extras bundle tags the notification with
                                // NotificationAction.DAILY's ordinal under
                                // EXTRAS_NOTIFICATION_CLICK_TYPE, as in the other branch.
                                notificationConfig = new NotificationConfig(
                                        0,
                                        context.getString(notificationTime.getTitleRes()),
                                        SplashActivity.class,
                                        null,
                                        null,
                                        context.getString(notificationTime.getDescriptionRes(), file.getName()),
                                        null,
                                        Uri.fromFile(file),
                                        null,
                                        null,
                                        null,
                                        R.drawable.ic_small_daily_notification,
                                        null,
                                        null,
                                        false,
                                        false,
                                        null,
                                        false,
                                        null,
                                        1,
                                        null,
                                        BundleKt.bundleOf(
                                                new Pair[]{
                                                        TuplesKt.to(
                                                                "EXTRAS_NOTIFICATION_CLICK_TYPE",
                                                                NotificationAction.DAILY.ordinal()
                                                        )
                                                }
                                        ),
                                        1570649,
                                        null
                                );
                            } else {
                                notificationConfig = null;
                            }
                            break;
                        }
                        case MORNING, EVENING_BEFORE_SLEEPING: {
                            // MORNING always shows here; EVENING_BEFORE_SLEEPING needs the same
                            // remote flag as the recent-file slot.
                            if (notificationTime == DailyNotificationTime.MORNING || RemoteConfigHelper.getBooleanConfig("show_aggressive_daily_noti")) {
                                String title = context.getString(notificationTime.getTitleRes());
                                String description = context.getString(notificationTime.getDescriptionRes());
                                Bitmap bitmap = NotificationScheduler.loadBitmap(context, R.drawable.ic_feature_daily_notifications);
                                // If the bitmap cannot be loaded, the style is null and the
                                // notification is built without the big picture.
                                NotificationCompat.BigPictureStyle style = bitmap != null ? new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(context.getString(R.string.daily_notification_title)) : null;
                                notificationConfig = new NotificationConfig(
                                        0,
                                        title,
                                        SplashActivity.class,
                                        null,
                                        null,
                                        description,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        R.drawable.ic_small_daily_notification,
                                        null,
                                        null,
                                        false,
                                        false,
                                        null,
                                        false,
                                        null,
                                        1,
                                        style,
                                        BundleKt.bundleOf(
                                                new Pair[]{
                                                        TuplesKt.to(
                                                                "EXTRAS_NOTIFICATION_CLICK_TYPE",
                                                                NotificationAction.DAILY.ordinal()
                                                        )
                                                }
                                        ),
                                        522201,
                                        null
                                );
                            } else {
                                notificationConfig = null;
                            }
                            break;
                        }
                        default: {
                            notificationConfig = null;
                            break;
                        }
                    }
                    // A null config means the slot chose not to notify, so neither the
                    // notification nor the impression event is produced.
                    if (notificationConfig != null) {
                        Log.d(TAG, "Push daily: " + notificationTime.name());
                        NotificationHelper.INSTANCE.show(context, notificationConfig);
                        AnalyticsLogger.logEvent("daily_notification_impression", null, 2, null);
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {

        }
    }
}
