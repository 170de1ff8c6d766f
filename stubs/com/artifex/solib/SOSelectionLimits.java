// Stand-in for the document engine's SOSelectionLimits: the bounding box of the current selection
// (page units) and whether a selection is active.
package com.artifex.solib;

import android.graphics.RectF;

public class SOSelectionLimits {
    protected final RectF box;
    protected final boolean active;

    public SOSelectionLimits(RectF box, boolean active) {
        this.box = box != null ? box : new RectF();
        this.active = active;
    }

    public RectF getBox() {
        return new RectF(box);
    }

    public boolean getIsActive() {
        return active;
    }
}
