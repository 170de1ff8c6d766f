/*
 * Robolectric tests that drive the settings screen and the flows it reaches: the
 * document-observation switch and its file service, theme, language, share and store rows, the
 * premium offer, the default-PDF-app question with its chooser and reset screens, the auto-start
 * permission dialog, feedback with gallery and camera, and the star-rating prompt. Each test
 * builds real activities, clicks their views, flushes the main looper with idle and then reads the
 * intents, services and dialogs recorded on Robolectric shadows. Several helpers and screens keep
 * static fields across tests, so sameApplication and processStateAsFound reset them around every
 * test. The helpers openSettings, launch, tap, find and storagePdf are shared by the tests.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.pelvivik.pdfreader.documentedit.rate.RateStarView;
import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.callbacks.SettingsHolder;
import app.config.RemoteConfigHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.document.model.FileCategory;
import app.dialog3.AskDefaultDialog;
import app.dialog3.AutoStartPermissionDialog;
import app.dialog3.ChangeThemeDialog;
import app.dialog3.FeedbackDialog;
import app.prefs.FileUtils;
import app.ui.DefaultAppHelper;
import app.ui.StartupManager;
import pe.StartupPromptHelper;
import app.prefs.NightModeManager;
import app.prefs.ReceivePrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Set when JUnit constructs the test instance, which it does for each test method, so it holds
     * the Application of the test now running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static fields outlive a single test in the same process, so every test starts by pointing
     * them at its own Application and clearing what an earlier test left behind.
     */
    @Before
    public void sameApplication() throws Exception {
        // Both keep the first Application they saw; each test has its own.
        SettingsHolder.appContext = app;
        // Cleared so no night-mode manager built for an earlier test's Application is kept.
        NightModeManager.instance = null;
        // One ask per process: each test is a new start of the app.
        DefaultAppHelper.askShown = false;
        // Dropped with askShown so the ask dialog in the default-app tests cannot be one bound to
        // a previous test's activity.
        DefaultAppHelper.pendingDialog = null;
        // Registers an external storage folder, so Environment.getExternalStorageDirectory, used
        // by storagePdf and the default-app tests, names a folder files can be created in.
        ShadowEnvironment.addExternalDir("sdcard");
        // The file provider keeps the storage folders of the first test that used it.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * Puts back the static state the tests change, so the order the tests run in does not matter.
     */
    @After
    public void processStateAsFound() {
        // MODE_NIGHT_UNSPECIFIED is AppCompat's starting value; without this the MODE_NIGHT_YES or
        // MODE_NIGHT_NO set by the theme test would still apply in later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        DefaultAppHelper.askShown = false;
        DefaultAppHelper.pendingDialog = null;
        DefaultAppHelper.pendingAction = null;
        // The chained assignment sets all three flags to false; the rating test also clears them
        // before it launches the main screen.
        StartupManager.started = StartupManager.promptShown = StartupManager.scanDone = false;
        // The premium test counts ads and clears adShownOnce, so both ad flags go back to false
        // here.
        ReceivePrefs.adShownOnce = ReceivePrefs.adTriggered = false;
    }

    /**
     * Runs the main-looper tasks that are due now or within the next second of the paused
     * Robolectric clock, so work posted with a short delay, such as a dialog shown after a post,
     * happens before the assertions.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * setup moves the activity through create, start, post-create, resume and visible; each call
     * builds a new instance, so the tests use a second call to check that a setting is read back
     * from storage.
     */
    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    /** A finger's tap: the view is pressed while it is clicked. */
    private static void tap(View view) {
        // Code that checks isPressed during the click sees true, unlike a plain performClick; the
        // flag is cleared afterwards so the view is not left pressed.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /**
     * Turning observation off from the switch, and back on from its row, must change the stored
     * preference, stop or start the file service and still show the new state on a newly opened
     * screen.
     */
    @Test
    public void observationSwitchAndItsRowStopAndStartTheFileServiceAndAreRemembered() {
        SettingsActivity settings = openSettings();
        // On fresh preferences observation starts on.
        assertTrue(settings.observationSwitch.isChecked());

        tap(settings.observationSwitch);
        assertFalse(ReceivePrefs.isEnableDocumentObservation(app));
        // getNextStoppedService takes the oldest stop recorded on the Application's shadow, so
        // this checks the first service stopped.
        assertEquals(FileJobServiceBelow24.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A second screen is built only to read the stored state; the first screen is still used
        // for the next tap.
        assertFalse(openSettings().observationSwitch.isChecked());

        // The row, not the switch itself, is tapped; it must flip the same switch back on.
        tap(settings.findViewById(R.id.btnEnableDocumentObservation));
        assertTrue(settings.observationSwitch.isChecked());
        assertTrue(ReceivePrefs.isEnableDocumentObservation(app));
        assertEquals(FileJobServiceBelow24.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(openSettings().observationSwitch.isChecked());
    }

    /**
     * The theme dialog's two choices set AppCompat's night mode, and the language, share and
     * upgrade rows each start their own screen.
     */
    @Test
    public void themeChoiceSetsNightModeAndLanguageShareAndStoreRowsOpenTheirScreens() {
        SettingsActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.btn_menu_donate).getVisibility()); // no donate flow
        settings.findViewById(R.id.btn_menu_theme).performClick();
        // getLatestDialog returns the most recently shown dialog, which must be the theme dialog
        // the row just opened.
        Dialog theme = ShadowDialog.getLatestDialog();
        assertTrue(theme instanceof ChangeThemeDialog);
        // A choice alone does not apply; btn_continue applies it and closes the dialog.
        theme.findViewById(R.id.rdDark).performClick();
        theme.findViewById(R.id.btn_continue).performClick();
        assertFalse(theme.isShowing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        settings.findViewById(R.id.btn_menu_theme).performClick();
        theme = ShadowDialog.getLatestDialog();
        theme.findViewById(R.id.rdLight).performClick();
        theme.findViewById(R.id.btn_continue).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The app's own night-mode manager must agree with AppCompat after the light choice.
        assertFalse(NightModeManager.getInstance().isNightMode(app));

        settings.findViewById(R.id.btn_menu_language).performClick();
        Intent language = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), language.getComponent().getClassName());
        // The default passed is true, so this only passes when the extra is present and false; a
        // missing extra would read true and fail.
        assertFalse(language.getBooleanExtra(SelectLanguageActivity.EXTRA_FIRST_OPEN, true));

        settings.findViewById(R.id.btn_menu_share).performClick();
        Intent share = Shadows.shadowOf(settings).getNextStartedActivity();
        // The share row starts a chooser, which carries the real ACTION_SEND intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        settings.findViewById(R.id.btn_menu_upgrade).performClick();
        // The upgrade row opens this package's store page by its market URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), Shadows.shadowOf(settings).getNextStartedActivity().getData());
    }

    /** Starts the screen the intent names, as the system would. */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // The intent is passed to buildActivity, so its extras reach the activity's getIntent as
        // when the system starts it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Premium opens from the settings banner with its normal title; after three ads, leaving the
     * file list opens it with the tired-of-ads title instead, and the list closes only once that
     * offer has gone.
     */
    @Test
    public void premiumOpensFromSettingsAndAfterTooManyAdsAndClosingItLetsTheCallerGoOn() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btn_premium_banner).performClick();
        Intent offer = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), offer.getComponent().getClassName());
        PremiumActivity premium = launch(PremiumActivity.class, offer);
        // Opened from settings, the offer shows the normal premium title.
        assertEquals(app.getString(R.string.text_premium_title), ((TextView) premium.findViewById(R.id.tvTitle)).getText().toString());
        premium.findViewById(R.id.btn_close).performClick();
        assertTrue(premium.isFinishing());

        // The third ad shown makes the user "tired of ads": leaving the category list then offers
        // premium first, and the list closes once that offer is closed.
        ReceivePrefs.adShownOnce = false;
        // Three increments reach the third ad that the comment above names.
        for (int ad = 0; ad < 3; ad++) ReceivePrefs.incrementTiredShowAdCount(app);
        FileListActivity list = launch(FileListActivity.class,
                new Intent(app, FileListActivity.class).putExtra("type", FileCategory.ALL));
        // The offer is started from the back press but may be posted, so idle runs before the
        // started activity is read.
        list.onBackPressed();
        idle();
        offer = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), offer.getComponent().getClassName());
        // The list stays open while the offer is up.
        assertFalse(list.isFinishing());
        ActivityController<PremiumActivity> tired = Robolectric.buildActivity(PremiumActivity.class, offer).setup();
        // Reached this way the same screen shows the tired-of-ads title, not the one seen from
        // settings.
        assertEquals(app.getString(R.string.text_tired_ad_title), ((TextView) tired.get().findViewById(R.id.tvTitle)).getText().toString());
        tired.get().findViewById(R.id.btn_close).performClick();
        // The close click only finishes the offer; the list still waits.
        assertFalse(list.isFinishing());
        tired.pause().stop().destroy(); // what the system does with a finished screen
        // The list finishes only after the offer is destroyed, so it follows the offer's end of
        // life, not its close click.
        assertTrue(list.isFinishing());
    }

    /** A screen that notes whether the app's chooser entry was enabled when it started something. */
    public static class Caller extends Activity {
        /**
         * -1 means startActivity has not been called; otherwise it holds the PackageManager state
         * of the FActivity entry at the moment of the last start.
         */
        int chooserEntryState = -1;

        @Override
        public void startActivity(Intent intent, Bundle options) {
            // Read before super.startActivity so the value is the state while the start is made,
            // not after any later change.
            chooserEntryState = getPackageManager().getComponentEnabledSetting(new ComponentName(this, FActivity.class));
            super.startActivity(intent, options);
        }
    }

    /**
     * Creates an empty manual.pdf in external storage; createNewFile just returns false if it is
     * already there, and the file has no content.
     */
    private File storagePdf() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "manual.pdf");
        pdf.createNewFile();
        return pdf;
    }

    /**
     * The FActivity entry is disabled in the manifest, is turned on only while the chooser is
     * started, and its reply opens the file through the callback.
     */
    @Test
    public void askingToBeDefaultOffersTheChooserThroughTheDisabledEntryAndItsReplyOpensTheFile() throws Exception {
        File pdf = storagePdf();
        ComponentName entry = new ComponentName(app, FActivity.class);
        // DEFAULT means nothing has changed the entry's state at run time, so the manifest value
        // below applies.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(entry));
        // MATCH_DISABLED_COMPONENTS is needed to get info for a disabled component; enabled false
        // is the manifest's setting.
        assertFalse(app.getPackageManager().getActivityInfo(entry, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);

        Caller caller = Robolectric.setupActivity(Caller.class);
        // Each type counts its own opens: a Word file's first open, in an earlier run of the app,
        // leaves the PDF's first open to ask.
        File word = new File(Environment.getExternalStorageDirectory(), "notes.docx");
        word.createNewFile();
        DefaultAppHelper.openWithDefaultApp(caller, word.getPath(), null);
        // The Word file's question is closed, then both once-per-start fields are cleared so the
        // PDF question can come as on a new start.
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        DefaultAppHelper.askShown = false;
        DefaultAppHelper.pendingDialog = null;
        AtomicBoolean opened = new AtomicBoolean();
        DefaultAppHelper.openWithDefaultApp(caller, pdf.getPath(), () -> opened.set(true));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The PDF question must be a new dialog, not the Word one.
        assertTrue(ask instanceof AskDefaultDialog && ask != first);
        // The file is not opened while the question is still waiting for an answer.
        assertFalse(opened.get());
        ask.findViewById(R.id.btnConfirm).performClick();

        Intent chooser = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        // The chooser's data is the file provider URI for the file, not a file path.
        assertEquals(FileUtils.getProviderUri(app, pdf), chooser.getData());
        // This extra marks the reply the FActivity entry gets.
        assertTrue(chooser.getBooleanExtra("is_ask_default_app", false));
        // The entry was enabled at the moment the chooser was started, so the chooser could list
        // it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, caller.chooserEntryState);
        // It is disabled again afterwards, so it appears only in that chooser.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(entry));

        // The user picks this app: its entry gets the reply, finishes at once and the file opens.
        FActivity reply = Robolectric.buildActivity(FActivity.class, chooser.setComponent(entry)).setup().get();
        assertTrue(reply.isFinishing());
        assertTrue(opened.get());
    }

    /**
     * With use_ask_default_popup set on the server, the main screen asks at start, and confirming
     * starts a view intent whose URI serves PDF content that this app is listed for.
     */
    @Test
    public void withTheServersSwitchOnTheMainScreenAsksAndConfirmOffersTheAppsThatViewAPdf() throws Exception {
        // The value is put in place before fetchConfigs runs, so the fetch has it to load.
        FirebaseRemoteConfig.SERVER.put("use_ask_default_popup", "true");
        try {
            RemoteConfigHelper.INSTANCE.fetchConfigs(null); // as the process's start does
            // Two document opens are recorded before the main screen starts.
            for (int document = 0; document < 2; document++) ReceivePrefs.incrementTotalOpenDocument(app);
            MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask instanceof AskDefaultDialog);
            ask.findViewById(R.id.btnConfirm).performClick();

            Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, chooser.getAction());
            try (InputStream blank = app.getContentResolver().openInputStream(chooser.getData())) {
                // The first four bytes must be the "%PDF" header a PDF begins with;
                // try-with-resources closes the stream.
                assertEquals("%PDF", new String(blank.readNBytes(4), StandardCharsets.US_ASCII));
            }
            // Android asks the URI's provider for its type, then lists the apps that view that type.
            String type = chooser.resolveTypeIfNeeded(app.getContentResolver());
            assertEquals("application/pdf", type);
            boolean thisApp = false;
            // A copy with the resolved type set is queried, and the loop ORs a match for this
            // package over every returned activity.
            for (ResolveInfo viewer : app.getPackageManager().queryIntentActivities(new Intent(chooser).setDataAndType(chooser.getData(), type), 0)) {
                thisApp |= app.getPackageName().equals(viewer.activityInfo.packageName);
            }
            assertTrue(thisApp);
        } finally {
            // Clears the server values and fetches again, so later tests do not see the popup
            // switch on.
            FirebaseRemoteConfig.SERVER.clear();
            RemoteConfigHelper.INSTANCE.fetchConfigs(null);
        }
    }

    /**
     * When another installed app already handles the PDF's URI, confirming leads to a screen that
     * names that app and opens its system settings page.
     */
    @Test
    public void whenAnotherAppIsDefaultItsSettingsAreOpenedToClearIt() throws Exception {
        File pdf = storagePdf();
        Uri uri = FileUtils.getProviderUri(app, pdf);
        // A second package with the label "Other Reader" is installed in the shadow package
        // manager.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.reader";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.nonLocalizedLabel = "Other Reader";
        Shadows.shadowOf(app.getPackageManager()).installPackage(other);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = other.packageName;
        viewer.activityInfo.name = "com.other.reader.Viewer";
        viewer.activityInfo.applicationInfo = other.applicationInfo;
        // Registers that app's activity as a match for ACTION_VIEW on this exact URI, so the
        // package manager reports it as a viewer of the file.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), viewer);

        Caller caller = Robolectric.setupActivity(Caller.class);
        DefaultAppHelper.openWithDefaultApp(caller, pdf.getPath(), null);
        // With another viewer present, confirming starts the reset screen rather than the chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Intent reset = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(ResetDefaultActivity.class.getName(), reset.getComponent().getClassName());

        ActivityController<ResetDefaultActivity> controller = Robolectric.buildActivity(ResetDefaultActivity.class, reset).setup();
        ResetDefaultActivity screen = controller.get();
        assertTrue(screen.dialog.isShowing());
        assertEquals("Other Reader", ((TextView) screen.dialog.findViewById(R.id.tvAppName)).getText().toString());
        // The title is the string text_set_as_default_app formatted with "PDF".
        assertEquals(app.getString(R.string.text_set_as_default_app, "PDF"), ((TextView) screen.dialog.findViewById(R.id.tvTitle)).getText().toString());
        screen.dialog.findViewById(R.id.btn_continue).performClick();
        Intent settings = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is the other app's details page, named by a package URI.
        assertEquals(Uri.parse("package:com.other.reader"), settings.getData());

        // Back from there, the chooser is offered again and the screen goes.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    /**
     * On the manufacturer this test sets, turning observation on with the vendor's auto-start
     * permission not granted shows a dialog first; cancel leaves it off, done opens the vendor
     * screen and turns it on.
     */
    @Test
    public void whereAutoStartIsBlockedTurningObservationOnAsksFirstAndCancellingTurnsItBackOff() {
        // Kept so the finally block can put the real value back; a changed static field would
        // otherwise stay for later tests.
        String maker = Build.MANUFACTURER;
        // Build.MANUFACTURER is a final static field, hence ReflectionHelpers.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        try {
            // The vendor's auto-start permission (app op 10008) is not granted.
            Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(10008, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
            // Observation starts off, so the tap below tries to turn it on.
            ReceivePrefs.setEnableDocumentObservation(app, false);
            SettingsActivity settings = openSettings();

            tap(settings.observationSwitch);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask instanceof AutoStartPermissionDialog);
            // No service starts while the dialog waits for an answer.
            assertNull(Shadows.shadowOf(app).getNextStartedService());
            ask.findViewById(R.id.btn_cancel).performClick();
            assertFalse(settings.observationSwitch.isChecked());
            // Cancel turns both the switch and the stored preference back off.
            assertFalse(ReceivePrefs.isEnableDocumentObservation(app));

            tap(settings.observationSwitch);
            // The second attempt shows the dialog again and is answered with btn_done.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
            Intent vendorScreen = Shadows.shadowOf(settings).getNextStartedActivity();
            // The vendor screen is checked only by its package name.
            assertEquals("com.miui.securitycenter", vendorScreen.getComponent().getPackageName());
            assertTrue(settings.observationSwitch.isChecked());
            assertTrue(ReceivePrefs.isEnableDocumentObservation(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    /**
     * Cancelling the question opens the file at once with no chooser, and a second open in the
     * same start skips the question.
     */
    @Test
    public void decliningToBeDefaultOpensTheFileAtOnceAndTheQuestionComesOncePerStart() throws Exception {
        File pdf = storagePdf();
        Caller caller = Robolectric.setupActivity(Caller.class);
        AtomicInteger opened = new AtomicInteger();
        // The callback is a method reference that counts each open.
        DefaultAppHelper.openWithDefaultApp(caller, pdf.getPath(), opened::incrementAndGet);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnCancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, opened.get());
        // Cancelling starts no activity.
        assertNull(Shadows.shadowOf(caller).getNextStartedActivity());

        // No new dialog: the callback runs at once, raising the count from 1 to 2.
        DefaultAppHelper.openWithDefaultApp(caller, pdf.getPath(), opened::incrementAndGet);
        assertEquals(2, opened.get());
        // The latest dialog is still the cancelled one, so no new question was shown.
        assertTrue(ShadowDialog.getLatestDialog() == ask);
    }

    /**
     * Feedback from settings attaches a gallery photo and sends the typed text and the photo as
     * one mail through a chooser.
     */
    @Test
    public void feedbackFromSettingsMailsTheTextWithAPhotoFromTheGallery() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btn_menu_feedback).performClick();
        idle();
        // The feedback sheet is a fragment, found by the tag its class name gives it.
        FeedbackDialog feedback = (FeedbackDialog) settings.getSupportFragmentManager().findFragmentByTag(FeedbackDialog.class.getName());
        View sheet = feedback.requireView();

        // The add button opens a picker dialog whose btn_gallery_2 starts the gallery request.
        sheet.findViewById(R.id.fabAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery_2).performClick();
        Intent gallery = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the chosen photo URI as the OK result of that same request.
        Shadows.shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        idle();

        ((EditText) sheet.findViewById(R.id.edt_dialog_rate_feedback_title)).setText("Pages turn slowly");
        sheet.findViewById(R.id.btn_dialog_feedback_send).performClick();
        // The started intent is a chooser; the mail itself is its EXTRA_INTENT.
        Intent mail = Shadows.shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(app.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Pages turn slowly"));
        // Exactly one attachment, the picked photo.
        assertEquals(Collections.singletonList(photo), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Choosing the camera in feedback asks for permissions, and once they are answered the camera
     * capture is started.
     */
    @Test
    public void feedbacksCameraIsAllowedOnceTheUserGrantsItAndOpens() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btn_menu_feedback).performClick();
        idle();
        FeedbackDialog feedback = (FeedbackDialog) settings.getSupportFragmentManager().findFragmentByTag(FeedbackDialog.class.getName());
        feedback.requireView().findViewById(R.id.fabAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera_2).performClick();

        // Android's permission screen: a permission the manifest does not request is denied at once;
        // the user grants the others.
        Shadows.shadowOf(settings).getNextStartedActivityForResult(); // that screen
        // The last permission request the activity made, with its request code and the permissions
        // it asked for.
        ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(settings).getLastRequestedPermission();
        // GET_PERMISSIONS fills requestedPermissions with the permissions the manifest declares.
        List<String> declared = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[ask.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // For example, a request for two permissions of which only the first is declared gives
            // results of granted then denied, and only the first is granted on the shadow.
            boolean granted = declared.contains(ask.requestedPermissions[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // Granting on the shadow makes later permission checks return granted, as after the
            // real screen.
            if (granted) Shadows.shadowOf(app).grantPermissions(ask.requestedPermissions[i]);
        }
        // Robolectric does not answer a permission request, so the result is delivered to the
        // activity directly.
        settings.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, results);
        idle();
        // Once the answer is handled, an image-capture intent is started for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Shadows.shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Searches depth first, the root before its children, and returns the first view of the type,
     * or null when none matches or when a non-group root does not match.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * After enough opened documents the main screen asks for a rating, and five stars close it,
     * store five and open the store page.
     */
    @Test
    public void afterAFewDocumentsTheMainScreenAsksForStarsAndFiveOpenTheStorePage() {
        // Cleared so the main screen's startup runs as on a fresh start, whatever ran before in
        // this test.
        StartupManager.started = StartupManager.promptShown = StartupManager.scanDone = false;
        // Exactly MIN_OPENED_DOCUMENTS opens are recorded before launching.
        for (int document = 0; document < StartupPromptHelper.MIN_OPENED_DOCUMENTS; document++) {
            ReceivePrefs.incrementTotalOpenDocument(app);
        }
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        Dialog rate = ShadowDialog.getLatestDialog();
        // The stars are looked up in the rating dialog's window by type, not by id.
        RateStarView stars = find(rate.getWindow().getDecorView(), RateStarView.class);
        // Child index 4 is the fifth child, the fifth star.
        stars.getChildAt(4).performClick();
        assertFalse(rate.isShowing());
        assertEquals(5, ReceivePrefs.getRateStar(app));
        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }
}
