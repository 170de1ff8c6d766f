// Stand-in for MuPDF's fitz Link: a hyperlink area on a page, with its target uri or page.
package com.artifex.mupdf.fitz;

public class Link {
    public Rect bounds;
    public String uri;
    public int page;

    public Link(Rect bounds, String uri, int page) {
        this.bounds = bounds;
        this.uri = uri;
        this.page = page;
    }
}
