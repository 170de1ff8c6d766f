// Stand-in for MuPDF's fitz PDFPage: a page of a PDF document, with annotations and form
// widgets. This stand-in reads neither, and annotation edits are not applied to the page: a
// created annotation is a detached object and deleting or redacting changes nothing.
package com.artifex.mupdf.fitz;

public class PDFPage extends Page {

    public PDFPage(Rect bounds) {
        super(bounds);
    }

    public PDFAnnotation[] getAnnotations() {
        return new PDFAnnotation[0];
    }

    public PDFWidget[] getWidgets() {
        return new PDFWidget[0];
    }

    public PDFAnnotation createAnnotation(int type) {
        return new PDFAnnotation(type);
    }

    public void deleteAnnotation(PDFAnnotation annot) {
    }

    public boolean applyRedactions() {
        return false;
    }

    /**
     * Always reports no change; MuPDF's update returns true when annotations on the page were
     * updated.
     */
    public boolean update() {
        return false;
    }

    /** The widget at the point, activated; none, since this stand-in reads no widgets. */
    public PDFWidget activateWidgetAt(int x, int y) {
        for (PDFWidget w : getWidgets())
            if (w != null && w.getRect().contains(x, y))
                return w;
        return null;
    }
}
