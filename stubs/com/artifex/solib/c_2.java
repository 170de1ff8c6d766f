// Stand-in for the document engine's obfuscated PDF document (c_2): an SODoc that is also the
// host of its PDF pages (render queue, selected annotation, page-changed notices). a(-1, -1)
// clears the selected annotation, a(page) reports that a page changed. Its pages are the app's
// MuPdfPage, each over a fitz page of the page's size.
package com.artifex.solib;

import com.artifex.mupdf.fitz.PDFAnnotation;

public class c_2 extends SODoc implements PageHost {

    /** Listener of the document's form editing. */
    public interface a_2 {
    }

    private final RenderQueue renderQueue = new RenderQueue();
    private int selectedAnnotationPage = -1;
    private int selectedAnnotationIndex = -1;
    private boolean modified;
    private a_2 listener;

    c_2(String path, float[] pageWidths, float[] pageHeights) {
        super(path, pageWidths, pageHeights);
    }

    @Override
    public SOPage getPage(int pageNumber, SOPageListener listener) {
        if (pageNumber < 0 || pageNumber >= pageWidths.length)
            throw new IndexOutOfBoundsException("page " + pageNumber + " of " + pageWidths.length);
        return new MuPdfPage(this, new com.artifex.mupdf.fitz.PDFPage(new com.artifex.mupdf.fitz.Rect(0, 0,
                pageWidths[pageNumber], pageHeights[pageNumber])), pageNumber);
    }

    /** Selects annotation index on page (-1, -1 for none). */
    public void a(int page, int index) {
        setSelectedAnnotation(page, index);
    }

    /** Reports that the page changed. */
    public void a(int page) {
        notifyPageChanged(page);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public RenderQueue getRenderQueue() {
        return renderQueue;
    }

    /** The selected annotation object; the stand-in reads no annotations, so none. */
    @Override
    public PDFAnnotation getSelectedAnnotation() {
        return null;
    }

    @Override
    public int getSelectedAnnotationPage() {
        return selectedAnnotationPage;
    }

    @Override
    public void setSelectedAnnotation(int page, int index) {
        selectedAnnotationPage = page;
        selectedAnnotationIndex = index;
    }

    @Override
    public void notifyPageChanged(int page) {
    }

    @Override
    public SODoc getDocument() {
        return this;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
