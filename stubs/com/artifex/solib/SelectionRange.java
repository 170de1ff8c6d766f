// Stand-in for the document engine's selection limits built from a rectangle or from the two ends
// of a text selection.
package com.artifex.solib;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class SelectionRange extends SOSelectionLimits {

    public SelectionRange(Rect rect, boolean active) {
        super(new RectF(rect), active);
    }

    public SelectionRange(PointF start, PointF end, boolean active) {
        super(new RectF(Math.min(start.x, end.x), Math.min(start.y, end.y),
                Math.max(start.x, end.x), Math.max(start.y, end.y)), active);
    }
}
