// Stand-in for MuPDF's fitz Point: a point in page units.
package com.artifex.mupdf.fitz;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
