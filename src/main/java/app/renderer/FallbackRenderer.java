/*
 * Camera filter that returns the library's default fragment shader; RendererHolder assigns it
 * whenever reflective filter creation fails.
 */
package app.renderer;

import androidx.annotation.NonNull;

public final class FallbackRenderer extends com.otaliastudios.cameraview.filter.BaseFilter {

    @NonNull
    @Override
    public String getFragmentShader() {
        return createDefaultFragmentShader();
    }
}
