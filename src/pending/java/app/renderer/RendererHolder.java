package app.renderer;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import app.attrs.AttrIds;

public class RendererHolder {

    public Renderer renderer = null;

    /**
     * Reads the renderer class name from the styled attributes and instantiates it reflectively
     * with its no-argument constructor.
     */
    public RendererHolder(@NonNull TypedArray styledAttributes) {
        String className = styledAttributes
                .getString(AttrIds.k);
        // Falls back to the default renderer when the configured class cannot be instantiated
        try {
            Class<?> clazz = Class.forName(className);
            renderer = (Renderer) clazz.newInstance();
        } catch (Exception e) {
            renderer = new FallbackRenderer();
        }
    }

    @NonNull
    public Renderer getRenderer() {
        return renderer;
    }
}
