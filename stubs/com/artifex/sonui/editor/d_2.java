// Stand-in for the document UI's obfuscated document view (d_2): a scrolling view that lays the
// document's pages out one below the other, each fitted to the view's width times the zoom F0.
// y0(i) gives the view of page i (made by z0(i)), K1 scrolls by an offset, r1 scrolls a page
// rectangle into sight, scrollToPage shows a page. B0 is the editor view that hosts it. The other
// obfuscated members are the hooks and steps that document views of the app override; with the
// stand-in engine there is no selection, so they change nothing.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOSelectionLimits;

public class d_2 extends ViewGroup implements GestureDetector.OnGestureListener {

    /** Told when the soft keyboard is shown (true) or hidden. */
    public interface l_2 {
        void a(boolean visible);
    }

    /** The editor view hosting this view. */
    public h_2 B0;
    /** The zoom: pages are fitted to the view's width times this. */
    public float F0 = 1.0f;

    protected SODoc doc;
    protected int startPage;
    protected l_2 keyboardListener;

    private final SparseArray<View> pageViews = new SparseArray<>();
    private final GestureDetector gestures;
    private final int touchSlop;
    private float downY;
    private float downX;
    private int contentHeight;
    private boolean prepared;

    private static final int PAGE_GAP = 8;

    public d_2(Context context) {
        super(context);
        gestures = new GestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // document

    public void setDoc(SODoc doc) {
        this.doc = doc;
        e0();
        removeAllViewsInLayout();
        requestLayout();
    }

    public SODoc getDoc() {
        return doc;
    }

    public int getPageCount() {
        return doc != null ? doc.getNumPages() : 0;
    }

    /** Sets the zoom pages are shown at (for example a thumbnail scale). */
    public void setScale(float scale) {
        F0 = scale;
        requestLayout();
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int page) {
        startPage = page;
    }

    public SOSelectionLimits getSelectionLimits() {
        return null;
    }

    public void setShowKeyboardListener(l_2 listener) {
        keyboardListener = listener;
    }

    // pages

    private int pageWidth() {
        return Math.max(1, (int) (getWidth() * F0));
    }

    /** Makes the view for page i. */
    public View z0(int i) {
        b_2 v = new b_2(getContext(), doc);
        v.d0(i, pageWidth(), 1);
        return v;
    }

    /** The view for page i. */
    public View y0(int i) {
        View v = pageViews.get(i);
        if (v == null) {
            v = z0(i);
            if (v != null)
                pageViews.put(i, v);
        }
        return v;
    }

    /** Forgets the page views. */
    public void e0() {
        for (int i = 0; i < pageViews.size(); i++) {
            View v = pageViews.valueAt(i);
            if (v instanceof b_2)
                ((b_2) v).g0();
        }
        pageViews.clear();
    }

    /** Lays the pages out again. */
    public void P1() {
        requestLayout();
    }

    /** Applies the zoom F0. */
    public void o1() {
        requestLayout();
        invalidate();
    }

    /** Whether there is nothing to lay out yet. */
    public boolean u0() {
        return doc == null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (doc == null)
            return;
        int y = 0;
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            View v = y0(i);
            if (v == null)
                continue;
            if (v.getParent() == null)
                addViewInLayout(v, -1, generateDefaultLayoutParams(), true);
            if (v instanceof b_2)
                ((b_2) v).d0(i, pageWidth(), 1);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, y, v.getMeasuredWidth(), y + v.getMeasuredHeight());
            y += v.getMeasuredHeight() + PAGE_GAP;
        }
        contentHeight = Math.max(0, y - PAGE_GAP);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // scrolling

    private void scrollClamped(int x, int y) {
        int maxX = Math.max(0, pageWidth() - getWidth());
        int maxY = Math.max(0, contentHeight - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).invalidate();
    }

    /** Moves the content by dx, dy. */
    public void K1(int dx, int dy) {
        scrollClamped(getScrollX() - dx, getScrollY() - dy);
    }

    public void scrollToPage(int page, boolean animate) {
        View v = y0(page);
        if (v != null)
            scrollClamped(getScrollX(), v.getTop());
    }

    /** Scrolls the rectangle of page i (page units) into sight. */
    public void r1(int i, RectF rect, boolean center) {
        View v = y0(i);
        if (!(v instanceof b_2) || rect == null)
            return;
        Rect r = ((b_2) v).M(rect);
        r.offset(v.getLeft(), v.getTop());
        int top = getScrollY();
        int bottom = top + getHeight();
        if (r.top < top || r.bottom > bottom || center)
            scrollClamped(getScrollX(), center ? r.centerY() - getHeight() / 2 : r.top);
    }

    /** Scrolls to the selection rectangle of page i. */
    public void S0(int i, RectF rect) {
        r1(i, rect, true);
    }

    /** Scrolls page i's rectangle into sight without centring it. */
    public void q1(int i, RectF rect) {
        r1(i, rect, false);
    }

    /** Renders the pages again. */
    public void refreshContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof b_2)
                ((b_2) v).clearRender();
            v.invalidate();
        }
        V0();
    }

    // touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                gestures.onTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        W0(e);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        l0(e.getX() + getScrollX(), e.getY() + getScrollY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollClamped(getScrollX() + (int) distanceX, getScrollY() + (int) distanceY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!prepared) {
            prepared = true;
            E0(getContext());
        }
    }

    // hooks and steps

    /** One-time set-up once the view is in a window. */
    public void E0(Context context) {
    }

    /** A tap at document point x, y. */
    public void l0(float x, float y) {
    }

    /** A touch started. */
    public void W0(MotionEvent event) {
    }

    /** Whether the view is shown. */
    public boolean F0() {
        return isShown();
    }

    /** The selection changed. */
    public void g1() {
    }

    /** Editing ends; finalized says whether the document already took the change. */
    public void h1(boolean finalized) {
    }

    /** The document's content was updated. */
    public void V0() {
    }

    public void D1() {
    }

    public boolean N1() {
        return false;
    }

    /** The largest zoom. */
    public float N0() {
        return 5.0f;
    }

    public void Q1() {
    }

    public void J1(Point point) {
    }

    public void n1() {
    }

    public void v0() {
    }

    public void X0() {
    }

    public boolean F1() {
        return false;
    }

    public boolean d0() {
        return true;
    }

    public boolean X() {
        return false;
    }

    public void l1() {
    }

    public void B1() {
    }

    public void a1() {
    }

    public void M() {
    }
}
