// Stand-in for the document engine's slide animation command: one step of a slide's compiled
// animation, acting on the layer b. The stand-in engine compiles no animations, so no commands
// are produced; the classes carry the fields the app's slide show reads.
package com.artifex.solib.animation;

public class SOAnimationCommand {
    /** The layer the command acts on. */
    public int b;
}
