/*
 * Three names for one conversion. The methods are static and need no instance, and INSTANCE and
 * instance point to the same object.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts dp sizes of ad slots to pixels with the display metrics of the given context.
 */
public final class AdSizeUtils {
    public static final AdSizeUtils INSTANCE = new AdSizeUtils();
    public static final AdSizeUtils instance = INSTANCE;

    public static int dpToPx(float dp, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The cast truncates: 50 dp at density 2.625 is 131.25 px, which is returned as 131.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int toPx(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int toPixels(float dp, Context context) {
        return dpToPx(dp, context);
    }
}
