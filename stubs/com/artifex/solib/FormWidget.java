// Stand-in for the document engine's form widget built from a MuPDF PDFWidget: the widget's
// bounds come from the PDFWidget; its kind is unknown (0) because the stand-in widget has no type.
package com.artifex.solib;

import android.graphics.Rect;

import com.artifex.mupdf.fitz.PDFWidget;

public class FormWidget extends h_2 {
    private final PDFWidget widget;

    public FormWidget(PDFWidget widget) {
        super(0, "", toRect(widget), null, false);
        this.widget = widget;
    }

    private static Rect toRect(PDFWidget widget) {
        com.artifex.mupdf.fitz.Rect r = widget.getRect();
        return new Rect((int) r.x0, (int) r.y0, (int) r.x1, (int) r.y1);
    }
}
