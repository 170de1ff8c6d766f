package com.pelvivik.pdfreader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;
import com.pelvivik.pdfreader.documenteditor.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.callbacks.SettingsHolder;
import app.dialog3.ChangeThemeDialog;
import app.prefs.NightModeManager;
import app.prefs.ReceivePrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sameApplication() {
        // Both keep the first Application they saw; each test has its own.
        SettingsHolder.appContext = app;
        NightModeManager.instance = null;
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    /** A finger's tap: the view is pressed while it is clicked. */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void observationSwitchStopsAndStartsTheFileServiceAndIsRemembered() {
        SettingsActivity settings = openSettings();
        assertTrue(settings.observationSwitch.isChecked());

        tap(settings.observationSwitch);
        assertFalse(ReceivePrefs.isEnableDocumentObservation(app));
        assertEquals(FileJobServiceBelow24.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(openSettings().observationSwitch.isChecked());

        tap(settings.observationSwitch);
        assertTrue(ReceivePrefs.isEnableDocumentObservation(app));
        assertEquals(FileJobServiceBelow24.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(openSettings().observationSwitch.isChecked());
    }

    @Test
    public void themeChoiceSetsNightModeAndLanguageOpensTheLanguageScreen() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btn_menu_theme).performClick();
        Dialog theme = ShadowDialog.getLatestDialog();
        assertTrue(theme instanceof ChangeThemeDialog);
        theme.findViewById(R.id.rdDark).performClick();
        theme.findViewById(R.id.btn_continue).performClick();
        assertFalse(theme.isShowing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        settings.findViewById(R.id.btn_menu_theme).performClick();
        theme = ShadowDialog.getLatestDialog();
        theme.findViewById(R.id.rdLight).performClick();
        theme.findViewById(R.id.btn_continue).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(NightModeManager.getInstance().isNightMode(app));

        settings.findViewById(R.id.btn_menu_language).performClick();
        Intent language = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertFalse(language.getBooleanExtra(SelectLanguageActivity.EXTRA_FIRST_OPEN, true));
    }
}
