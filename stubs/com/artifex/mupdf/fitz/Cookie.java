// Stand-in for MuPDF's fitz Cookie: a handle that lets a running render be aborted.
package com.artifex.mupdf.fitz;

public class Cookie {
    private volatile boolean aborted;

    public Cookie() {
    }

    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }
}
