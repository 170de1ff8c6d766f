/*
 * Turns stroke events into one reusable Path and draws it with the paint of the most recently
 * reported brush.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import brush.Brush;
import brush.BrushListener;

import stroke.StrokeEvent;

public class PathRenderer implements BrushListener {
    public Paint paint;
    public Path path;

    public PathRenderer() {
        path = new Path();
    }

    @Override
    public void onBrushSelected(StrokeEvent stroke) {
        // points holds x,y pairs and length counts array entries. So 6 entries on a start event
        // give moveTo(p0,p1), lineTo(p2,p3) and lineTo(p4,p5), an odd trailing entry is skipped,
        // and any other action value leaves the path unchanged.
        int length = stroke.getLength();
        int type = stroke.getAction();
        // Action 0 starts a new path; actions 1 and 2 extend it.
        if (type == 0) {
            // Resetting discards the previous stroke, so the path only ever holds the current one.
            path.reset();
            path.moveTo(stroke.points[0], stroke.points[1]);
            for (int i = 2; i + 1 < length; i += 2) {
                path.lineTo(stroke.points[i], stroke.points[i + 1]);
            }
        } else if (type == 1 || type == 2) {
            for (int i = 0; i + 1 < length; i += 2) {
                path.lineTo(stroke.points[i], stroke.points[i + 1]);
            }
        }
    }

    @Override
    public void onBrushChanged(Brush brush) {
        this.paint = brush.getPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
