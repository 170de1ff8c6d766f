// Stand-in for the document engine's slide animation command that sets the layer's opacity c.
package com.artifex.solib.animation;

public class SOAnimationSetOpacityCommand extends SOAnimationImmediateCommand {
    public float c;
}
