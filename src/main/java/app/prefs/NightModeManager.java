/*
 * Keeps the app's day/night choice as a boolean under "NIGHT_MODE" in the default shared
 * preferences, where the key's absence means follow the system setting. The nightMode field caches
 * the choice and is refreshed from UiModeManager while following the system. applyNightMode hands
 * the result to AppCompatDelegate; the setters do not call it, so the UI changes only once
 * applyNightMode runs.
 */
package app.prefs;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.artifex.sonui.MainApp;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.preference.PreferenceManager;

public class NightModeManager {
    public static NightModeManager instance;

    public final Context context;
    public boolean nightMode;

    public NightModeManager(Context context) {
        this.context = context;
        // Any construction replaces the shared instance, not only the one getInstance makes.
        instance = this;
        nightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NIGHT_MODE", false);
    }

    public static NightModeManager getInstance() {
        if (instance == null) {
            instance = new NightModeManager(MainApp.getAppContext());
        }
        return instance;
    }

    public void applyNightMode(Context context) {
        // -1: follow system, 2: night, 1: day
        AppCompatDelegate.setDefaultNightMode(isFollowingSystem() ? -1 : (isNightMode(context) ? 2 : 1));
    }

    public boolean isFollowingSystem() {
        return !PreferenceManager.getDefaultSharedPreferences(context).contains("NIGHT_MODE");
    }

    public boolean isNightMode(Context context) {
        if (isFollowingSystem()) {
            nightMode = isSystemNightMode(context);
        }

        return nightMode;
    }

    public final boolean isSystemNightMode(final Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Only an explicit night setting counts; MODE_NIGHT_AUTO and MODE_NIGHT_NO both give
        // false.
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    public void clearNightModePreference() {
        nightMode = isSystemNightMode(context);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removing the key, rather than storing false, is what makes isFollowingSystem true again.
        editor.remove("NIGHT_MODE");
        editor.apply();
    }

    public void setNightMode(boolean inverseColorsEnabled) {
        nightMode = inverseColorsEnabled;
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("NIGHT_MODE", inverseColorsEnabled);
        editor.apply();
    }
}
