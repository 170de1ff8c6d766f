/*
 * needsTopInset reads the live window insets of an activity, while getTopInset reads the status
 * bar size from system resources. The first is static; the second is reached through INSTANCE.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

/**
 * Window inset helpers for full-screen ad content.
 */
public final class EditorUtils {
    public static final EditorUtils INSTANCE = new EditorUtils();

    /**
     * True when the top of the activity's window is cut by the display (a notch), so full-screen
     * content must keep clear of it.
     */
    public static boolean needsTopInset(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // DisplayCutout exists from Android P (API 28), so older devices always get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        // Insets are null until the decor view is attached to a window, and that case also gives
        // false.
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }

    /**
     * Height of the status bar in pixels, or 0 when the system does not define one.
     */
    public final int getTopInset(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // getIdentifier returns 0 when the framework has no such dimension, which gives 0 below.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
