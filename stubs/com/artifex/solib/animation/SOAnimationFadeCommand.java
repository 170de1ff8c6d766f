// Stand-in for the document engine's slide animation command that fades or reveals the layer:
// effect a, shape c, opacity from d to e, easing f.
package com.artifex.solib.animation;

public class SOAnimationFadeCommand extends SOAnimationRunningCommand {
    public int a;
    public int c;
    public float d;
    public float e;
    public int f;
}
