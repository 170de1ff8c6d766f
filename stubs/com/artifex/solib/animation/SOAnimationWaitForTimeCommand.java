// Stand-in for the document engine's slide animation command that waits a seconds.
package com.artifex.solib.animation;

public class SOAnimationWaitForTimeCommand extends SOAnimationCommand {
    public float a;
}
