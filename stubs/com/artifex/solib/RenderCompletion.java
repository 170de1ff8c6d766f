// Stand-in for the document engine's render-completion callback: 0 means the render finished,
// any other value that it failed or was dropped.
package com.artifex.solib;

public interface RenderCompletion {
    void onComplete(int result);
}
