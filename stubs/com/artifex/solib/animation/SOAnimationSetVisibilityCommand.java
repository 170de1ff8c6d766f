// Stand-in for the document engine's slide animation command that shows (c true) or hides the
// layer.
package com.artifex.solib.animation;

public class SOAnimationSetVisibilityCommand extends SOAnimationImmediateCommand {
    public boolean c;
}
