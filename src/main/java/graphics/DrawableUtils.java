/*
 * Tints a drawable through DrawableCompat, so the same call works on every platform level the app
 * supports.
 */
package graphics;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Drawable tinting for ad views.
 */
public final class DrawableUtils {
    public static final DrawableUtils INSTANCE = new DrawableUtils();

    /**
     * Tints the drawable in place with the given colour.
     */
    public static void tint(Drawable drawable, int color) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // mutate gives this drawable its own state, so other drawables loaded from the same
        // resource keep their colour.
        DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), color);
    }
}
