// Stand-in for the document engine's slide animation command that applies at once, after the
// start offset a (seconds).
package com.artifex.solib.animation;

public class SOAnimationImmediateCommand extends SOAnimationCommand {
    public float a;
}
