/*
 * Base for drawing tools: it keeps an anti-aliased, dithered Paint and a size interpolated from a
 * progress value between bounds clamped to at least 1, and subclasses decide how a color is
 * applied.
 */
package brush;

import android.graphics.Paint;

public abstract class Brush {
    public Paint paint;
    public int minSize;
    public int maxSize;
    public int currentSize;

    public float progress;

    public Brush(int minSize, int maxSize) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        this.minSize = minSize;
        if (minSize < 1) {
            this.minSize = 1;
        }

        this.maxSize = maxSize;
        if (maxSize < 1) {
            this.maxSize = 1;
        }
    }

    public void setProgress(float p) {
        progress = p;
        // Truncating interpolation: min 4, max 20, p 0.5 gives 4 + 8 = 12; currentSize stays 0
        // until this is first called.
        currentSize = (int) (minSize + p * (maxSize - minSize));
    }

    public abstract void setColor(int color);

    public Paint getPaint() {
        return paint;
    }

    public int getSize() {
        return getCurrentSize();
    }

    public int getCurrentSize() {
        return currentSize;
    }

    /**
     * Size divided by 5 and floored at 1: size 12 gives 2.4, size 3 gives 1.
     */
    public float getScale() {
        float zoom = ((float) currentSize) / 5f;
        if (zoom <= 1.0f) {
            zoom = 1.0f;
        }
        return zoom;
    }
}
