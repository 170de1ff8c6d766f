/*
 * Maps a point, and builds an item of type T from a rectangle and priority.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface RectMapper<T> {

    @NonNull
    PointF mapPoint(@NonNull PointF point);

    @NonNull
    T createItem(@NonNull RectF rect, int priority);

}
