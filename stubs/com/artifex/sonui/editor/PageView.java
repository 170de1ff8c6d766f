// Stand-in for the document UI's PageView: a page view that also converts page points to its
// own pixels (pageToViewPoint).
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Point;

import com.artifex.solib.SODoc;

public class PageView extends b_2 {

    public PageView(Context context, SODoc doc) {
        super(context, doc);
    }

    public Point pageToViewPoint(int x, int y) {
        return O(x, y);
    }
}
