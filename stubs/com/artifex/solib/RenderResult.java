// Stand-in for the document engine's render handle that owns a MuPDF cookie: destroying it
// aborts the render the cookie belongs to.
package com.artifex.solib;

import com.artifex.mupdf.fitz.Cookie;

public class RenderResult extends SORender {
    private final Cookie cookie;

    public RenderResult(Cookie cookie) {
        this.cookie = cookie;
    }

    @Override
    public void destroy() {
        if (cookie != null)
            cookie.abort();
        super.destroy();
    }
}
