// Stand-in for the document UI's editor helpers: hiding the keyboard, showing a note's date in a
// given format, and preparing text to insert as a new page.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditorUtils {

    private static final String[] DATE_PATTERNS = {
            "yyyyMMddHHmmss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    };

    public static void hideKeyboard(Activity activity) {
        DocumentUtils.hideKeyboard(activity);
    }

    /** The date (PDF "D:" form or ISO form) in the given display format, or as given if unreadable. */
    public static String formatDate(Context context, String date, String format) {
        if (date == null)
            return "";
        String text = date.startsWith("D:") ? date.substring(2) : date;
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                in.setLenient(false);
                Date d = in.parse(text);
                if (d != null)
                    return new SimpleDateFormat(format, Locale.getDefault()).format(d);
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return date;
    }

    /** The text with its line ends made uniform. */
    public static String prepareInsertText(Context context, String text) {
        if (text == null)
            return "";
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }
}
