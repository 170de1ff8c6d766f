// Stand-in for the document UI's DocumentUtils: keyboard, screen and dialog helpers, load-error
// messages, file types and storage folders used around the document screens.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Environment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.sonui.PrintHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentUtils {

    /** Told what the user did with a password prompt. */
    public interface PasswordListener {
        void onPassword(String password);

        void onCancel();
    }

    private static final List<String> recent = new ArrayList<>();
    private static PrintHelper printHelper;

    // keyboard

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity))
            return;
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null)
            focus = ((Activity) context).getWindow().getDecorView();
        hideSoftKeyboard(context, focus);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // screen

    public static boolean isPhone(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new Point(m.widthPixels, m.heightPixels);
    }

    // dialogs

    public static void showConfirmDialog(Context context, String title, String message, String yes, String no,
                                         final Runnable yesAction, final Runnable noAction) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, (d, w) -> {
                    d.dismiss();
                    if (yesAction != null)
                        yesAction.run();
                })
                .setNegativeButton(no, (d, w) -> {
                    d.dismiss();
                    if (noAction != null)
                        noAction.run();
                })
                .show();
    }

    public static void showYesNoDialog(Context context, String title, String message, String yes, String no,
                                       Runnable yesAction, Runnable noAction) {
        showConfirmDialog(context, title, message, yes, no, yesAction, noAction);
    }

    public static void showMessage(Context context, String title, String message) {
        showMessageThen(context, title, message, null);
    }

    public static void showMessageDialog(Context context, String title, String message, Runnable then) {
        showMessageThen(context, title, message, then);
    }

    public static void showMessageThen(Context context, String title, String message, final Runnable then) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    d.dismiss();
                    if (then != null)
                        then.run();
                })
                .show();
    }

    public static void showError(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public static void showErrorDialog(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public static void showAlert(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public static void showActionDialog(Context context, String title, String message, Runnable then) {
        showMessageThen(context, title, message, then);
    }

    /**
     * Asks for a document password with the app's password prompt (app.dialog.PasswordPromptDialog,
     * which the SDK's prompt is replaced by); wrongPassword says the previous one was refused.
     */
    public static void showPasswordPrompt(Context context, boolean wrongPassword, final PasswordListener listener) {
        new app.dialog.PasswordPromptDialog(context, new p_2.d_2() {
            @Override
            public void a() {
                if (listener != null)
                    listener.onCancel();
            }

            @Override
            public void b(String password) {
                if (listener != null)
                    listener.onPassword(password);
            }
        }, wrongPassword).show();
    }

    public static void resetEditText(Context context, EditText editText) {
        hideSoftKeyboard(context, editText);
        editText.setText("");
        editText.clearFocus();
    }

    // messages

    /** The message for a document load error (6: a password is needed). */
    public static String getErrorMessage(Context context, int error) {
        switch (error) {
            case 6:
                return "This document is password protected.";
            case 1:
                return "The document could not be opened.";
            default:
                return "The document could not be opened (error " + error + ").";
        }
    }

    /** The message shown when a document could not be loaded for a preview. */
    public static String getPageTitle(Context context, int result) {
        return getErrorMessage(context, result);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    // files

    public static String getMimeType(String path) {
        String ext = FileExtensionResolver.getExtension(path);
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "application/octet-stream";
    }

    /** A generic document icon (the same for every type). */
    public static int getIconForType(String type) {
        return android.R.drawable.ic_menu_agenda;
    }

    /** 1 PDF, 2 text document, 3 spreadsheet, 4 presentation, 5 plain text, 0 anything else. */
    public static int getFileCategory(String path) {
        switch (FileExtensionResolver.getExtension(path)) {
            case "pdf":
                return 1;
            case "doc":
            case "docx":
            case "odt":
            case "rtf":
                return 2;
            case "xls":
            case "xlsx":
            case "csv":
                return 3;
            case "ppt":
            case "pptx":
                return 4;
            case "txt":
                return 5;
            default:
                return 0;
        }
    }

    /** Local files are complete as soon as they exist. */
    public static boolean isFileDownloaded(Context context, String path) {
        return path != null && new File(path).isFile();
    }

    public static int getDownloadProgress(Context context, String path) {
        return isFileDownloaded(context, path) ? 100 : 0;
    }

    public static File getDownloadDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getAllDir(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    /** The root of a removable card, or null without one. */
    public static String getSdCardPath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null)
            return null;
        String path = dirs[1].getAbsolutePath();
        int cut = path.indexOf("/Android/");
        return cut > 0 ? path.substring(0, cut) : path;
    }

    public static boolean isSupportedDocument(Context context, String name) {
        return FileExtensionResolver.isSupported(name);
    }

    public static boolean isValidFileName(String name) {
        if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals(".."))
            return false;
        for (char c : name.toCharArray())
            if (c < ' ' || "/\\:*?\"<>|".indexOf(c) >= 0)
                return false;
        return true;
    }

    /** Whether the screen is kept on while documents are open (not in this stand-in). */
    public static boolean needsScreenLock(Context context) {
        return false;
    }

    public static synchronized Object getPrintService() {
        if (printHelper == null)
            printHelper = new PrintHelper();
        return printHelper;
    }

    /** Remembers a document (serialized source) as recently opened. */
    public static synchronized void storeRecent(String serializedSource) {
        if (serializedSource == null)
            return;
        recent.remove(serializedSource);
        recent.add(0, serializedSource);
    }
}
