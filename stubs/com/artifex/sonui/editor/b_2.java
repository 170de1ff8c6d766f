// Stand-in for the document UI's obfuscated page view (b_2): shows one page of a document at a
// zoom that fits a given width, drawing the page's render (blank white with the stand-in engine)
// between the page background and overlay hooks, and converts between page units and view
// pixels. Its readable members (getDoc, getPageNumber, toPageCoords, toViewRect, onTap ...) are
// the page-view API that page views of the app override. d0(page, width, 1) shows a page, g0()
// releases it, O/N/M convert page points, distances and rectangles to view pixels, Z() gives the
// page's selection. Page rulers (spreadsheet graduations) are empty with the stand-in engine.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.SOPageListener;
import com.artifex.solib.SOSelectionLimits;
import com.artifex.solib.o_2;

public class b_2 extends View {

    /** Chooses what a tap on a page selects. */
    public static class c_2 {
    }

    protected SODoc doc;
    public SOPage page;
    protected int pageNumber = -1;
    protected double zoom = 1.0;
    protected SOBitmap bitmap;
    protected boolean rendered;
    protected boolean busy;
    protected boolean highlightsHidden;
    private boolean drawing;

    /** This view's rectangle on screen, and the offset of the screen rectangle in the window. */
    public Rect viewRect = new Rect();
    public Point screenOffset = new Point();

    private final GestureDetector gestures;

    public b_2(Context context, SODoc doc) {
        super(context);
        this.doc = doc;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap((int) e.getX(), (int) e.getY(), false, null);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onTap((int) e.getX(), (int) e.getY(), true, null);
            }
        });
    }

    /** Shows page pageNum, fitted to width pixels times scale. */
    public void d0(int pageNum, int width, int scale) {
        if (doc == null || pageNum < 0 || pageNum >= doc.getNumPages())
            return;
        if (pageNum != pageNumber || page == null) {
            releasePage();
            pageNumber = pageNum;
            page = doc.getPage(pageNum, new SOPageListener() {
                @Override
                public void update(RectF area) {
                    b_2.this.update(area);
                }
            });
        }
        PointF fit = page.zoomToFitRect(Math.max(1, width), 1);
        double newZoom = fit.x * Math.max(1, scale);
        if (newZoom != zoom)
            clearRender();
        zoom = newZoom;
        onPageSet(pageNum);
        requestLayout();
        invalidate();
    }

    /** Releases the page and its render. */
    public void g0() {
        releasePage();
        pageNumber = -1;
    }

    private void releasePage() {
        clearRender();
        if (bitmap != null) {
            bitmap.getBitmap().recycle();
            bitmap = null;
        }
        if (page != null) {
            page.m();
            page = null;
        }
    }

    /** A page point in view pixels. */
    public Point O(int x, int y) {
        return new Point((int) (x * zoom), (int) (y * zoom));
    }

    /** A page distance in view pixels. */
    public int N(int distance) {
        return (int) (distance * zoom);
    }

    /** A page rectangle in view pixels. */
    public Rect M(RectF r) {
        return new Rect((int) (r.left * zoom), (int) (r.top * zoom), (int) (r.right * zoom), (int) (r.bottom * zoom));
    }

    /** The page's selection, or null. */
    public SOSelectionLimits Z() {
        return page != null ? page.selectionLimits() : null;
    }

    public double getZoomScale() {
        return zoom;
    }

    public float[] getHorizontalRuler() {
        return new float[0];
    }

    public float[] getVerticalRuler() {
        return new float[0];
    }

    public SOPage getPage() {
        return page;
    }

    // page-view API

    public SODoc getDoc() {
        return doc;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /** Drops the current render so the page is rendered again when next drawn. */
    public void clearRender() {
        rendered = false;
    }

    /** Called when a page has been set on the view. */
    public void onPageSet(int pageNumber) {
    }

    public Point toPageCoords(int x, int y) {
        return new Point((int) (x / zoom), (int) (y / zoom));
    }

    public Point viewToPage(Point p) {
        return toPageCoords(p.x, p.y);
    }

    /** Handles a tap at a page point for the selector; nothing is selectable here. */
    public boolean handleTap(Point pagePoint, c_2 selector) {
        return false;
    }

    public Rect toViewRect(RectF pageRect) {
        return M(pageRect);
    }

    /** Page rectangle in to view pixels out (they may be the same object). */
    public void toScreenRect(Rect in, Rect out) {
        out.set((int) (in.left * zoom), (int) (in.top * zoom), (int) (in.right * zoom), (int) (in.bottom * zoom));
    }

    /** Same as toScreenRect. */
    public void R(Rect in, Rect out) {
        toScreenRect(in, out);
    }

    public boolean isBusy() {
        return busy;
    }

    /** The document view this page is shown in, if any. */
    public d_2 getDocView() {
        ViewParent p = getParent();
        while (p != null && !(p instanceof d_2))
            p = p.getParent();
        return (d_2) p;
    }

    /** Called when the page scrolled out of sight. */
    public void onPageHidden() {
    }

    public void setHighlightsHidden(boolean hidden) {
        highlightsHidden = hidden;
        invalidate();
    }

    /** A tap at view point x,y; true when it was used. */
    public boolean onTap(int x, int y, boolean isDoubleTap, c_2 selector) {
        return handleTap(toPageCoords(x, y), selector);
    }

    public boolean isTapOnEmptyArea(int x, int y) {
        return true;
    }

    /** Stores where this view is on screen. */
    public void updateScreenOffset() {
        getGlobalVisibleRect(viewRect);
        screenOffset.set(viewRect.left, viewRect.top);
    }

    /** Drawn beneath the page. */
    public void drawPageBackground(Canvas canvas) {
    }

    /** Drawn over the page. */
    public void drawPageOverlay(Canvas canvas) {
    }

    /** Part of the page changed. */
    public void update(RectF area) {
        clearRender();
        invalidate();
    }

    // view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (page == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        Point size = page.sizeAtZoom(zoom);
        setMeasuredDimension(size.x, size.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page == null)
            return;
        updateScreenOffset();
        drawPageBackground(canvas);
        // Pages out of sight are rendered once they scroll into view.
        if (!rendered && viewRect.width() > 0 && viewRect.height() > 0) {
            Point size = page.sizeAtZoom(zoom);
            if (bitmap == null || bitmap.width() != size.x || bitmap.height() != size.y) {
                if (bitmap != null)
                    bitmap.getBitmap().recycle();
                bitmap = new SOBitmap(size.x, size.y);
            }
            busy = true;
            drawing = true;
            page.a(zoom, new PointF(0, 0), bitmap, new o_2() {
                @Override
                public void a(int result) {
                    busy = false;
                    rendered = result == 0;
                    // A render that ends after this draw shows on the next one.
                    if (rendered && !drawing)
                        postInvalidate();
                }
            });
            drawing = false;
        }
        if (bitmap != null && rendered)
            canvas.drawBitmap(bitmap.getBitmap(), 0, 0, null);
        drawPageOverlay(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean tapped = gestures.onTouchEvent(event);
        boolean handled = super.onTouchEvent(event);
        return tapped || handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap.getBitmap().recycle();
            bitmap = null;
        }
        rendered = false;
    }
}
