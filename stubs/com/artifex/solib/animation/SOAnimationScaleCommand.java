// Stand-in for the document engine's slide animation command that scales the layer from a,c to
// d,e (x,y) with easing l.
package com.artifex.solib.animation;

public class SOAnimationScaleCommand extends SOAnimationRunningCommand {
    public float a;
    public float c;
    public float d;
    public float e;
    public int l;
}
