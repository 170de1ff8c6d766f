// Stand-in for MuPDF's fitz Page: one page of an opened document, with its bounds in page units.
// This stand-in has no content interpreter: running the contents draws nothing, the page has no
// text, no links and no search hits.
package com.artifex.mupdf.fitz;

public class Page {
    protected Rect bounds;
    protected boolean destroyed;

    protected Page(Rect bounds) {
        this.bounds = bounds != null ? bounds : new Rect(0, 0, 0, 0);
    }

    public Rect getBounds() {
        return new Rect(bounds.x0, bounds.y0, bounds.x1, bounds.y1);
    }

    public void destroy() {
        destroyed = true;
    }

    public StructuredText toStructuredText() {
        return new StructuredText(new StructuredText.TextBlock[0]);
    }

    public void runPageContents(Device dev, Matrix ctm, Cookie cookie) {
        if (destroyed)
            throw new IllegalStateException("page destroyed");
    }

    public Link[] getLinks() {
        return new Link[0];
    }

    public Quad[] search(String needle) {
        return new Quad[0];
    }
}
