// Stand-in for the document engine's SOPage: one page of an open document, with its size in page
// units (1/72 inch). The stand-in engine draws no page content: a render fills the page's area of
// the bitmap with white. Text selection and hyperlinks find nothing. A slide of a presentation
// enters with a half-second fade of the whole slide (one layer); other pages have no animations.
package com.artifex.solib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.artifex.solib.animation.SOAnimationCommand;

public class SOPage {
    protected final SODoc doc;
    protected final int pageNumber;
    protected final float pageWidth;
    protected final float pageHeight;
    protected boolean released;

    /** For subclasses that keep their own page (the handle is not used by this stand-in). */
    public SOPage(long handle) {
        this(null, -1, 0, 0);
    }

    SOPage(SODoc doc, int pageNumber, float pageWidth, float pageHeight) {
        this.doc = doc;
        this.pageNumber = pageNumber;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    /** The page's size in pixels at the given zoom (1.0 = one pixel per page unit). */
    public Point sizeAtZoom(double zoom) {
        return new Point((int) (pageWidth * zoom), (int) (pageHeight * zoom));
    }

    /** The horizontal and vertical zooms that make the page exactly width by height pixels. */
    public PointF zoomToFitRect(int width, int height) {
        PointF p = new PointF();
        p.x = pageWidth > 0 ? width / pageWidth : 0;
        p.y = pageHeight > 0 ? height / pageHeight : 0;
        return p;
    }

    /**
     * Renders the page at the zoom into the bitmap, whose top-left shows the page point origin
     * (pixels at that zoom); the callback gets 0 when done.
     */
    public SORender a(double zoom, PointF origin, SOBitmap bitmap, final o_2 callback) {
        return render(0, zoom, origin != null ? origin.x : 0, origin != null ? origin.y : 0, bitmap, null,
                new RenderCompletion() {
                    @Override
                    public void onComplete(int result) {
                        if (callback != null)
                            callback.a(result);
                    }
                }, false);
    }

    public SORender render(int layer, double zoom, double x, double y, SOBitmap bitmap, SOBitmap tile,
                           RenderCompletion completion, boolean flag) {
        SORender render = new SORender();
        int result = 1;
        if (!released && bitmap != null && bitmap.getBitmap() != null && !bitmap.getBitmap().isRecycled()
                && bitmap.getBitmap().isMutable()) {
            Point size = sizeAtZoom(zoom);
            Rect area = new Rect(-(int) x, -(int) y, size.x - (int) x, size.y - (int) y);
            if (area.intersect(bitmap.getRect())) {
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                new Canvas(bitmap.getBitmap()).drawRect(area, white);
            }
            result = 0;
        }
        if (completion != null)
            completion.onComplete(result);
        return render;
    }

    /** Releases the page. */
    public void m() {
        releaseBitmaps();
        destroyPage();
    }

    public void releaseBitmaps() {
    }

    public void destroyPage() {
        released = true;
    }

    public String getPageTitle() {
        return "Page " + (pageNumber + 1);
    }

    public SOAnimationCommand[] getAnimations() {
        if (doc == null || !doc.presentation)
            return new SOAnimationCommand[0];
        com.artifex.solib.animation.SOAnimationRenderCommand render = new com.artifex.solib.animation.SOAnimationRenderCommand();
        render.b = 1;
        render.a = 1;
        render.d = new PointF(pageWidth, pageHeight);
        render.g = pageWidth;
        render.h = pageHeight;
        com.artifex.solib.animation.SOAnimationPlotCommand plot = new com.artifex.solib.animation.SOAnimationPlotCommand();
        plot.b = 1;
        plot.c = new PointF(0, 0);
        plot.d = 1;
        com.artifex.solib.animation.SOAnimationSetVisibilityCommand show = new com.artifex.solib.animation.SOAnimationSetVisibilityCommand();
        show.b = 1;
        show.c = true;
        com.artifex.solib.animation.SOAnimationFadeCommand fade = new com.artifex.solib.animation.SOAnimationFadeCommand();
        fade.b = 1;
        fade.d = 0f;
        fade.e = 1f;
        fade.g = 1;
        fade.k = 0.5f;
        return new SOAnimationCommand[]{render, plot, show, fade};
    }

    public SOSelectionLimits selectionLimits() {
        return null;
    }

    public SOHyperlink objectAtPoint(float x, float y) {
        return null;
    }

    public void select(int mode, double x, double y) {
    }
}
