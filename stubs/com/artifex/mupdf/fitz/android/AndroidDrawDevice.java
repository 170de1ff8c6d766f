// Stand-in for MuPDF's fitz AndroidDrawDevice: a device that draws into an area of an Android
// Bitmap. Page contents draw nothing in this stand-in, so the device clears its area to white,
// the colour of a blank page.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.artifex.mupdf.fitz.NativeDevice;

public class AndroidDrawDevice extends NativeDevice {
    private final Bitmap bitmap;

    public AndroidDrawDevice(Bitmap bitmap, int xOrigin, int yOrigin, int patchX0, int patchY0, int patchX1, int patchY1) {
        this.bitmap = bitmap;
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable())
            return;
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(patchX0, patchY0, patchX1, patchY1, white);
    }
}
