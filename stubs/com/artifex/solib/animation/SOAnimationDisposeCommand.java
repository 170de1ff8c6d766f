// Stand-in for the document engine's slide animation command that removes the layer.
package com.artifex.solib.animation;

public class SOAnimationDisposeCommand extends SOAnimationCommand {
}
