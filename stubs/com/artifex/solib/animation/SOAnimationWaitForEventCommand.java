// Stand-in for the document engine's slide animation command that waits for the event a (for
// example the next tap).
package com.artifex.solib.animation;

public class SOAnimationWaitForEventCommand extends SOAnimationCommand {
    public int a;
}
