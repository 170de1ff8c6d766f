// Stand-in for the document engine's slide animation command that rotates the layer about pivot
// a from angle c to d with easing e.
package com.artifex.solib.animation;

import android.graphics.PointF;

public class SOAnimationRotateCommand extends SOAnimationRunningCommand {
    public PointF a;
    public float c;
    public float d;
    public int e;
}
