/*
 * Shows one slide layer as an Android View. resize derives pixels per page unit from the page's
 * render size, render fills an SOBitmap of getSize() through SOPage.render, and onDraw paints that
 * bitmap through the stored clip, transform and colour filter. Each OverlayItem setter stores its
 * value and calls changed(), which redraws at once unless commit() has started a batch; reset()
 * ends the batch with one redraw. Nothing is drawn while paused, after dispose, or until a render
 * succeeds, so after a resize that changes the scale the layer stays blank until render runs
 * again.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.artifex.solib.RenderCompletion;
import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.o_2;

/**
 * One animation layer of a slide, drawn over the page while the slide's animation runs. The
 * layer covers a rectangle of the page (page units of a page renderSize big); it is rendered into
 * its own bitmap at the scale of the page view (resize) and moved, scaled, rotated, faded, tinted
 * and clipped as the animation commands say. Changes between commit() and reset() are drawn
 * together.
 */
public class AnnotationView extends View implements OverlayItem {

    private SODoc doc;
    private SOPage page;
    private final int layer;
    /**
     * Copied in the constructor, so later changes to the caller's objects have no effect; a null
     * argument gives zero size.
     */
    private final PointF renderSize;
    private final RectF layerRect;
    private EditorSettings settings;

    /**
     * Pixels per page unit; getSize, render and setPosition all multiply by it.
     */
    private double scale = 1.0;
    private SOBitmap bitmap;
    /**
     * True only after the last render finished with result 0; a scale change or a dropped bitmap
     * clears it.
     */
    private boolean rendered = false;
    private boolean paused = false;
    private boolean disposed = false;
    private boolean updating = false;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Matrix transform;
    private Path clipPath;
    private ColorMatrix colorMatrix;
    /**
     * While set, it is used instead of colorMatrix; clearing it brings colorMatrix back.
     */
    private ColorMatrix colorMatrixOverride;

    public AnnotationView(Context context, SODoc doc, SOPage page, int layer, PointF renderSize, RectF layerRect, EditorSettings settings) {
        super(context);
        this.doc = doc;
        this.page = page;
        this.layer = layer;
        this.renderSize = renderSize != null ? new PointF(renderSize.x, renderSize.y) : new PointF();
        this.layerRect = layerRect != null ? new RectF(layerRect) : new RectF();
        this.settings = settings;
    }

    /** Fits the layer to a page shown width by height pixels big. */
    public void resize(int width, int height) {
        // A zero render size gives a factor of 1.0, which avoids dividing by zero.
        double sx = renderSize.x > 0 ? width / (double) renderSize.x : 1.0;
        double sy = renderSize.y > 0 ? height / (double) renderSize.y : 1.0;
        // The smaller factor keeps the whole page inside the view: a 612×792 render size in a
        // 1224×1980 view gives sx 2.0, sy 2.5 and a scale of 2.0.
        double newScale = Math.min(sx, sy);
        if (newScale != scale) {
            scale = newScale;
            rendered = false;
        }
        requestLayout();
    }

    /** Renders the layer; done gets 0 when it is complete. */
    public void render(final o_2 done) {
        // Reports 1 through the callback and starts no render.
        if (disposed || page == null) {
            if (done != null)
                done.a(1);
            return;
        }
        Point size = getSize();
        // The bitmap is reused when its size still matches and is replaced after a resize.
        if (bitmap == null || bitmap.width() != Math.max(1, size.x) || bitmap.height() != Math.max(1, size.y)) {
            dropBitmap();
            bitmap = new SOBitmap(size.x, size.y);
        }
        // Cleared before every render so pixels from an earlier pass don't show through;
        // transparent when there are no settings.
        int background = settings != null ? settings.layerBackgroundColor : Color.TRANSPARENT;
        bitmap.getBitmap().eraseColor(background);
        // The origin is shifted by the layer's top-left in pixels, so only the layer's rectangle
        // lands in the bitmap: a left of 100 at scale 2 starts at 200.
        page.render(layer, scale, layerRect.left * scale, layerRect.top * scale, bitmap, null, new RenderCompletion() {
            @Override
            public void onComplete(int result) {
                rendered = result == 0;
                if (done != null)
                    done.a(result);
            }
        }, false);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Frees the layer's bitmap; dead says the slide is being left for good. */
    public void dispose(boolean dead) {
        // Stays set, so later render calls and draws do nothing.
        disposed = true;
        dropBitmap();
        if (dead) {
            doc = null;
            page = null;
            settings = null;
        }
    }

    private void dropBitmap() {
        // Recycling frees the pixel memory at once; rendered is cleared so onDraw never touches a
        // recycled bitmap.
        if (bitmap != null && bitmap.getBitmap() != null)
            bitmap.getBitmap().recycle();
        bitmap = null;
        rendered = false;
    }

    // OverlayItem

    @Override
    public void setPosition(PointF ptPosition) {
        // Page units become pixels at the current scale, so (10, 20) at scale 2 is placed at (20,
        // 40); a later resize does not move it.
        setX((float) (ptPosition.x * scale));
        setY((float) (ptPosition.y * scale));
        changed();
    }

    @Override
    public void setTransform(Matrix matrix) {
        transform = matrix != null ? new Matrix(matrix) : null;
        changed();
    }

    @Override
    public void setOpacity(float opacity) {
        // Clamped to the range 0 to 1, so 1.5 gives 1 and -0.2 gives 0.
        setAlpha(Math.max(0f, Math.min(1f, opacity)));
        changed();
    }

    /** Scales the layer by x and y about its centre. */
    @Override
    public void translate(float x, float y) {
        setScaleX(x);
        setScaleY(y);
        changed();
    }

    @Override
    public void setZPosition(int zPosition) {
        // Orders this layer against its sibling views by elevation.
        setZ(zPosition);
        changed();
    }

    @Override
    public void setVisibility(boolean visible) {
        // INVISIBLE hides the layer but keeps its place in the layout.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Begins a set of changes. */
    @Override
    public void commit() {
        updating = true;
    }

    /** Ends a set of changes and draws them. */
    @Override
    public void reset() {
        updating = false;
        invalidate();
    }

    @Override
    public Point getSize() {
        // Rounded up so that fractional pixels are covered: a 100.2-pixel width gives 101.
        return new Point((int) Math.ceil(layerRect.width() * scale), (int) Math.ceil(layerRect.height() * scale));
    }

    @Override
    public void dispose() {
        dispose(false);
    }

    @Override
    public void setColorFilter(ColorMatrix matrix) {
        colorMatrix = matrix != null ? new ColorMatrix(matrix) : null;
        applyColorFilter();
    }

    /** A colour matrix that replaces the one of setColorFilter while it is set. */
    @Override
    public void setColorMatrixOverride(ColorMatrix matrix) {
        colorMatrixOverride = matrix != null ? new ColorMatrix(matrix) : null;
        applyColorFilter();
    }

    private void applyColorFilter() {
        // A new ColorMatrixColorFilter is built on every change from whichever matrix wins.
        ColorMatrix m = colorMatrixOverride != null ? colorMatrixOverride : colorMatrix;
        paint.setColorFilter(m != null ? new ColorMatrixColorFilter(m) : null);
        changed();
    }

    @Override
    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        changed();
    }

    private void changed() {
        // Inside a commit() batch the redraw waits for reset().
        if (!updating)
            invalidate();
    }

    // view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always the layer's pixel size.
        Point size = getSize();
        setMeasuredDimension(size.x, size.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped until a render has succeeded, which also keeps a recycled bitmap from being
        // drawn.
        if (paused || disposed || !rendered || bitmap == null || bitmap.getBitmap().isRecycled())
            return;
        canvas.save();
        // The clip is applied before the transform, so the clip path is in untransformed view
        // coordinates, and save/restore keep both to this one draw.
        if (clipPath != null)
            canvas.clipPath(clipPath);
        if (transform != null)
            canvas.concat(transform);
        canvas.drawBitmap(bitmap.getBitmap(), 0, 0, paint);
        canvas.restore();
    }
}
