/*
 * Callbacks for brush changes, brush selection from a stroke, and drawing onto a Canvas.
 */
package brush;

import android.graphics.Canvas;

import stroke.StrokeEvent;

public interface BrushListener {
    void onBrushChanged(Brush brush);

    void onBrushSelected(StrokeEvent stroke);

    void draw(Canvas canvas);
}
