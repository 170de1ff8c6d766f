/*
 * Declares an overlay item that is also an AutoScrollView, whose placement (position, transform,
 * rotation, translation, z order), look (opacity, visibility, colour matrices) and lifecycle
 * (reset, commit, dispose) are set by whoever holds it, and which reports its size.
 */
package app.editor;

import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

public interface OverlayItem extends AutoScrollView {

    public void invalidate();
    public void setPosition(PointF ptPosition);
    public void setTransform(Matrix matrix);
    public void setRotation(float rotation);
    public void setOpacity(float opacity);
    public void translate(float x, float y);
    public void setZPosition(int zPosition);
    public void setVisibility(boolean visible);
    public void reset();
    public Point getSize();
    public void dispose();
    public void commit();
    public void setColorFilter(ColorMatrix colorMatrix);
    public void setColorMatrixOverride(ColorMatrix colorMatrix);

}
