/*
 * Reads the conversion service base URL and API key from private SharedPreferences, through a
 * context set once by init.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the conversion API, in the "convert_api" preferences: the base URL under
 * "key_base_url" (default: the URL the caller names) and the API key under "key_api_key"
 * (default empty). Until init has run the defaults apply.
 */
public class ApiSettings {
    public static final String PREFS_NAME = "convert_api";
    public static final String KEY_BASE_URL = "key_base_url";
    public static final String KEY_API_KEY = "key_api_key";

    private static Context appContext;

    /**
     * Only the application context is kept, and a later call replaces it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getBaseUrl(String defaultUrl) {
        // Before init the caller's default comes back unchanged; after init a stored value wins
        // over it.
        if (appContext == null) return defaultUrl;
        // Preferences are read on every call, so a changed value takes effect on the next request.
        SharedPreferences sharedPref = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(KEY_BASE_URL, defaultUrl);
    }

    public static String getApiKey() {
        // Before init, or with no stored key, the result is the empty default.
        if (appContext == null) return "";
        SharedPreferences sharedPref = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(KEY_API_KEY, "");
    }
}
