// Stand-in for the document engine's SOBitmap: an Android bitmap that pages are rendered into,
// with the rectangle of it that a render may use.
package com.artifex.solib;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class SOBitmap {
    private final Bitmap bitmap;
    private final Rect rect;

    public SOBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The Android bitmap. */
    public Bitmap a() {
        return bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getRect() {
        return rect;
    }

    public int width() {
        return rect.width();
    }

    public int height() {
        return rect.height();
    }
}
