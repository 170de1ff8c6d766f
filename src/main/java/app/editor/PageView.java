/*
 * Loads one page with z(), sizes it with T(), renders it through S() into a caller-owned bitmap
 * and draws that render in onDraw. The fields page, zoom, layer, bitmap and rendered are shared
 * state: z() and T() clear rendered, and only a render completing with 0 sets it, so nothing is
 * drawn until a fresh render has finished. f0() and C() pause and resume drawing.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.o_2;

/**
 * The page of a slide show: one page of the document, fitted into a given width and height. It is
 * rendered into a bitmap the caller owns (large enough for any page size), at the bitmap's top
 * left, and draws that part of the bitmap, clipped by the clip path of a slide transition. While
 * drawing is paused (during a render) the view keeps what it last drew out of sight.
 */
public class PageView extends View {

    private SODoc doc;
    private SOPage page;
    private int pageNumber = 0;
    private double zoom = 1.0;
    private int layer = 0;
    private SOBitmap bitmap;
    /**
     * True only after the latest render finished with result 0; z() and T() clear it because the
     * old pixels no longer match.
     */
    private boolean rendered = false;
    private boolean paused = false;
    private Path clipPath;
    private final Rect drawRect = new Rect();

    public PageView(Context context, SODoc doc) {
        super(context);
        this.doc = doc;
    }

    /** Shows page pageNum. */
    public void z(int pageNum) {
        // The same page is already loaded: keep it and its render.
        if (page != null && pageNum == pageNumber)
            return;
        releasePage();
        pageNumber = pageNum;
        // With no document or an index outside 0..pages-1, page stays null, so onDraw shows
        // nothing and S() reports 1.
        if (doc != null && pageNum >= 0 && pageNum < doc.getNumPages())
            page = doc.getPage(pageNum, null);
        rendered = false;
    }

    /** Fits the page into width by height pixels, keeping its shape. */
    public void T(int width, int height) {
        if (page == null)
            return;
        PointF fit = page.zoomToFitRect(width, height);
        // The smaller factor makes both sides fit; e.g. factors 0.5 and 0.75 give 0.5.
        zoom = Math.min(fit.x, fit.y);
        rendered = false;
    }

    /** The page's size in pixels at the current fit. */
    public Point getSize() {
        if (page == null)
            return new Point(0, 0);
        return page.sizeAtZoom(zoom);
    }

    /** Renders the page into the bitmap; done gets 0 when the render is complete. */
    public void S(SOBitmap into, final o_2 done) {
        // No page or bitmap: fail at once with 1, so a waiting caller is still answered.
        if (page == null || into == null) {
            if (done != null)
                done.a(1);
            return;
        }
        bitmap = into;
        rendered = false;
        page.render(layer, zoom, 0, 0, into, null, new com.artifex.solib.RenderCompletion() {
            @Override
            public void onComplete(int result) {
                // Any nonzero result leaves the view blank.
                rendered = result == 0;
                if (done != null)
                    done.a(result);
            }
        }, false);
    }

    /** Stops drawing the render (while a new one is made). */
    public void f0() {
        paused = true;
    }

    /** Draws the render again. */
    public void C() {
        paused = false;
    }

    /** Releases the page; the view shows nothing afterwards. */
    public void D() {
        releasePage();
        // doc is cleared too, so a later z() cannot load a page.
        bitmap = null;
        doc = null;
    }

    private void releasePage() {
        if (page != null)
            page.m();
        page = null;
        rendered = false;
    }

    /** The animation layer rendered with the page (-1 when the layers are drawn as overlays). */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    public double getZoomScale() {
        return zoom;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public SOPage getPage() {
        return page;
    }

    public Path getClipPath() {
        // Hands out a copy so the caller cannot change the path being drawn.
        return clipPath != null ? new Path(clipPath) : null;
    }

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused || !rendered || bitmap == null || bitmap.getBitmap() == null || bitmap.getBitmap().isRecycled())
            return;
        Point size = getSize();
        // Limits the area to both the page and the bitmap size; e.g. an 800x600 page in a 1024x768
        // bitmap draws its top-left 800x600 at 1:1, since the source and target rects are the
        // same.
        drawRect.set(0, 0, Math.min(size.x, bitmap.width()), Math.min(size.y, bitmap.height()));
        // save/restore keeps the clip from leaking into later drawing on the canvas.
        canvas.save();
        if (clipPath != null)
            canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap.getBitmap(), drawRect, drawRect, null);
        canvas.restore();
    }
}
