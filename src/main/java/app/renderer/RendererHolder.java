/*
 * Reads a filter class name from the camera view's styled attributes, creates that filter by
 * reflection, and keeps it for getRenderer.
 */
package app.renderer;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.filter.Filter;

public class RendererHolder {

    public Filter renderer = null;

    public RendererHolder(@NonNull TypedArray styledAttributes) {
        String className = styledAttributes
                .getString(com.otaliastudios.cameraview.R.styleable.CameraView_cameraFilter);
        // Falls back to the default renderer when the configured class cannot be instantiated
        try {
            // A missing attribute yields a null name, which makes Class.forName throw
            // NullPointerException. Any failure ends in the fallback: a missing class, no public
            // no-argument constructor, or a type that is not a Filter.
            Class<?> clazz = Class.forName(className);
            renderer = (Filter) clazz.newInstance();
        } catch (Exception e) {
            renderer = new FallbackRenderer();
        }
    }

    @NonNull
    public Filter getRenderer() {
        return renderer;
    }
}
