/*
 * A plain holder with one public, mutable field that either constructor sets.
 */
package app.editor;

import android.graphics.Color;

/**
 * How the pages of a slide show are drawn: the colour the area of an animation layer is cleared
 * to before the layer is rendered into it.
 */
public class EditorSettings {

    /**
     * Packed ARGB int in the android.graphics.Color format.
     */
    public int layerBackgroundColor = Color.TRANSPARENT;

    public EditorSettings() {
    }

    public EditorSettings(int layerBackgroundColor) {
        this.layerBackgroundColor = layerBackgroundColor;
    }
}
