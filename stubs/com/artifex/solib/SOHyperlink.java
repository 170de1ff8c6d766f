// Stand-in for the document engine's SOHyperlink: a link found on a page (target url or page
// number, and its box on the page).
package com.artifex.solib;

import android.graphics.Rect;

public class SOHyperlink {
    public String url;
    public int pageNum = -1;
    public Rect bbox;
}
