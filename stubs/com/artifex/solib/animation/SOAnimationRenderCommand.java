// Stand-in for the document engine's slide animation command that renders layer content a at
// origin d, covering the rectangle e,f,g,h (left, top, right, bottom).
package com.artifex.solib.animation;

import android.graphics.PointF;

public class SOAnimationRenderCommand extends SOAnimationCommand {
    public int a;
    public PointF d;
    public float e;
    public float f;
    public float g;
    public float h;
}
