// Stand-in for MuPDF's fitz NativeDevice: a Device backed by the engine. This stand-in has no
// native engine, so closing and destroying only mark the device as finished.
package com.artifex.mupdf.fitz;

public class NativeDevice extends Device {
    protected boolean closed;
    protected boolean destroyed;

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public void destroy() {
        closed = true;
        destroyed = true;
    }
}
