// Stand-in for the document engine's slide animation command that moves the layer from point a to
// point c with easing d.
package com.artifex.solib.animation;

import android.graphics.PointF;

public class SOAnimationMoveCommand extends SOAnimationRunningCommand {
    public PointF a;
    public PointF c;
    public int d;
}
