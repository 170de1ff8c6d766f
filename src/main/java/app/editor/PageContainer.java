/*
 * Hosts one rendered document page and its annotation overlays in a centred RelativeLayout and
 * keeps them in step. The constructor allocates a square SOBitmap that applyLayout and renderPage
 * hand to the page view for drawing, and resizePage sizes the page view and this container to the
 * page and resizes every overlay. createOverlay only records overlays in a list; addOverlay puts
 * them in the view tree, so several loops skip those with no parent. beginTransition may start a
 * SlideShowConductor built with this container, and begin, end, cancel and clear forward the page
 * number to the listener. After release sets destroyed, the methods that check it return early or
 * give defaults.
 */
package app.editor;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOLib;
import com.artifex.solib.SOPage;
import com.artifex.solib.o_2;
import com.artifex.sonui.editor.h_2;
import com.artifex.sonui.editor.p_2;

import java.util.ArrayList;

public class PageContainer extends RelativeLayout implements AutoScrollView, OverlayFactory
{
    /**
     * Set only at the end of release. Once true, applyLayout, beginTransition, setClipPath, pause,
     * resume, renderPage, the getters and the deferred layout listener in applyLayout return early
     * or give defaults.
     */
    public boolean             destroyed = false;
    public PageView            pageView;
    public SOLib               docLibrary;
    public SODoc               doc;
    public SlideShowConductor  animation;
    public EditorSettings      settings = null;

    /**
     * Square buffer shared by the page renders in applyLayout and renderPage; release recycles its
     * pixels and nulls the reference.
     */
    public SOBitmap bitmap;
    public PageListener listener = null;
    /**
     * Holds every overlay made by createOverlay, attached or not. removeOverlay detaches a view
     * but leaves it here, so only clearOverlays removes entries. Null after release.
     */
    public ArrayList<AnnotationView> overlays = new ArrayList<AnnotationView>();

    public int 			pageIndex = 0;
    /**
     * Renders still outstanding for the latest renderPage call; each call resets it.
     */
    public int             pendingCallbacks = 0;

    public PageContainer(SODoc doc, EditorSettings settings, Context context, SOLib soLib)
    {
        super(context);
        docLibrary = soLib;

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        this.doc = doc;

        // the bitmap is 20% larger than the largest screen dimension
        Point screenSize = p_2.z(getContext());
        int prodMax = Math.max(screenSize.x, screenSize.y);
        // Example: a 1080 x 1920 screen gives prodMax 1920 and prodMaxExpected 1920 * 120 / 100 =
        // 2304, and h_2.e3 gets half the extra, (2304 - 1920) / 2 = 192. Integer division
        // truncates any fraction.
        int prodMaxExpected = prodMax * 120 / 100;
        h_2.e3 = (prodMaxExpected - prodMax) / 2;
        bitmap = new SOBitmap(prodMaxExpected, prodMaxExpected);

        // The page view is added before any overlay, so overlays added later by addOverlay draw on
        // top of it.
        pageView = new PageView(getContext(), doc);
        addView(pageView);

        this.settings = settings;
    }

    public void setListener(PageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Stops the animation and recycles the bitmap before detaching the page view. clearOverlays
     * must run while overlays is still set, because overlays is nulled straight after.
     */
    public void release()
    {
        if (animation != null)
            animation.stop();
        animation = null;

        if (bitmap != null && bitmap.a() != null)
            bitmap.a().recycle();
        bitmap = null;

        // Only a request; the runtime may delay or skip the collection.
        Runtime.getRuntime().gc();

        if (pageView != null)
            pageView.D();
        removeView(pageView);
        pageView = null;
        clearOverlays(false);
        overlays = null;
        settings = null;
        doc = null;
        docLibrary = null;
        listener = null;

        destroyed = true;
    }

    /**
     * When rerender is true, the page and each attached overlay are redrawn only on the next
     * global layout pass. This lets the sizes set by resizePage take effect before drawing.
     */
    public void applyLayout(int orientation, int pageIndex, boolean rerender) {
        if (destroyed)
            return;

        resizePage(orientation,pageIndex);

        if (rerender) {
            // Captured so the listener can still unregister itself if release has nulled pageView
            // before it fires.
            final PageView view = pageView;
            pageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first, so the render runs once per applyLayout call rather than on
                    // every later layout pass.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (destroyed || pageView == null)
                        return;

                    pageView.f0();
                    pageView.S(bitmap, new o_2() {
                        @Override
                        public void a(int handle) {
                            // C() and invalidate run only when the render reports 0 and the
                            // container has not been released in the meantime.
                            if (handle == 0 && pageView != null) {
                                pageView.C();
                                pageView.invalidate();
                            }
                        }
                    });
                }
            });

            if (!overlays.isEmpty()) {
                for (int i = 0; i < overlays.size(); i++) {
                    final AnnotationView annotation = overlays.get(i);
                    if (annotation.getParent() != null) {
                        annotation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                annotation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Each attached overlay is paused before it renders. It is resumed
                                // and redrawn only when its render reports 0; any other value
                                // leaves it paused.
                                annotation.pause();
                                annotation.render(new o_2() {
                                    @Override
                                    public void a(int handle) {
                                        if (handle == 0) {
                                            annotation.resume();
                                            annotation.invalidate();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Removes and disposes all overlays, calls the page view's z with the old orientation, then
     * resizes for newOrientation and i. If the library has animation enabled, a SlideShowConductor
     * starts on the page. The page view's layer is set to -1 only when the conductor reports it
     * started.
     */
    public void beginTransition(int orientation, int newOrientation, int i)
    {
        if (destroyed)
            return;

        clearOverlays(true);
        if (pageView != null) {
            pageView.z(orientation);
            resizePage(newOrientation,i);
            boolean animating = docLibrary.isAnimationEnabled();
            if (animating)
            {
                animation = new SlideShowConductor(doc, pageView.getPage(), this);
                animation.start();
                if (animation.isStarted())
                    pageView.setLayer(-1);
            }
        }
    }

    /**
     * Calls T(orientation, i), then reads the page view's size back and gives it to both the page
     * view and this container, centring each; -1 is RelativeLayout.TRUE for the centring rules.
     * Every overlay, attached or not, gets the same arguments. There is no destroyed check here,
     * so callers must make it.
     */
    public final void resizePage(int orientation, int i)
    {
        pageView.T(orientation, i);
        Point size = pageView.getSize();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageView.getLayoutParams();
        lp.width = size.x;
        lp.height = size.y;
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        pageView.setLayoutParams(lp);

        // Replaces the MATCH_PARENT params set in the constructor; the WRAP_CONTENT values are
        // overwritten with the page size at once.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.width = size.x;
        rlp.height = size.y;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        setLayoutParams(rlp);

        if (!overlays.isEmpty()) {
            for (int j = 0; j < overlays.size(); j++) {
                AnnotationView annotation = overlays.get(j);
                annotation.resize(orientation, i);
            }
        }
    }

    public boolean isBusy() {
        return false;
    }

    /**
     * begin, end, cancel and clear pass the current page number to the listener, which is 0 once
     * released. With no listener set, they do nothing.
     */
    @Override
    public void begin() {
        if (listener != null)
            listener.onBegin(getPageNumber());
    }

    @Override
    public void end() {
        if (listener != null)
            listener.onEnd(getPageNumber());
    }

    @Override
    public void cancel() {
        if (listener != null)
            listener.onCancel(getPageNumber());
    }

    @Override
    public void clear() {
        if (listener != null)
            listener.onClear(getPageNumber());
    }

    /**
     * Sizes the new overlay to the page view's current pixel size and records it without attaching
     * it; addOverlay attaches it later. The doc argument, not the field, goes to the overlay.
     */
    @Override
    public OverlayItem createOverlay(SODoc doc, SOPage page, int pageIndex, PointF screenPageSize, RectF zoomRect) {
        AnnotationView annotation = new AnnotationView(getContext(), doc, page, pageIndex, screenPageSize, zoomRect, settings);
        annotation.resize(pageView.getWidth(), pageView.getHeight());
        overlays.add(annotation);
        return  annotation;
    }

    public double getZoomScale() {
        return destroyed || pageView == null ? 1.0 : pageView.getZoomScale();
    }

    public int getPageNumber() { return destroyed || pageView == null ? 0 : pageView.getPageNumber();  }

    public SOPage getPage() {
        return (destroyed || pageView == null) ? null : pageView.getPage();
    }

    /**
     * The page view keeps its clip path in its own coordinates. Offsetting by its position turns
     * it into this container's coordinates, the reverse of setClipPath.
     */
    public Path getClipPath() {
        if (destroyed || pageView == null)
            return null;
        Path p = pageView.getClipPath();
        if (p != null)
            p.offset(pageView.getX(), pageView.getY());
        return p;
    }

    /**
     * clipPath is in this container's coordinates. The page view and each attached overlay get
     * their own copy, shifted by minus their position, so the caller's path is not modified. For
     * example, with the page view at x 40, a point at (100, 50) becomes (60, 50). A null path is
     * passed on as null.
     */
    @Override
    public void setClipPath(android.graphics.Path clipPath) {
        if (destroyed || pageView == null)
            return;
        Path pathClipPath = 	null;
        if (clipPath != null)
        {
            pathClipPath = new Path(clipPath);
            pathClipPath.offset(-pageView.getX(), -pageView.getY());
        }
        pageView.setClipPath(pathClipPath);

        if (!overlays.isEmpty()) {
            for (int i = 0; i < overlays.size(); i++) {
                AnnotationView annotation = overlays.get(i);
                if (annotation.getParent() != null)
                {
                    Path pathOverlayClipPath = null;
                    if (clipPath != null)
                    {
                        pathOverlayClipPath = new Path(clipPath);
                        pathOverlayClipPath.offset(-annotation.getX(), -annotation.getY());
                    }
                    annotation.setClipPath(pathOverlayClipPath);
                }
            }
        }
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
        if (pageView != null)
            pageView.invalidate();
        // overlays is null after release, and invalidate can still be called after that.
        if (overlays != null)
        {
            if (!overlays.isEmpty()) {
                for (int i = 0; i < overlays.size(); i++) {
                    AnnotationView annotation = overlays.get(i);
                    if (annotation.getParent() != null)
                        annotation.invalidate();
                }
            }
        }
    }

    @Override
    public void addOverlay(OverlayItem ol)
    {
        // The cast means only AnnotationView items, such as those from createOverlay, can be
        // passed. An item that already has a parent is ignored, since adding a child that has a
        // parent to a ViewGroup throws.
        AnnotationView annotation = (AnnotationView) ol;
        if (annotation.getParent() != null)
            return;
        addView(annotation);
        invalidate();
    }

    @Override
    public void removeOverlay(OverlayItem ol)
    {
        // Detaches the view but keeps it in overlays, so clearOverlays still disposes it later.
        AnnotationView annotation = (AnnotationView) ol;
        removeView(annotation);
        invalidate();
    }

    /**
     * Walks from the end, so removing entries never shifts ones not yet visited. Each overlay is
     * detached, disposed with dead and dropped from the list. beginTransition passes true and
     * release passes false. invalidate runs once, and only if there was something to remove.
     */
    public void clearOverlays(boolean dead)
    {
        synchronized (this)
        {
            if (!overlays.isEmpty()) {
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    AnnotationView annotation = overlays.get(i);
                    removeView(annotation);
                    annotation.dispose(dead);
                    overlays.remove(annotation);
                }
                invalidate();
            }
        }
    }

    /**
     * pause and resume act on the page view and attached overlays only, and do nothing after
     * release.
     */
    public void pause()
    {
        if (!destroyed && pageView != null)
        {
            pageView.f0();
            if (!overlays.isEmpty()) {
                for (int i = 0; i < overlays.size(); i++)
                {
                    AnnotationView annotation = overlays.get(i);
                    if (annotation.getParent() != null)
                        annotation.pause();
                }
            }
        }
    }

    public void resume()
    {
        if (!destroyed && pageView != null)
        {
            pageView.C();
            if (!overlays.isEmpty()) {
                for (int i = 0; i < overlays.size(); i++)
                {
                    AnnotationView annotation = overlays.get(i);
                    if (annotation.getParent() != null)
                    {
                        annotation.resume();
                    }
                }
            }
        }
    }

    /**
     * True only while a conductor exists and its isRunning(0) reports true.
     */
    public boolean isAnimating()
    {
        if (animation == null)
            return false;
        if (animation.isRunning(0))
            return true;
        return false;
    }

    /**
     * Calls callback once, after the page and every overlay have reported. It passes the value
     * from whichever report came last, so earlier values are not forwarded.
     */
    public void renderPage(final o_2 callback)
    {
        if (destroyed || pageView == null)
            return;

        // one callback for the page plus one per overlay
        if (!overlays.isEmpty())
            pendingCallbacks = overlays.size() + 1;
        else
            pendingCallbacks = 1;

        // Example: with two overlays, one of them attached, the count starts at 3. The page
        // render, the attached overlay's render and the detached overlay each take off one, and
        // whichever brings it to 0 calls callback.
        pageView.S(bitmap, new o_2() {
            @Override
            public void a(int handle) {
                if (--pendingCallbacks == 0)
                    callback.a(handle);
            }
        });

        if (!overlays.isEmpty()) {
            for (int i = 0; i < overlays.size(); i++)
            {
                AnnotationView annotation = overlays.get(i);
                if (annotation.getParent() != null)
                {
                    annotation.render(new o_2() {
                        @Override
                        public void a(int handle) {
                            if (--pendingCallbacks == 0)
                                callback.a(handle);
                        }
                    });
                } else {
                    // A detached overlay is not rendered, so its share is counted down here; if it
                    // is the last one, callback gets 0.
                    if (--pendingCallbacks == 0)
                        callback.a(0);
                }
            }
        }
    }
}
