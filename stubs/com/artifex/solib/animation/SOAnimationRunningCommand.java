// Stand-in for the document engine's slide animation command that runs over time: g repeat
// count, h reversed, i ping-pong, j start offset and k duration (seconds).
package com.artifex.solib.animation;

public class SOAnimationRunningCommand extends SOAnimationCommand {
    public int g;
    public boolean h;
    public boolean i;
    public float j;
    public float k;
}
