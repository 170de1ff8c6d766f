package app.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.util.Log;

import app.egl.EglAttributes;
import app.egl.EglConfigHolder;
import app.egl.EglDisplay;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class EglConfigChooser {

    public static final Companion companion = new Companion(null);

    public final EglConfigHolder chooseConfig(EglDisplay display, int clientVersion, boolean recordable) {
        Intrinsics.checkNotNullParameter(display, "display");
        final int[] attribs = buildAttributes(clientVersion, recordable);
        final EglConfigHolder[] eglConfigs = new EglConfigHolder[1];
        final int[] configCount = new int[1];
        final EGLConfig[] configs = new EGLConfig[1];
        final boolean success = EGL14.eglChooseConfig(
                display.getEglDisplay(), attribs, 0,
                configs, 0, configs.length,
                configCount, 0
        );
        if (success) {
            for (final int j : ArraysKt.getIndices(eglConfigs)) {
                final EGLConfig config = configs[j];
                eglConfigs[j] = config == null ? null : new EglConfigHolder(config);
            }
        }
        if (!success) {
            Log.w("EglConfigChooser", "Unable to find RGB8888 / " + clientVersion + " EGLConfig");
            return null;
        }
        return eglConfigs[0];
    }

    public final int[] buildAttributes(int clientVersion, boolean recordable) {
        final int renderable_type =
                clientVersion >= 3 ?
                        EglAttributes.openGlEs2Bit() | EglAttributes.openGlEs3Bit() :
                        EglAttributes.openGlEs2Bit();
        // 12610 is EGL_RECORDABLE_ANDROID
        return new int[]{
                EglAttributes.redSize(), 8,
                EglAttributes.greenSize(), 8,
                EglAttributes.blueSize(), 8,
                EglAttributes.alphaSize(), 8,
                EglAttributes.surfaceType(), EglAttributes.windowBit() | EglAttributes.pbufferBit(),
                EglAttributes.renderableType(), renderable_type,
                recordable ? 12610 : EglAttributes.none(), recordable ? 1 : 0,
                EglAttributes.none()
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
