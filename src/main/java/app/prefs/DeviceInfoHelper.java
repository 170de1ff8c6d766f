/*
 * Static helpers that build device description strings from Build and the display metrics, check
 * whether a timestamp lies in the current year, and show or hide the soft keyboard for a view.
 */
package app.prefs;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * Device details for the feedback message, the soft keyboard, and a date check for file lists.
 */
public final class DeviceInfoHelper {

    /**
     * No instances; every member is static.
     */
    private DeviceInfoHelper() {
    }

    /**
     * Android version and API level, for example "Android 13 (API 33)".
     */
    public static String getDeviceInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Screen size, density and language, for example "1080x2400, 440dpi, en_US".
     */
    public static String getExtraDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + ", " + metrics.densityDpi + "dpi, "
                + Locale.getDefault();
    }

    /**
     * Whether the time (ms since epoch) falls in the current calendar year.
     */
    public static boolean isCurrentYear(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // Both calendars use the device's default time zone, so a time near the turn of the year
        // can count as a different year on devices in different zones.
        return time.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static void showKeyboard(View view) {
        if (view == null) return;
        // Focus comes first because the input method shows only for the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token, so any view in the window that shows the
        // keyboard can close it.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
