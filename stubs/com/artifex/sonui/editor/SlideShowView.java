// Stand-in for the document UI's SlideShowView: shows the slides of the document set with
// setDoc() one at a time, fitted to the view (blank with the stand-in engine). nextSlide() after
// the last slide ends the show (onDismiss); each change of slide is reported with onPageSelected.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOLib;
import com.artifex.solib.SOPage;
import com.artifex.solib.o_2;

import app.editor.DocViewListener;

public class SlideShowView extends View {
    private static SODoc doc;
    private static SOLib lib;

    private DocViewListener listener;
    private int slide;
    private SOBitmap bitmap;
    private boolean released;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public static void setDoc(SODoc document) {
        doc = document;
    }

    public static void setLib(SOLib library) {
        lib = library;
    }

    public void setListener(DocViewListener listener) {
        this.listener = listener;
    }

    public void nextSlide() {
        if (released || doc == null)
            return;
        if (slide + 1 >= doc.getNumPages()) {
            if (listener != null)
                listener.onDismiss();
            return;
        }
        goTo(slide + 1);
    }

    public void previousSlide() {
        if (released || doc == null || slide == 0)
            return;
        goTo(slide - 1);
    }

    private void goTo(int index) {
        slide = index;
        dropBitmap();
        invalidate();
        if (listener != null)
            listener.onPageSelected(index);
    }

    public void release() {
        released = true;
        dropBitmap();
        listener = null;
    }

    private void dropBitmap() {
        if (bitmap != null) {
            bitmap.getBitmap().recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dropBitmap();
        if (listener != null)
            listener.onSizeChanged(h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (released || doc == null || slide >= doc.getNumPages() || getWidth() == 0 || getHeight() == 0)
            return;
        SOPage page = doc.getPage(slide, null);
        PointF fit = page.zoomToFitRect(getWidth(), getHeight());
        double zoom = Math.min(fit.x, fit.y);
        Point size = page.sizeAtZoom(zoom);
        if (bitmap == null) {
            bitmap = new SOBitmap(size.x, size.y);
            page.a(zoom, new PointF(0, 0), bitmap, new o_2() {
                @Override
                public void a(int result) {
                }
            });
        }
        page.m();
        Bitmap b = bitmap.getBitmap();
        canvas.drawBitmap(b, (getWidth() - b.getWidth()) / 2f, (getHeight() - b.getHeight()) / 2f, null);
    }
}
