// Stand-in for MuPDF's fitz Quad: a four-cornered area (upper-left, upper-right, lower-left,
// lower-right) in page units, for example a search hit or a highlighted character.
package com.artifex.mupdf.fitz;

public class Quad {
    public float ulX, ulY;
    public float urX, urY;
    public float llX, llY;
    public float lrX, lrY;

    public Quad(float ulX, float ulY, float urX, float urY, float llX, float llY, float lrX, float lrY) {
        this.ulX = ulX;
        this.ulY = ulY;
        this.urX = urX;
        this.urY = urY;
        this.llX = llX;
        this.llY = llY;
        this.lrX = lrX;
        this.lrY = lrY;
    }

    /** The smallest rectangle that holds all four corners. */
    public Rect toRect() {
        float x0 = Math.min(Math.min(ulX, urX), Math.min(llX, lrX));
        float y0 = Math.min(Math.min(ulY, urY), Math.min(llY, lrY));
        float x1 = Math.max(Math.max(ulX, urX), Math.max(llX, lrX));
        float y1 = Math.max(Math.max(ulY, urY), Math.max(llY, lrY));
        return new Rect(x0, y0, x1, y1);
    }
}
