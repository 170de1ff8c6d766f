// Stand-in for the document engine's slide animation command that moves the layer to point c.
package com.artifex.solib.animation;

import android.graphics.PointF;

public class SOAnimationSetPositionCommand extends SOAnimationImmediateCommand {
    public PointF c;
}
