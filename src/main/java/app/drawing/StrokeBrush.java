/*
 * Base for drawing brushes that paint outlined strokes with round joins and caps, keeping the
 * stroke width in step with the progress value.
 */
package app.drawing;

import android.graphics.Paint;

import brush.Brush;

public abstract class StrokeBrush extends Brush {
    public StrokeBrush(int initSize, int maxSize) {
        super(initSize, maxSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        // Runs after the base update so that getCurrentSize reflects the new progress.
        paint.setStrokeWidth(getCurrentSize());
    }

    @Override
    public int getSize() {
        // Reports twice the base size, for example 20 for a base of 10.
        return super.getSize() * 2;
    }
}
