/*
 * Paints square-capped strokes in the chosen colour at a fixed opacity taken from opacityPercent,
 * so the content underneath shows through.
 */
package effects;

import android.graphics.Paint;

import app.drawing.StrokeBrush;

/**
 * A see-through marker: a stroke with square ends whose colour is drawn at opacityPercent
 * percent, so what is under it shows through.
 */
public class MarkerBrush extends StrokeBrush {
    public final int opacityPercent;

    public MarkerBrush(int minSize, int maxSize, int opacityPercent) {
        super(minSize, maxSize);
        this.opacityPercent = opacityPercent;
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        // Set after the colour, so it replaces the colour's own alpha; 40 percent gives 255 * 40 /
        // 100 = 102 in integer arithmetic.
        paint.setAlpha(255 * opacityPercent / 100);
    }
}
