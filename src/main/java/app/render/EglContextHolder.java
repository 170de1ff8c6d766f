/*
 * Wraps an android.opengl.EGLContext in an EglContext and hands it, with the flags, to the
 * EglNativeCore superclass. release delegates to the superclass release, and finalize calls
 * release so the native resources are freed when the object is garbage collected.
 */
package app.render;

import android.opengl.EGLContext;

import com.otaliastudios.opengl.internal.EglContext;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EglContextHolder extends com.otaliastudios.opengl.core.EglNativeCore {

    public static final Companion companion = new Companion(null);

    public EglContextHolder(EGLContext eglContext, int flags) {
        super(new EglContext(eglContext), flags);
    }

    @Override
    public final void finalize() {
        release();
    }

    public void release() {
        super.release$library_release();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
