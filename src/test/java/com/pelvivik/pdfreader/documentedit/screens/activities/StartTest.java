/*
 * Robolectric tests drive the app's entry flow end to end. They cover the launcher splash leading
 * to language choice, the intro and the main screen, and view intents and shortcut extras reaching
 * the viewer with or without all-files access. They also cover language changes and the main
 * screen's bottom tabs and back handling. Each test starts a screen with launch, which sets it up
 * and runs the main looper for a second, then follows whatever that screen starts with awaitNext.
 * Setup points SettingsHolder at the per-test Application. Teardown puts back the default locale,
 * because choosing a language changes Locale.getDefault for every later test in the JVM.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ads.manager.AdManagerTest;
import app.callbacks.SettingsHolder;
import app.dialog3.ConfirmExitDialog;
import app.dialog3.StoragePermissionDialog;
import app.document.model.LanguageOption;
import app.documents.ui.BookmarkFragment;
import app.documents.ui.FileListFragment;
import app.documents.ui.RecentFragment;
import app.documents.ui.ToolsFragment;
import app.valritra.ToolScreens;
import devtools.ToolConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * RuntimeEnvironment hands each test a fresh Application, and this field is read once per test
     * instance, so setup and the helpers all share it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test switches language, so
     * restoreLocale always has the untouched default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void sameApplication() {
        // The holder keeps the first Application it saw; each test has its own.
        SettingsHolder.appContext = app;
        // Robolectric has no external storage volume until one is added; a device always has one.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void restoreLocale() {
        // Without this, a test that picks Spanish would leave later tests expecting English titles
        // such as "Home" and "Language" to fail.
        Locale.setDefault(locale);
    }

    /** Starts the activity the intent names and lets the main looper run until its first layout settles. */
    private static Activity launch(Intent intent) throws Exception {
        // Only explicit intents work here: a null component would throw before anything starts.
        // Resolving the class by name lets one helper start whatever screen an earlier screen
        // asked for.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so views can be found and
        // clicked right away.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // One second of looper time lets tasks the screen posted on creation, including short
        // delays, run before the caller inspects it.
        idle(1);
        return activity;
    }

    private static void idle(int seconds) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // window, so delayed posts fire without real waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets time pass (the splash waits for its ad, a file path resolves in the background) until the activity starts another. */
    private Intent awaitNext(Activity activity) throws InterruptedException {
        // 60 rounds of 500 ms give up to 30 s of looper time. The 5 ms real sleep lets background
        // threads, such as a file path lookup, progress between rounds. If nothing is ever started
        // the result is null, and the caller's getComponent then fails the test.
        for (int step = 0; step < 60; step++) {
            // getNextStartedActivity removes the intent it returns, so repeated calls walk through
            // several started screens, latest first.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Screens started through the Application context are recorded on the application's
            // shadow, not on the activity's, so both are checked.
            if (next == null) next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(5);
        }
        return null;
    }

    private File writePdf() throws Exception {
        // PDFBox on Android must have its resource loader initialised before a document is created
        // or saved.
        PDFBoxResourceLoader.init(app);
        File pdf = new File(app.getExternalFilesDir(null), "report.pdf");
        // A single blank page is enough for a valid PDF. try-with-resources closes the document
        // once it is written.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        return pdf;
    }

    /** All-files access (API 30+) granted or not. */
    private void storageAccess(boolean granted) {
        // Sets the app-op behind all-files access for this process and package. MODE_IGNORED
        // stands for a user who has not granted it.
        Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    private Intent launcherIntent() {
        // Resolves the manifest's launcher entry, so the first test also checks that the splash is
        // the screen the launcher opens.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstStartChoosesLanguageThenIntroThenMain_secondStartGoesStraightToMain() throws Exception {
        assertEquals(SplashActivity.class.getName(), launcherIntent().getComponent().getClassName());
        // First start: no language has been saved yet, so the splash sends the user to language
        // selection with the first-open flag set and then finishes.
        Activity splash = launch(launcherIntent());
        Intent next = awaitNext(splash);
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SelectLanguageActivity.EXTRA_FIRST_OPEN, false));
        assertTrue(splash.isFinishing());

        SelectLanguageActivity language = (SelectLanguageActivity) launch(next);
        // The native the splash waited for shows on this screen.
        assertNotNull(AdManagerTest.find(language.findViewById(R.id.ln_native), NativeAdView.class));
        RecyclerView list = language.findViewById(R.id.rcv_language);
        list.scrollToPosition(1); // below the ad on a small screen
        idle(1);
        // The existing comment names position 1 as Spanish. The row must be laid out before its
        // view holder can be found, hence the scroll and idle first.
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Spanish
        // On first open, the first Done click saves the choice and reveals the intro pager instead
        // of leaving.
        language.doneButton.performClick();
        idle(1);
        assertEquals(View.VISIBLE, language.introPager.getVisibility());
        int pages = language.introPager.getAdapter().getItemCount();
        assertTrue(pages > 1);
        // Each Done click moves one page. Asserting the current item before every click shows that
        // no page is skipped, and the click on the last page finishes the screen and starts main.
        for (int page = 0; page < pages; page++) {
            assertEquals(page, language.introPager.getCurrentItem());
            language.doneButton.performClick();
            idle(1);
        }
        assertTrue(language.isFinishing());
        next = awaitNext(language);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The choice is stored as "es" in the settings preferences and is also applied to the JVM
        // default locale, which restoreLocale undoes.
        assertEquals("es", app.getSharedPreferences(SettingsHolder.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(SettingsHolder.KEY_LANGUAGE, null));
        assertEquals("es", Locale.getDefault().getLanguage());

        // Second launch in the same app: the saved language makes the splash skip both the
        // language screen and the intro.
        Activity second = launch(launcherIntent());
        next = awaitNext(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void viewIntentForADocumentOpensTheViewerWithThatFile() throws Exception {
        File pdf = writePdf();
        storageAccess(true);
        // A view intent with the PDF type, limited to this package by setPackage, so the
        // resolveActivity check below tests the manifest's own filter.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The intent is made explicit only after that check, because launch needs a component
        // name.
        view.setClassName(app, SplashActivity.class.getName());

        Activity splash = launch(view);
        Intent opened = awaitNext(splash);
        assertEquals(ViewEditorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), opened.getData());
        // The viewer is told that the file came from outside the app through this boolean extra.
        assertTrue(opened.getBooleanExtra("STARTED_FROM_EXPLORER", false));
        // Started just before the viewer (the shadow hands out the latest first): the main screen under it.
        assertEquals(MainActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutStorageAccessTheSplashAsksFirstAndOpensTheFileOnceGranted() throws Exception {
        File pdf = writePdf();
        storageAccess(false);
        // No all-files access: the splash must ask first and start nothing until the user answers.
        SplashActivity splash = (SplashActivity) launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf), app, SplashActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StoragePermissionDialog);
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());

        // Continue starts two screens. The shadow returns the guide first because it was started
        // last.
        dialog.findViewById(R.id.btn_continue).performClick();
        // The latest first: the guide shown over the system's all-files-access screen.
        assertEquals(GuideGrantPermissionActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
        Intent settings = awaitNext(splash);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Access is granted before the result arrives, so the splash's re-check on the settings
        // result sees it and goes on to open the file.
        storageAccess(true);
        Shadows.shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        Intent opened = awaitNext(splash);
        assertEquals(ViewEditorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), opened.getData());
    }

    @Test
    public void aDocumentUriWithoutAFilePathOpensTheViewerWithTheUri() throws Exception {
        storageAccess(true);
        // A content URI with no file path behind it is passed to the viewer unchanged, and main is
        // still started beneath it.
        Uri uri = Uri.parse("content://com.example.mail.attachments/document/7");
        SplashActivity splash = (SplashActivity) launch(new Intent(Intent.ACTION_VIEW, uri, app, SplashActivity.class));
        Intent opened = awaitNext(splash);
        assertEquals(ViewEditorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(uri, opened.getData());
        assertEquals(MainActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aShortcutsFileNameOpensThatFile() throws Exception {
        File pdf = writePdf();
        // The "fileName" extra with an absolute path is the same extra the viewer's pinned
        // shortcut carries, as ViewEditorActivityTest checks.
        Intent shortcut = new Intent(app, SplashActivity.class).putExtra("fileName", pdf.getAbsolutePath());
        SplashActivity splash = (SplashActivity) launch(shortcut);
        Intent opened = awaitNext(splash);
        assertEquals(ViewEditorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(pdf), opened.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void languageFromSettingsStartsOnTheCurrentOneAndReturnsToMainWithoutIntro() throws Exception {
        SettingsHolder.getInstance().setLanguageOption(LanguageOption.FRANCE.code);
        // false marks a visit from settings rather than a first open. The start goes through the
        // Application context, so its intent is taken from the app's shadow.
        SelectLanguageActivity.start(app, false);
        SelectLanguageActivity language = (SelectLanguageActivity) launch(Shadows.shadowOf(app).getNextStartedActivity());
        // The list opens with the saved language already selected.
        assertEquals(LanguageOption.FRANCE, language.adapter.getSelectedLanguage());

        RecyclerView list = language.findViewById(R.id.rcv_language);
        // Rows follow the enum's order, so the option's ordinal is its adapter position.
        list.scrollToPosition(LanguageOption.PORTUGUESE.ordinal());
        idle(1);
        list.findViewHolderForAdapterPosition(LanguageOption.PORTUGUESE.ordinal()).itemView.performClick();
        language.doneButton.performClick();
        // Not a first open: Done skips the intro, leaves the pager hidden and returns straight to
        // main.
        assertEquals(View.GONE, language.introPager.getVisibility());
        assertEquals(MainActivity.class.getName(), awaitNext(language).getComponent().getClassName());
        assertEquals("pt", SettingsHolder.getInstance().getLanguageOption());
        assertTrue(language.isFinishing());
    }

    /** Settings tab -> Language (still in English) -> the option -> Done: the main screen it restarts on. */
    private MainActivity chooseInSettings(MainActivity main, LanguageOption option) throws Exception {
        // The Settings tab does not swap fragments. It starts the settings screen, which awaitNext
        // picks up.
        main.bottomNavigation.setSelectedItemId(R.id.menuSettings);
        idle(1);
        Activity settings = launch(awaitNext(main));
        TextView languageRow = settings.findViewById(R.id.btn_menu_language);
        // Checks that the app is still in English here, which relies on restoreLocale having reset
        // any language an earlier test picked.
        assertEquals("Language", languageRow.getText().toString());
        languageRow.performClick();
        SelectLanguageActivity language = (SelectLanguageActivity) launch(awaitNext(settings));
        RecyclerView list = language.findViewById(R.id.rcv_language);
        list.scrollToPosition(option.ordinal());
        idle(1);
        list.findViewHolderForAdapterPosition(option.ordinal()).itemView.performClick();
        language.doneButton.performClick();
        // Done starts a new main screen, and that new instance, not the one passed in, shows the
        // new language.
        return (MainActivity) launch(awaitNext(language));
    }

    @Test
    public void spanishChosenInSettingsShowsTheMainScreenSettingsAndAToolInSpanish_englishUntilChosen() throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(app, MainActivity.class));
        // English before the change, so the Spanish title below can only come from the choice.
        assertEquals("Home", main.bottomNavigation.getMenu().findItem(R.id.menuHome).getTitle().toString());
        main = chooseInSettings(main, LanguageOption.SPANISH);
        assertEquals("Inicio", main.bottomNavigation.getMenu().findItem(R.id.menuHome).getTitle().toString());
        main.bottomNavigation.setSelectedItemId(R.id.menuTools);
        idle(1);
        TextView merge = fragmentOf(main).requireView().findViewById(R.id.rll_merge_pdf);
        assertEquals("Combinar PDF", merge.getText().toString());
        merge.performClick();
        // The tool request carries its ToolConfig under "config". ToolScreens.start runs that
        // config so the tool's own toolbar title can be checked as well.
        DevelopmentToolsActivity tool = ToolScreens.start((ToolConfig) awaitNext(main).getParcelableExtra("config"));
        MaterialToolbar toolbar = ToolScreens.top(tool).requireView().findViewById(R.id.toolbar_fragments);
        assertEquals("Combinar", toolbar.getTitle().toString());
        main.bottomNavigation.setSelectedItemId(R.id.menuSettings);
        idle(1);
        // Settings is opened again from the same main screen, and its language row now reads in
        // Spanish.
        Activity settings = launch(awaitNext(main));
        assertEquals("Idioma", ((TextView) settings.findViewById(R.id.btn_menu_language)).getText().toString());
    }

    /** The resources look the locale "id" up under its legacy code: the texts are in values-in. */
    @Test
    public void indonesianChosenInSettingsShowsTheMainScreenInIndonesian() throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(app, MainActivity.class));
        main = chooseInSettings(main, LanguageOption.INDONESIAN);
        assertEquals("Beranda", main.bottomNavigation.getMenu().findItem(R.id.menuHome).getTitle().toString());
        assertEquals("Alat", main.bottomNavigation.getMenu().findItem(R.id.menuTools).getTitle().toString());
    }

    @Test
    public void eachBottomTabShowsItsScreenAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(app, MainActivity.class));
        assertTrue(fragmentOf(main) instanceof FileListFragment);

        // The two arrays run in parallel: selecting tabs[i] must show shown[i]. Home comes last so
        // the screen ends on the file list.
        int[] tabs = {R.id.menuRecent, R.id.menuBookmark, R.id.menuTools, R.id.menuHome};
        Class<?>[] shown = {RecentFragment.class, BookmarkFragment.class, ToolsFragment.class, FileListFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.bottomNavigation.setSelectedItemId(tabs[i]);
            idle(1);
            assertEquals(shown[i], fragmentOf(main).getClass());
            assertTrue(fragmentOf(main).isResumed());
        }
        // Settings starts its own screen and leaves Home selected, as the next two assertions
        // check.
        main.bottomNavigation.setSelectedItemId(R.id.menuSettings);
        idle(1);
        assertEquals(SettingsActivity.class.getName(), awaitNext(main).getComponent().getClassName());
        assertEquals(R.id.menuHome, main.bottomNavigation.getSelectedItemId());

        // Back on the home tab asks for confirmation. Continue keeps the screen open, and the
        // second back followed by exit finishes it.
        main.onBackPressed();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmExitDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheFileListsSearchBeforeAskingToExit() throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(app, MainActivity.class));
        FileListFragment files = (FileListFragment) fragmentOf(main);
        // With search open, back must close it first: no exit dialog appears and the screen stays.
        files.searchView.open();
        idle(1);
        main.onBackPressed();
        idle(1);
        assertEquals(View.GONE, files.searchView.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!main.isFinishing());
    }

    private static Fragment fragmentOf(MainActivity main) {
        // The fragment currently placed in main_container, which is the one the selected tab
        // shows.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
