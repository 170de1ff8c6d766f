// Stand-in for the document engine's page host: what a PDF page asks of its document (render
// queue, selected annotation, change notifications).
package com.artifex.solib;

import com.artifex.mupdf.fitz.PDFAnnotation;

public interface PageHost {
    RenderQueue getRenderQueue();

    PDFAnnotation getSelectedAnnotation();

    int getSelectedAnnotationPage();

    void setSelectedAnnotation(int page, int index);

    void notifyPageChanged(int page);

    SODoc getDocument();

    void setModified(boolean modified);
}
