/*
 * Tests the app's background work under Robolectric. setUp grants notification permission, a
 * shared storage directory and the all-files app op, and tearDown resets WorkManager, destroys the
 * service and clears the Remote Config defaults that remote set. startObservation starts
 * FileJobServiceBelow24 through its companion, unfinishedDocument records a recent unfinished PDF,
 * and await polls the looper until a value appears. Notifications are read from the shadow
 * NotificationManager, and clickType reads which NotificationAction a tap carries.
 */
package com.pelvivik.pdfreader.documentedit.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import app.document.model.NotificationAction;
import app.prefs.ReceivePrefs;
import model.RecentDocument;

/**
 * The background work: the file observation service, the unlock reminder worker and the daily
 * notifications, and what a tap on their notifications opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationsTest {
    private Application app;
    private NotificationManager notifications;
    /**
     * Set when a test starts the observation service and destroyed in tearDown, so its file
     * watcher does not outlive the test.
     */
    private ServiceController<FileJobServiceBelow24> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted here so posting is allowed; the permission test denies it again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // All-files access to the shared storage, which the observation service needs.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // App-op modes are checked per uid and package, so the calling uid is first mapped to this
        // package for the mode below to apply.
        shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Binder.getCallingUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** The app's WorkManager, with an in-memory database, for this test's application. */
    private void useWorkManager() {
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate replaces the instance WorkManager.getInstance returns, so the work the app
        // enqueues lands here; tearDown sets it back to null.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void tearDown() {
        // Without this reset, the next test would reuse this test's WorkManager and its queued
        // work.
        WorkManagerImpl.setDelegate(null);
        if (service != null) service.destroy();
        // The Remote Config instance is shared across tests, so the flags set by remote are
        // cleared to keep one test's settings out of the next.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }

    /**
     * Sets each listed key's default to true; the tests rely on defaults alone, so these are the
     * values the app reads for those flags.
     */
    private static void remote(String... keysSetTrue) {
        Map<String, Object> values = new HashMap<>();
        for (String key : keysSetTrue) values.put(key, true);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    /**
     * Up to 300 rounds of 50 ms of looper time plus 30 ms of real sleep; it returns the first
     * value that is neither null nor Boolean.FALSE, so a Boolean condition and an object lookup
     * both work, and it throws AssertionError when time runs out.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    private Notification postedWithTitle(String title) {
        for (Notification n : posted()) {
            // Titles are compared as strings and the first match is returned, or null when no
            // posted notification has that title.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }

    private static int clickType(Notification notification) {
        // The tap's target is the intent saved in the content PendingIntent; -1 means the extra is
        // absent, which never equals a NotificationAction ordinal.
        return shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("EXTRAS_NOTIFICATION_CLICK_TYPE", -1);
    }

    /** Starts the observation service as the app does and lets it create. */
    private void startObservation() {
        // Observation is enabled in the preferences before the companion start, which the test
        // expects to start the service with an explicit component.
        ReceivePrefs.setEnableDocumentObservation(app, true);
        FileJobServiceBelow24.Companion.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(FileJobServiceBelow24.class.getName(), started.getComponent().getClassName());
        // Builds the service from the intent the app sent, then runs onCreate and one start
        // command with flags 0 and start id 1.
        service = Robolectric.buildService(FileJobServiceBelow24.class, started).create().startCommand(0, 1);
    }

    private File unfinishedDocument() throws Exception {
        File doc = new File(app.getFilesDir(), "thesis.pdf");
        Files.write(doc.toPath(), "%PDF-1.4".getBytes());
        // Opened two hours ago and left unfinished.
        ReceivePrefs.setRecentDocument(app, new RecentDocument(doc.getAbsolutePath(), true, false, System.currentTimeMillis() - 7_200_000L, false));
        return doc;
    }

    @Test
    public void observationAddsANewPdfWithANotificationAndRemovesADeletedOne() throws Exception {
        startObservation();
        File pdf = new File(Environment.getExternalStorageDirectory(), "report.pdf");
        // The watcher starts on the service's own thread: write until it has seen the file.
        for (int i = 0; i < 20 && !FileRepository.getInstance().pdfFiles.contains(pdf); i++) {
            pdf.delete();
            Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
            Thread.sleep(300);
        }
        await(() -> FileRepository.getInstance().pdfFiles.contains(pdf));
        Notification notification = await(() -> postedWithTitle("report.pdf"));
        // The notification for a new file must open with the FILE_OBSERVES tap action.
        assertEquals(NotificationAction.FILE_OBSERVES.ordinal(), clickType(notification));

        // Deleting the file must also remove it from the repository's list.
        assertTrue(pdf.delete());
        await(() -> !FileRepository.getInstance().pdfFiles.contains(pdf));
    }

    /**
     * Unlocks the screen and runs the reminder work it enqueued (its system scheduler does not run
     * under Robolectric, so the work is started as WorkManager's processor starts it).
     */
    private void unlock() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Idling delivers the broadcast to the registered receivers, which are expected to enqueue
        // the unique reminder work checked below.
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LastRecentNotifyWorker").get();
        WorkInfo pending = work.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).findFirst().orElse(null);
        assertNotNull(String.valueOf(work), pending);
        // On a device the system runs it through the job WorkManager scheduled, whose service the
        // app must declare, enabled and bound by the system only.
        JobInfo job = await(() -> app.getSystemService(JobScheduler.class).getAllPendingJobs().stream().findFirst().orElse(null));
        ServiceInfo service = app.getPackageManager().getServiceInfo(job.getService(), 0);
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, service.permission);
        assertTrue(service.isEnabled());
        ((WorkManagerImpl) WorkManager.getInstance(app)).startWork(pending.getId().toString());
        await(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(pending.getId()).get().getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void unlockInTheBackgroundPostsTheReminderOnceWithinItsFrequency() throws Exception {
        remote("show_recent_file_noti_when_screen_on");
        unfinishedDocument();
        useWorkManager();
        startObservation();
        unlock();
        Notification notification = postedWithTitle(app.getString(R.string.text_unread_notify_title));
        assertNotNull(notification);
        assertEquals(NotificationAction.UNFINISHED_FILE_SCREEN_ON.ordinal(), clickType(notification));
        // The count after the first reminder, for the second unlock to compare against.
        int count = posted().size();

        // A second unlock soon after is within the reminder's frequency, so nothing new may be
        // posted.
        unlock();
        assertEquals(count, posted().size());
    }

    @Test
    public void bootSchedulesTheDailyAlarmsAndStartsTheServiceAndEachAlarmPosts() throws Exception {
        remote("show_aggressive_daily_noti");
        unfinishedDocument();
        // The boot broadcast is handed straight to the receiver, which must start the observation
        // service and schedule the daily alarms.
        new DailyNotificationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(FileJobServiceBelow24.class.getName(), started.getComponent().getClassName());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // One alarm per daily time; each saved intent is replayed to the receiver as if the alarm
        // had fired, and the sorted types must be exactly 0, 1 and 2.
        assertEquals(3, alarms.size());
        List<Integer> types = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(DailyNotificationReceiver.ACTION_DAILY_NOTIFICATION, intent.getAction());
            assertEquals(DailyNotificationReceiver.class.getName(), intent.getComponent().getClassName());
            types.add(intent.getIntExtra(DailyNotificationReceiver.EXTRAS_KEY_TYPE, -1));
            new DailyNotificationReceiver().onReceive(app, intent);
        }
        Collections.sort(types);
        assertEquals(List.of(0, 1, 2), types);
        // Every DailyNotificationTime must have posted its own titled notification, each opening
        // with the DAILY tap action.
        for (DailyNotificationTime time : DailyNotificationTime.values()) {
            Notification notification = postedWithTitle(app.getString(time.getTitleRes()));
            assertNotNull(time.name(), notification);
            assertEquals(NotificationAction.DAILY.ordinal(), clickType(notification));
        }
    }

    @Test
    public void aPdfCreatedAfterBootBeforeAnyScreenReachesTheLists() throws Exception {
        // listed reads the instance field instead of getInstance, so the test itself never creates
        // the repository; only the boot-started service can.
        FileRepository.instance = null; // a process the boot started: no screen has run
        new DailyNotificationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        service = Robolectric.buildService(FileJobServiceBelow24.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        File pdf = new File(Environment.getExternalStorageDirectory(), "scan.pdf");
        Supplier<Boolean> listed = () -> FileRepository.instance != null && FileRepository.instance.pdfFiles.contains(pdf);
        for (int i = 0; i < 20 && !listed.get(); i++) {
            pdf.delete();
            Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
            Thread.sleep(300);
        }
        await(listed);
    }

    @Test
    public void tappingANotificationOpensTheFileThroughTheSplash() throws Exception {
        remote("show_aggressive_daily_noti");
        File doc = unfinishedDocument();
        // Built like the scheduled alarm intents, for the evening recent-file type.
        Intent alarm = new Intent(app, DailyNotificationReceiver.class).setAction(DailyNotificationReceiver.ACTION_DAILY_NOTIFICATION)
                .putExtra(DailyNotificationReceiver.EXTRAS_KEY_TYPE, DailyNotificationTime.EVENING_LAST_RECENT_FILE.ordinal());
        new DailyNotificationReceiver().onReceive(app, alarm);
        Notification notification = postedWithTitle(app.getString(R.string.text_unread_notify_title));
        assertNotNull(notification);

        PendingIntent tap = notification.contentIntent;
        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The tap intent targets the splash, which is run with it until it finishes and forwards
        // the tap.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        await(splash::isFinishing);

        List<Intent> opened = new ArrayList<>();
        // Drains every activity start the application recorded, since the splash may start more
        // than one.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(next);
        // MainActivity must carry the DAILY tap type, and an editor activity must open the
        // recorded file's URI.
        Intent main = opened.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".MainActivity")).findFirst().orElse(null);
        assertNotNull(String.valueOf(opened), main);
        assertEquals(NotificationAction.DAILY.ordinal(), main.getIntExtra("EXTRAS_NOTIFICATION_CLICK_TYPE", -1));
        assertTrue(String.valueOf(opened), opened.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith(".ViewEditorActivity") && android.net.Uri.fromFile(doc).equals(i.getData())));
    }

    @Test
    public void observationSkipsHiddenFilesAndFollowsARename() throws Exception {
        startObservation();
        File root = Environment.getExternalStorageDirectory();
        File visible = new File(root, "visible.pdf");
        for (int i = 0; i < 20 && !FileRepository.getInstance().pdfFiles.contains(visible); i++) {
            visible.delete();
            Files.write(visible.toPath(), "%PDF-1.4".getBytes());
            Thread.sleep(300);
        }
        File hidden = new File(root, ".draft.pdf");
        // The dot-file is written only after the visible file is listed, so the watcher is already
        // running when it appears.
        Files.write(hidden.toPath(), "%PDF-1.4".getBytes());
        File renamed = new File(root, "renamed.pdf");
        // After the rename, the list must follow it: the new name added and the old one removed.
        assertTrue(visible.renameTo(renamed));

        await(() -> FileRepository.getInstance().pdfFiles.contains(renamed) && !FileRepository.getInstance().pdfFiles.contains(visible));
        // A hidden file is neither listed nor notified.
        assertFalse(FileRepository.getInstance().pdfFiles.contains(hidden));
        assertNull(postedWithTitle(hidden.getName()));
    }

    @Test
    public void unlockWithTheAppInTheForegroundPostsNothing() throws Exception {
        remote("show_recent_file_noti_when_screen_on");
        unfinishedDocument();
        useWorkManager();
        startObservation();
        // A static flag that the worker is expected to read; the finally resets it so a failed
        // unlock cannot leak it into other tests.
        com.artifex.sonui.MainApp.inForeground = true;
        try {
            unlock();
        } finally {
            com.artifex.sonui.MainApp.inForeground = false;
        }
        assertNull(postedWithTitle(app.getString(R.string.text_unread_notify_title)));
    }

    @Test
    public void dailyAlarmWithoutNotificationPermissionPostsNothing() {
        // Revokes the permission setUp granted, so even a valid morning alarm must post nothing.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent alarm = new Intent(app, DailyNotificationReceiver.class).setAction(DailyNotificationReceiver.ACTION_DAILY_NOTIFICATION)
                .putExtra(DailyNotificationReceiver.EXTRAS_KEY_TYPE, DailyNotificationTime.MORNING.ordinal());
        new DailyNotificationReceiver().onReceive(app, alarm);
        assertTrue(posted().isEmpty());
    }
}
