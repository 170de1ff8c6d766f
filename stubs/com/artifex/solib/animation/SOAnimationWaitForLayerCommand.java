// Stand-in for the document engine's slide animation command that waits for layer a: c is 1 to
// wait until it is done, anything else to wait until it starts.
package com.artifex.solib.animation;

public class SOAnimationWaitForLayerCommand extends SOAnimationCommand {
    public int a;
    public int c;
}
