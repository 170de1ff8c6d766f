package app.render;

import android.opengl.EGLContext;

import app.egl.EglContextWrapper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EglContextHolder extends EglSurfaceBase {

    public static final Companion companion = new Companion(null);

    public EglContextHolder(EGLContext eglContext, int flags) {
        super(new EglContextWrapper(eglContext), flags);
    }

    @Override
    public final void finalize() {
        release();
    }

    public void release() {
        super.releaseEgl();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
