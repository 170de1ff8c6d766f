// Stand-in for MuPDF's fitz Device: the target that page contents are run onto.
package com.artifex.mupdf.fitz;

/**
 * Has no drawing methods, unlike MuPDF's Device.
 */
public abstract class Device {
    public void close() {
    }

    public void destroy() {
    }
}
