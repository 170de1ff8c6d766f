// Stand-in for the document engine's SOPoint: a point in page units (for example of an ink
// stroke).
package com.artifex.solib;

public class SOPoint {
    public float x;
    public float y;

    public SOPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
