package brush;

import android.graphics.Canvas;

import app.BrushType;

/**
 * Receives brush changes and selection, and can draw onto a canvas.
 */
public interface BrushListener {
    void onBrushChanged(Brush brush);

    void onBrushSelected(BrushType id);

    void draw(Canvas canvas);
}
