// Stand-in for MuPDF's fitz DisplayListDevice: a device that records into a DisplayList.
package com.artifex.mupdf.fitz;

public class DisplayListDevice extends NativeDevice {
    private final DisplayList list;

    public DisplayListDevice(DisplayList list) {
        this.list = list;
    }
}
