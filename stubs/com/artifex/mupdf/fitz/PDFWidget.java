// Stand-in for MuPDF's fitz PDFWidget: a form field widget of a PDF page, with its annotation
// flags and field flags.
package com.artifex.mupdf.fitz;

public class PDFWidget {
    private final Rect rect;
    private final int flags;
    private final int fieldFlags;

    public PDFWidget(Rect rect, int flags, int fieldFlags) {
        this.rect = rect;
        this.flags = flags;
        this.fieldFlags = fieldFlags;
    }

    public Rect getRect() {
        return new Rect(rect.x0, rect.y0, rect.x1, rect.y1);
    }

    public int getFlags() {
        return flags;
    }

    public int getFieldFlags() {
        return fieldFlags;
    }

    /**
     * Draws nothing, unlike MuPDF, which draws the widget's appearance.
     */
    public void run(Device dev, Matrix ctm, Cookie cookie) {
    }

    public boolean update() {
        return false;
    }
}
