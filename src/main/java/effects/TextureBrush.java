/*
 * Paints strokes with a repeating texture bitmap tinted by the brush colour, with edges roughened
 * by a path effect. The shader is fixed at construction. setProgress rebuilds the path effect
 * whenever the size changes, so the roughening tracks the stroke width.
 */
package effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.DiscretePathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import app.drawing.StrokeBrush;

/**
 * A stroke painted with a texture: the texture bitmap is repeated along the stroke and tinted
 * with the brush colour, and the stroke's edges are roughened by up to roughness pixels.
 */
public abstract class TextureBrush extends StrokeBrush {
    public final Bitmap texture;
    public final int roughness;

    public TextureBrush(Bitmap texture, int minSize, int maxSize, int roughness) {
        super(minSize, maxSize);
        this.texture = texture;
        this.roughness = roughness;
        // Without a texture no shader is set and the paint's plain colour is used.
        if (texture != null)
            paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        // The roughening follows the size: segments as long as the stroke is wide.
        paint.setPathEffect(new DiscretePathEffect(Math.max(1, getCurrentSize()), roughness));
    }

    @Override
    public void setColor(int color) {
        // SRC_IN keeps the texture's alpha pattern and replaces its colours with the given colour;
        // the paint's own colour is not changed.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
