// Stand-in for MuPDF's fitz Rect: an axis-aligned rectangle in page units (x0,y0 top-left,
// x1,y1 bottom-right). Only the members the app's MuPdfPage uses.
package com.artifex.mupdf.fitz;

public class Rect {
    public float x0;
    public float y0;
    public float x1;
    public float y1;

    /** An empty rectangle, so the first union takes the other rectangle as it is. */
    public Rect() {
        x0 = y0 = Float.POSITIVE_INFINITY;
        x1 = y1 = Float.NEGATIVE_INFINITY;
    }

    public Rect(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public boolean isEmpty() {
        return x0 >= x1 || y0 >= y1;
    }

    public boolean contains(float x, float y) {
        if (isEmpty())
            return false;
        return x >= x0 && x < x1 && y >= y0 && y < y1;
    }

    public Rect union(Rect r) {
        if (r == null || r.isEmpty())
            return this;
        if (isEmpty()) {
            x0 = r.x0;
            y0 = r.y0;
            x1 = r.x1;
            y1 = r.y1;
            return this;
        }
        if (r.x0 < x0) x0 = r.x0;
        if (r.y0 < y0) y0 = r.y0;
        if (r.x1 > x1) x1 = r.x1;
        if (r.y1 > y1) y1 = r.y1;
        return this;
    }

    @Override
    public String toString() {
        return "[" + x0 + " " + y0 + " " + x1 + " " + y1 + "]";
    }
}
