// Stand-in for the document engine's slide animation command that places the layer at point c
// with z-order d.
package com.artifex.solib.animation;

import android.graphics.PointF;

public class SOAnimationPlotCommand extends SOAnimationImmediateCommand {
    public PointF c;
    public int d;
}
