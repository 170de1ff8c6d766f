// Stand-in for the document engine's slide animation command that sets the layer's affine
// transform c,d,e,f,g,h.
package com.artifex.solib.animation;

public class SOAnimationSetTransformCommand extends SOAnimationImmediateCommand {
    public float c;
    public float d;
    public float e;
    public float f;
    public float g;
    public float h;
}
