// Stand-in for MuPDF's fitz DisplayList: a recorded list of drawing operations that can be
// replayed onto a device. Nothing is recorded by this stand-in (pages have no drawable content
// here), so replaying draws nothing.
package com.artifex.mupdf.fitz;

public class DisplayList {
    private final Rect mediabox;
    private boolean destroyed;

    public DisplayList(Rect mediabox) {
        this.mediabox = mediabox;
    }

    public void run(Device dev, Matrix ctm, Cookie cookie) {
        if (destroyed)
            throw new IllegalStateException("display list destroyed");
    }

    public void destroy() {
        destroyed = true;
    }
}
