/*
 * Keeps a foreground service alive that watches the whole external storage tree, mirrors file
 * changes into FileRepository and posts a notification for new or moved-in files. The companion
 * checks three preference and permission conditions, then starts or stops the service. onCreate
 * marks the service running, goes foreground, registers an unlock receiver and starts the watcher.
 * Every watcher callback, and the watcher start and stop, run on one shared single-thread
 * executor. Events are therefore handled one at a time in arrival order, which the
 * MOVED_FROM/MOVED_TO pairing through pendingSourcePath relies on.
 */
package com.pelvivik.pdfreader.documentedit.service

import analytics.AnalyticsLogger
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import checks.ServiceChecks
import com.artifex.sonui.MainApp
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import com.pelvivik.pdfreader.documentedit.receiver.UnlockScreenReceiver
import com.pelvivik.pdfreader.documentedit.repository.FileRepository
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity
import com.pelvivik.pdfreader.documenteditor.R
import app.document.model.NotificationAction
import app.autostart.AutoStartHelper
import app.autostart.IconBitmapFactory
import app.ui.NotificationConfig
import notification.NotificationHelper
import app.prefs.FileUtils
import app.prefs.ReceivePrefs
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Observes external storage file events and handles scheduling/service control.
 */
class FileJobServiceBelow24 : Service() {

    /**
     * Kept so that onDestroy can unregister the same receiver instance; null means no receiver is
     * registered.
     */
    private var unlockReceiver: UnlockScreenReceiver? = null

    companion object {
        /**
         * Set true in onCreate and false in onDestroy; startIfAllowed reads it so it does not send
         * a second start request while an instance exists.
         */
        var running = false
        /**
         * One thread shared by every instance, which runs file events and the watcher start and
         * stop calls in submission order.
         */
        private val executor by lazy { Executors.newSingleThreadExecutor() }
        private val isRunning get() = running
        private val executorInstance: ExecutorService get() = executor

        /**
         * If eligible and not running, the service is started in the foreground. If not eligible,
         * it is stopped whether or not it runs, so turning off any one check and calling this
         * shuts the watcher down.
         */
        fun startIfAllowed(context: Context) {
            if (isEligibleForStart(context)) {
                if (!isRunning) startService(context)
            } else {
                stopService(context)
            }
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, FileJobServiceBelow24::class.java))
        }

        /**
         * All three must hold: document observation enabled in ReceivePrefs, auto start allowed by
         * AutoStartHelper, and the service allowed by ServiceChecks.
         */
        private fun isEligibleForStart(context: Context) = ReceivePrefs.isEnableDocumentObservation(context)
                && AutoStartHelper.isAutoStartAllowed(context) && ServiceChecks.isServiceAllowed(context)

        /**
         * startForegroundService obliges the service to call startForeground soon after; onCreate
         * does this through startForegroundNotification.
         */
        private fun startService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, FileJobServiceBelow24::class.java))
        }

        /**
         * Any exception from the eligibility checks or the start request is swallowed, so callers
         * never see a failed start.
         */
        fun start(context: Context) {
            try {
                startIfAllowed(context)
            } catch (e: Exception) {
                // Starting is best-effort.
            }
        }

        fun stopObserving(context: Context) {
            try {
                stopService(context)
            } catch (e: Exception) {
                // Stopping is best-effort.
            }
        }
    }

    /**
     * Empty, so isSupportedFile in handleFileEvent always equals isTextDocument, and only text
     * documents get a notification.
     */
    private val supportedIconTypes: List<FileIconType> = emptyList()

    // MOVED_FROM | MOVED_TO | CREATE | DELETE
    private val maxDepth = 960
    /**
     * Rooted at the absolute external storage path and created on first use, from the executor
     * task queued in onCreate. Each event is resubmitted to the executor, and any Throwable raised
     * while handling it is printed instead of ending the task.
     */
    private val observer by lazy {
        DirectoryWatcher(File(Environment.getExternalStorageDirectory().toString()).absolutePath, maxDepth) { event, file ->
            executorInstance.submit {
                try {
                    handleFileEvent(event, file)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Path of the last document moved away, waiting for the MOVED_TO that completes a rename; it
     * is only touched on the executor thread.
     */
    private var pendingSourcePath: String? = null

    /**
     * Null files and directories are dropped first. MOVED_FROM is checked before the hidden-path
     * filter, so a source is remembered even when its name starts with a dot. Event types other
     * than DELETE, MOVED_TO and CREATE pass through the when with no effect.
     */
    private fun handleFileEvent(eventType: Int, file: File?) {
        file ?: return
        if (file.isDirectory) return

        if (eventType == FileObserver.MOVED_FROM) return handleMovedFrom(file)

        if (file.hasInvisiblePath()) return

        val iconType = FileUtils.getFileIconType(file)
        val isTextDocument = FileUtils.isTextDocument(iconType)
        val isSupportedFile = isTextDocument || iconType in supportedIconTypes

        when (eventType) {
            FileObserver.DELETE -> handleDeleteEvent(file, isTextDocument)
            FileObserver.MOVED_TO -> handleMovedToEvent(file, isTextDocument, isSupportedFile)
            FileObserver.CREATE -> handleCreateEvent(file, isTextDocument, isSupportedFile)
        }
    }

    /**
     * Only the path's ending and the file's own name are checked: x.pdf.pending and .nomedia
     * match, but a visible file inside a dot-named folder does not.
     */
    private fun File.hasInvisiblePath() = absolutePath.endsWith(".pending") || name.startsWith(".")

    /**
     * Only document types are remembered; a later MOVED_FROM overwrites an earlier one that never
     * got its MOVED_TO.
     */
    private fun handleMovedFrom(file: File) {
        if (FileUtils.isDocumentType(file)) pendingSourcePath = file.absolutePath
    }

    /**
     * Non-text documents are ignored; for a text document the repository entry is removed and the
     * file is passed to FileUtils.createShortcuts.
     */
    private fun handleDeleteEvent(file: File, isTextDocument: Boolean) {
        if (!isTextDocument) return
        FileRepository.instance.deleteFile(file, true)
        FileUtils.createShortcuts(this, listOf(file), null)
    }

    /**
     * Example: renaming a.pdf to b.pdf gives MOVED_FROM a.pdf, which stores the path, then
     * MOVED_TO b.pdf, which posts a notification and renames the entry in the repository. The
     * stored path is cleared after any MOVED_TO that finds one, even when the moved-in file is not
     * a text document.
     */
    private fun handleMovedToEvent(file: File, isTextDocument: Boolean, isSupportedFile: Boolean) {
        if (isSupportedFile) showFileNotification(file)
        // With no stored source, the move is not treated as a rename and the file is added to the
        // repository as a new one.
        val sourcePath = pendingSourcePath ?: run {
            if (isTextDocument) FileRepository.instance.addFile(file)
            return
        }
        if (isTextDocument) FileRepository.instance.renameFile(File(sourcePath), file, true)
        pendingSourcePath = null
    }

    private fun handleCreateEvent(file: File, isTextDocument: Boolean, isSupportedFile: Boolean) {
        // When MainApp.inForeground is set, a create event for the file already selected in the repository is
        // ignored, so it gives no notification and no duplicate entry.
        if (MainApp.inForeground) {
            val isVisibleRelevant = isTextDocument && (isCurrentFile(file))
            if (isVisibleRelevant) return
        }
        if (isSupportedFile) showFileNotification(file)
        if (isTextDocument) FileRepository.instance.addFile(file)
    }

    /**
     * The content text holds the upper-cased icon type name, such as PDF. A tap opens
     * SplashActivity with the file URI and the FILE_OBSERVES ordinal as the click type, and each
     * notification shown is logged as an impression.
     */
    private fun showFileNotification(file: File) {
        val fileType = FileUtils.getFileIconType(file)
        NotificationHelper.showNotification(this, NotificationConfig(
            title = file.name,
            contentText = getString(R.string.format_add_new_file, fileType.name.uppercase()),
            icon = R.drawable.ic_small_daily_notification,
            largeIcon = IconBitmapFactory.toBitmap(fileType, this),
            contentIntent = Uri.fromFile(file),
            nextActivity = SplashActivity::class.java,
            priority = 1,
            extras = bundleOf("EXTRAS_NOTIFICATION_CLICK_TYPE" to NotificationAction.FILE_OBSERVES.ordinal)

        ))
        AnalyticsLogger.logEvent("file_update_notification_impression")
    }

    /**
     * Both branches post the same silent, low-priority notification with id 10001 that does not
     * cancel on tap; from Android R on, the data sync foreground type is passed as well. If
     * channel creation or startForeground throws, the service stops itself.
     */
    private fun startForegroundNotification() {
        try {
            NotificationHelper.createChannels(baseContext)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                startForeground(10001, NotificationHelper.buildNotification(this, NotificationConfig(
                    id = 10001,
                    icon = R.drawable.zui_ic_insert_drive_file,
                    title = getString(R.string.app_name),
                    nextActivity = SplashActivity::class.java,
                    autoCancel = false,
                    silent = true,
                    channelId = "low_channel_id",
                    priority = -1
                )))
            } else {
                startForeground(10001, NotificationHelper.buildNotification(this, NotificationConfig(
                    id = 10001,
                    icon = R.drawable.zui_ic_insert_drive_file,
                    title = getString(R.string.app_name),
                    nextActivity = SplashActivity::class.java,
                    autoCancel = false,
                    silent = true,
                    channelId = "low_channel_id",
                    priority = -1
                )), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            }
        } catch (e: Exception) {
            stopSelf()
        }
    }

    /**
     * Returns early while a receiver is held, so repeated calls register only once; the receiver
     * gets ACTION_USER_PRESENT, which is sent when the user unlocks the device.
     */
    private fun registerUnlockReceiver() {
        if (unlockReceiver != null) return
        val receiver = UnlockScreenReceiver()
        unlockReceiver = receiver
        registerReceiver(receiver, IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
        })
    }

    /**
     * The PendingIntent starts this service, is one-shot and immutable, and uses request code
     * 1001. The bracket assignment calls AlarmManager.set with a wakeup elapsed-realtime trigger
     * of 1000.
     */
    private fun scheduleRestart() {
        val intent = Intent(applicationContext, FileJobServiceBelow24::class.java)
        val pendingIntent = PendingIntent.getService(applicationContext, 1001, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager[AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000L] = pendingIntent
    }

    override fun onBind(intent: Intent?): IBinder? = null
    /**
     * running is set first, so startIfAllowed does not send a duplicate request during creation.
     * Any failure here stops the service.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            running = true
            // Started at boot, before any screen: the file events below update this repository, made
            // here on the main thread (it registers with the process lifecycle).
            FileRepository.getInstance()

            startForegroundNotification()
            registerUnlockReceiver()
            executorInstance.submit { observer.startWatching() }
        } catch (e: Exception) {
            stopSelf()
        }
    }
    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    /**
     * stopWatching is only queued on the executor, so it may run after onDestroy has returned.
     */
    override fun onDestroy() {
        try {
            running = false
            unregisterUnlockReceiver()
            executorInstance.submit { observer.stopWatching() }
        } catch (e: Exception) {
            // Cleanup is best-effort.
        }
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        scheduleRestart()
    }

    /**
     * Clearing the field lets registerUnlockReceiver register again after a later onCreate.
     */
    private fun unregisterUnlockReceiver() {
        val receiver = unlockReceiver ?: return
        unregisterReceiver(receiver)
        unlockReceiver = null
    }

    /**
     * False when no file is selected, because a null path never equals the file's path.
     */
    private fun isCurrentFile(file: File) = file.absolutePath == FileRepository.instance.selectedFile?.absolutePath
}
