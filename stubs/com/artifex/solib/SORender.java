// Stand-in for the document engine's SORender: the handle of one page render, released with
// destroy().
package com.artifex.solib;

public class SORender {
    protected boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
