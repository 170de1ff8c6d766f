/*
 * Picks an EGL framebuffer configuration for an EglDisplay. buildAttributes produces an
 * EGL_NONE-terminated attribute list that asks for 8-bit RGBA, window and pbuffer surfaces, the
 * requested OpenGL ES level and, optionally, recordability. chooseConfig hands that list to
 * EGL14.eglChooseConfig and wraps the first match in an EglConfig, or returns null.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.util.Log;

import com.otaliastudios.opengl.internal.EglKt;
import com.otaliastudios.opengl.internal.EglConfig;
import com.otaliastudios.opengl.internal.EglDisplay;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class EglConfigChooser {

    public static final Companion companion = new Companion(null);

    public final EglConfig chooseConfig(EglDisplay display, int clientVersion, boolean recordable) {
        Intrinsics.checkNotNullParameter(display, "display");
        final int[] attribs = buildAttributes(clientVersion, recordable);
        // Both arrays hold one slot, so EGL is asked for at most one configuration and only the
        // first match is used.
        final EglConfig[] eglConfigs = new EglConfig[1];
        final int[] configCount = new int[1];
        final EGLConfig[] configs = new EGLConfig[1];
        final boolean success = EGL14.eglChooseConfig(
                display.getNative(), attribs, 0,
                configs, 0, configs.length,
                configCount, 0
        );
        if (success) {
            // A successful call that matches nothing leaves configs[0] null. The wrapped slot then
            // stays null, and the method returns null without logging.
            for (final int j : ArraysKt.getIndices(eglConfigs)) {
                final EGLConfig config = configs[j];
                eglConfigs[j] = config == null ? null : new EglConfig(config);
            }
        }
        if (!success) {
            Log.w("EglConfigChooser", "Unable to find RGB8888 / " + clientVersion + " EGLConfig");
            return null;
        }
        return eglConfigs[0];
    }

    /**
     * When recordable is false, the optional pair becomes EGL_NONE, 0, so EGL stops reading there
     * and never reaches the trailing EGL_NONE.
     */
    public final int[] buildAttributes(int clientVersion, boolean recordable) {
        // Version 3 or higher accepts configs renderable by both ES2 and ES3; any lower value,
        // including 0 or a negative one, asks for ES2 only.
        final int renderable_type =
                clientVersion >= 3 ?
                        EglKt.getEGL_OPENGL_ES2_BIT() | EglKt.getEGL_OPENGL_ES3_BIT_KHR() :
                        EglKt.getEGL_OPENGL_ES2_BIT();
        // 12610 is EGL_RECORDABLE_ANDROID
        return new int[]{
                EglKt.getEGL_RED_SIZE(), 8,
                EglKt.getEGL_GREEN_SIZE(), 8,
                EglKt.getEGL_BLUE_SIZE(), 8,
                EglKt.getEGL_ALPHA_SIZE(), 8,
                EglKt.getEGL_SURFACE_TYPE(), EglKt.getEGL_WINDOW_BIT() | EglKt.getEGL_PBUFFER_BIT(),
                EglKt.getEGL_RENDERABLE_TYPE(), renderable_type,
                recordable ? 12610 : EglKt.getEGL_NONE(), recordable ? 1 : 0,
                EglKt.getEGL_NONE()
        };
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
