// Stand-in for the document engine's slide animation command that applies the colour effect a to
// the layer.
package com.artifex.solib.animation;

public class SOAnimationColourEffectCommand extends SOAnimationRunningCommand {
    public int a;
}
