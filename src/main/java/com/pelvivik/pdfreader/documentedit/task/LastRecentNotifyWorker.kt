/*
 * Posts a screen-on reminder notification from a WorkManager job. scheduleWork queues one unique
 * job, and doWork waits 3 seconds, gives up if the app is in the foreground, and acts only once
 * the regular interval has passed since the last regular notification. Past that gate, it shows
 * the unlock notification inside the hour windows when a valid recent document exists, and
 * otherwise the recent-file notification, which buildRemoteViews can render as a custom view.
 * Intervals and on/off switches come from RemoteConfigHelper, and timestamps are kept in
 * ReceivePrefs and StorageRepository.
 */
package com.pelvivik.pdfreader.documentedit.task

import analytics.AnalyticsLogger
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.artifex.sonui.MainApp
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity
import com.pelvivik.pdfreader.documenteditor.R
import app.document.model.NotificationAction
import kotlinx.coroutines.delay
import app.ui.NotificationConfig
import notification.NotificationHelper
import app.config.RemoteConfigHelper
import app.prefs.FileUtils
import app.prefs.ReceivePrefs
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LastRecentNotifyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        /**
         * Picks the open button background from the icon type of path, falling back to
         * bg_notify_open for any other type. The same string is placed in the content text, and
         * the image view is hidden when no bitmap is given.
         */
        fun buildRemoteViews(context: Context, layoutId: Int, path: String, bitmap: Bitmap?): RemoteViews {
            val iconType = FileUtils.getFileIconType(File(path))
            val bgResId = when (iconType) {
                FileIconType.PDF -> R.drawable.bg_notify_open_pdf
                FileIconType.EXCEL -> R.drawable.bg_notify_open_excel
                FileIconType.PPT -> R.drawable.bg_notify_open_ppt
                FileIconType.DOC -> R.drawable.bg_notify_open_doc
                FileIconType.TEXT -> R.drawable.bg_notify_open_txt
                FileIconType.IMAGE -> R.drawable.bg_notify_open_image
                FileIconType.ZIP -> R.drawable.bg_notify_open_zip
                FileIconType.RAR -> R.drawable.bg_notify_open_rar
                else -> R.drawable.bg_notify_open
            }
            return RemoteViews(context.packageName, layoutId).apply {
                setTextViewText(R.id.notification_title, context.getString(R.string.text_unread_notify_title))
                setTextViewText(R.id.notification_content, context.getString(R.string.daily_notification_desc_last_recent, path))
                if (bitmap == null) {
                    setViewVisibility(R.id.image, View.GONE)
                } else {
                    setImageViewBitmap(R.id.image, bitmap)
                }
                // RemoteViews applies this call by method name on the button when the notification
                // is shown.
                setInt(R.id.btn_open, "setBackgroundResource", bgResId)
            }
        }

        /**
         * APPEND_OR_REPLACE chains a new request after any pending one with this name, or starts a
         * new chain if that one failed or was cancelled, so runs never overlap.
         */
        fun scheduleWork(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "LastRecentNotifyWorker",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.from(LastRecentNotifyWorker::class.java),
            )
        }
    }

    override suspend fun doWork(): Result {
        // Waits 3 s before checking; if MainApp.inForeground is set by then, nothing is shown.
        delay(3_000)
        if (MainApp.inForeground) return Result.success()
        // Example with the default 60 minutes: a regular notification pushed at 10:00 blocks both
        // kinds until after 11:00. Only showUnlockNotification updates this timestamp, so
        // recent-file notifications alone never close the gate.
        if (System.currentTimeMillis() - ReceivePrefs.getLastPushRegularNotiWhenScreenOn(applicationContext) > REGULAR_NOTIFY_INTERVAL_MILLIS) {
            // When both conditions hold, the unlock notification wins, and the return skips the
            // recent-file one.
            val shouldShowRegularNotify = hasRecentFile() && isRegularNotifyTime()
            if (shouldShowRegularNotify) {
                showUnlockNotification(); return Result.success()
            }
            showRecentFileNotification()
        }
        return Result.success()
    }

    /**
     * Read from remote config on every access, in minutes with a default of 30, then converted to
     * milliseconds.
     */
    private val RECENT_FILE_INTERVAL_MILLIS: Long
        get() = TimeUnit.MINUTES.toMillis(
            RemoteConfigHelper.getValue("show_recent_file_noti_when_screen_on_freq_minute", 30L, Long::class.java).toLong()
        )

    /**
     * Same conversion, with a default of 60 minutes.
     */
    private val REGULAR_NOTIFY_INTERVAL_MILLIS: Long
        get() = TimeUnit.MINUTES.toMillis(
            RemoteConfigHelper.getValue("show_regular_noti_when_screen_on_freq_minute", 60L, Long::class.java).toLong()
        )

    /**
     * Stores the push time that doWork compares against REGULAR_NOTIFY_INTERVAL_MILLIS.
     */
    private fun showUnlockNotification() {
        NotificationHelper.showNotification(
            applicationContext,
            NotificationConfig(
                title = applicationContext.getString(R.string.text_unlock_screen_notify_title),
                nextActivity = SplashActivity::class.java,
                contentText = applicationContext.getString(R.string.text_unlock_screen_notify_desc),
                icon = R.drawable.ic_small_daily_notification,
                priority = 1,
                extras = bundleOf("EXTRAS_NOTIFICATION_CLICK_TYPE" to NotificationAction.REGULAR_SCREEN_ON.ordinal),
            ),
        )
        ReceivePrefs.setLastPushRegularNotiWhenScreenOn(applicationContext, System.currentTimeMillis())
        AnalyticsLogger.logEvent("noti_regular_screen_on_imp")
    }

    /**
     * An empty recent document shows nothing. Example with the default 30 minutes: a file last
     * opened at 12:00 is skipped at 12:20 and notified at 12:31. The push is recorded on the
     * document before the notification is posted.
     */
    private fun showRecentFileNotification() {
        val recentFile = StorageRepository.getRecentDocument2()
        if (!recentFile.isEmpty()) {
            if (System.currentTimeMillis() - recentFile.lastOpenTime() <= RECENT_FILE_INTERVAL_MILLIS) return
            if (!RemoteConfigHelper.getBoolean("show_recent_file_noti_when_screen_on")) return
            val file = File(recentFile.path())
            StorageRepository.saveRecentDocument(recentFile.copy(isPushNoti = true, lastPushNotlyTime = System.currentTimeMillis()))

            // From Android R on, the custom RemoteViews is the collapsed content and no style is
            // set; below R there is no custom view, and BigTextStyle shows the full text.
            val shouldShowBigView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            val rImage = StorageRepository.getThumbnail()

            val rContent = if (shouldShowBigView) {
                // Only the file name is passed as path, so the name alone picks the button
                // background and fills the content text.
                buildRemoteViews(
                    applicationContext,
                    R.layout.notify_remote_un_finish_document_big,
                    file.name,
                    rImage,
                )
            } else null

            val content = applicationContext.getString(R.string.daily_notification_desc_last_recent, file.name)
            NotificationHelper.showNotification(
                applicationContext,
                NotificationConfig(
                    title =  applicationContext.getString(R.string.text_unread_notify_title),
                    nextActivity = SplashActivity::class.java,
                    contentText = content,
                    icon = R.drawable.ic_small_daily_notification,
                    contentIntent = Uri.fromFile(file),
                    collapsedContentViews = rContent,
                    largeIcon = rImage,
                    priority = 1,
                    withStyle = if (shouldShowBigView) null else NotificationCompat.BigTextStyle().bigText(content),
                    extras = bundleOf("EXTRAS_NOTIFICATION_CLICK_TYPE" to NotificationAction.UNFINISHED_FILE_SCREEN_ON.ordinal)
                ),
            )
            AnalyticsLogger.logEvent("noti_unfinished_file_screen_on_imp")
        }
    }

    private val regularNotifyStartHour = 8
    private val regularNotifyEndHour = 10

    private val regularNotifyStartHour2 = 13
    private val regularNotifyEndHour2 = 16

    private val regularNotifyStartHour3 = 20
    private val regularNotifyEndHour3 = 22
    /**
     * The windows are half-open, so hours 8–9, 13–15 and 20–21 qualify: 9:59 passes and 10:00 does
     * not. The remote switch must also be on.
     */
    private fun isRegularNotifyTime(): Boolean {
        val now = Calendar.getInstance()
        val currentHour = now[Calendar.HOUR_OF_DAY]
        return (currentHour in regularNotifyStartHour..<regularNotifyEndHour
                || currentHour in regularNotifyStartHour2..<regularNotifyEndHour2
                || currentHour in regularNotifyStartHour3..<regularNotifyEndHour3) &&
                RemoteConfigHelper.getBoolean("show_regular_noti_when_screen_on")
    }

    /**
     * Uses isValid, a different check from the isEmpty test in showRecentFileNotification.
     */
    private fun hasRecentFile() = StorageRepository.getRecentDocument2().isValid()
}
