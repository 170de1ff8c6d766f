/*
 * Reads and writes an inverse-color flag under "key_inverse_color" in the private "docs"
 * preferences file, false when unset; it is separate from the NIGHT_MODE key that NightModeManager
 * uses.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
    public static boolean isDarkMode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("docs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("key_inverse_color", false);
    }

    public static void setDarkMode(Context context, boolean inverseColorsEnabled) {
        SharedPreferences sharedPref = context.getSharedPreferences("docs", Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("key_inverse_color", inverseColorsEnabled).apply();
    }
}
