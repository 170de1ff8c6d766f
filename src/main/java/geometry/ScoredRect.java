/*
 * Pairs a rectangle with an integer priority and derives new scored rectangles from it, either
 * clipped to another rectangle or the page, or mapped corner by corner. Each derived rectangle
 * keeps the original priority. The natural order puts higher priorities first, which
 * CandidateList.mapTop relies on when it sorts.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.size.Size;

public class ScoredRect implements Comparable<ScoredRect> {

    public final RectF rect;
    public final int priority;

    public ScoredRect(@NonNull final RectF rect, final int priority) {
        this.rect = rect;
        this.priority = priority;
    }

    @NonNull
    public ScoredRect intersect(@NonNull final RectF otherRect) {
        final RectF newRect = new RectF();
        newRect.set(
                Math.max(otherRect.left, rect.left),
                Math.max(otherRect.top, rect.top),
                Math.min(otherRect.right, rect.right),
                Math.min(otherRect.bottom, rect.bottom));
        return new ScoredRect(newRect, priority);
    }

    @NonNull
    public ScoredRect transform(@NonNull final RectMapper rectMapper) {
        final RectF newRect = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        final PointF point = new PointF();
        point.set(rect.left, rect.top);
        final PointF p1 = rectMapper.mapPoint(point);
        extendBounds(newRect, p1);
        // each mapped point is reused as the input for the next corner
        p1.set(rect.right, rect.top);
        final PointF p2 = rectMapper.mapPoint(p1);
        extendBounds(newRect, p2);
        p2.set(rect.right, rect.bottom);
        final PointF p3 = rectMapper.mapPoint(p2);
        extendBounds(newRect, p3);
        p3.set(rect.left, rect.bottom);
        final PointF p4 = rectMapper.mapPoint(p3);
        extendBounds(newRect, p4);
        return new ScoredRect(newRect, priority);
    }

    public final void extendBounds(@NonNull final RectF bounds, @NonNull final PointF point) {
        bounds.left = Math.min(bounds.left, point.x);
        bounds.top = Math.min(bounds.top, point.y);
        bounds.right = Math.max(bounds.right, point.x);
        bounds.bottom = Math.max(bounds.bottom, point.y);
    }

    @NonNull
    public ScoredRect clipToSize(@NonNull final Size pageSize) {
        // Clips to the page rectangle from the origin to getWidth() by getHeight().
        return intersect(new RectF(0, 0, pageSize.getWidth(), pageSize.getHeight()));
    }

    @Override
    public int compareTo(@NonNull final ScoredRect other) {
        // Negating the comparison sorts in descending order: priorities 100 and 1000 order as
        // 1000, then 100.
        return -Integer.valueOf(priority).compareTo(other.priority);
    }

}
