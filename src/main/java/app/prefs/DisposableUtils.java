/*
 * Static helpers shared by the screens: they end RxJava 2 and RxJava 3 subscriptions, format dates
 * and sizes, tint toolbar icons, toggle strike-through, and launch the feedback e-mail chooser and
 * the store page. Several methods are aliases that forward unchanged to one implementation.
 */
package app.prefs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * Small shared helpers: disposing Rx work, date and size text, toolbar tinting, the feedback
 * e-mail and the store page.
 */
public final class DisposableUtils {

    /** Pattern used when a caller passes an empty one: one key per calendar day. */
    public static final String DEFAULT_DATE_PATTERN = "dd/MM/yyyy";

    /**
     * No instances; every member is static.
     */
    private DisposableUtils() {
    }

    /**
     * Disposes every given disposable that is set and not yet disposed; nulls are skipped.
     */
    public static void dispose(Disposable... disposables) {
        if (disposables == null) return;
        for (Disposable disposable : disposables) {
            // Already disposed ones are skipped, so calling this twice with the same arguments is
            // harmless.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /** Same as {@link #dispose(Disposable...)} for RxJava 3 work. */
    public static void dispose(io.reactivex.rxjava3.disposables.Disposable... disposables) {
        if (disposables == null) return;
        for (io.reactivex.rxjava3.disposables.Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Passes the single disposable to the RxJava 2 varargs overload.
     */
    public static void disposeSafely(Disposable disposable) {
        dispose(disposable);
    }

    /**
     * The time as text in the pattern, in the default locale; an empty pattern means
     * {@link #DEFAULT_DATE_PATTERN}.
     */
    public static String formatDate(long timeMillis, String pattern) {
        // TextUtils.isEmpty is true for null as well as "", so both fall back to the
        // day/month/year pattern.
        String p = TextUtils.isEmpty(pattern) ? DEFAULT_DATE_PATTERN : pattern;
        // A new SimpleDateFormat per call, since one instance is not safe to share between
        // threads; the text uses the default time zone.
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatTimestamp(long timeMillis, String pattern) {
        // Same as formatDate.
        return formatDate(timeMillis, pattern);
    }

    /**
     * Size text in binary units, for example "1.5 KB".
     */
    public static String formatFileSize(long size) {
        return FileUtils.formatFileSize(size);
    }

    /**
     * Tints the toolbar's navigation icon, overflow icon and menu icons with the colour.
     */
    public static void setToolbarTint(Toolbar toolbar, int color) {
        if (toolbar == null) return;
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate gives this toolbar its own drawable state, so the filter does not tint the
            // same icon wherever other views share it.
            navigationIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // Only the menu items present now are tinted; items inflated later keep their own colour
        // unless this runs again.
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * This and the five methods below forward unchanged to setToolbarTint.
     */
    public static void applyToolbarColor(Toolbar toolbar, int color) {
        setToolbarTint(toolbar, color);
    }

    public static void applyToolbarTint(Toolbar toolbar, int color) {
        setToolbarTint(toolbar, color);
    }

    public static void applyColor(Toolbar toolbar, int color) {
        setToolbarTint(toolbar, color);
    }

    public static void setToolbarColor(Toolbar toolbar, int color) {
        setToolbarTint(toolbar, color);
    }

    public static void setToolbarIconColor(Toolbar toolbar, int color) {
        setToolbarTint(toolbar, color);
    }

    public static void tintToolbar(Toolbar toolbar, int color) {
        setToolbarTint(toolbar, color);
    }

    public static void setStrikeThrough(TextView textView, boolean strikeThrough) {
        int flags = textView.getPaintFlags();
        // OR sets only the strike-through bit and AND with its complement clears only that bit,
        // leaving the other paint flags as they are.
        textView.setPaintFlags(strikeThrough ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Opens an e-mail to the address with the body and the images attached, through the chooser.
     */
    public static void sendFeedbackEmail(Context context, String email, String body, List<Uri> attachments) {
        // With no attachments a single send is enough; EXTRA_STREAM as a list needs
        // ACTION_SEND_MULTIPLE.
        Intent intent = new Intent(attachments == null || attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        // This type keeps the chooser to apps that handle e-mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The subject is the app's label followed by " feedback".
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()) + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachments != null && !attachments.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(attachments));
            // Lets the chosen mail app read the attached content URIs, which it could not open
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a non-activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openStore(Context context, String packageName) {
        try {
            // The market scheme opens the store app; when none is installed, startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
