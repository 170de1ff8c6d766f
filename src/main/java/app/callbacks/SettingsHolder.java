/*
 * Persists the language code in a private SharedPreferences file, and applies a language to the
 * default locale and to a context's resources. The first applyLanguage call records the
 * application context in the static appContext, which prefs() reads. applyLanguage must therefore
 * run before getLanguageOption or setLanguageOption. The single instance is created lazily under a
 * class lock.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.document.model.LanguageOption;

/**
 * Holds the user's settings that outlive the process: the chosen language code. The application
 * hands over its context through applyLanguage when it starts.
 */
public final class SettingsHolder {

    public static final String PREFS_NAME = "settings_holder";
    public static final String KEY_LANGUAGE = "language_code";

    public static SettingsHolder instance;
    /**
     * Set by the first applyLanguage call; later calls keep that first context.
     */
    public static Context appContext;

    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }

    public final SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen language code, English until the user picks one.
     */
    public String getLanguageOption() {
        return prefs().getString(KEY_LANGUAGE, LanguageOption.ENGLISH.code);
    }

    public void setLanguageOption(String code) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right afterwards already sees the new code.
        prefs().edit().putString(KEY_LANGUAGE, code).apply();
    }

    /**
     * Makes the language the default locale and the locale of the context's resources.
     */
    public static void applyLanguage(Context context, LanguageOption option) {
        if (appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        Locale locale = LanguageOption.getLocaleByCode(option.code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
