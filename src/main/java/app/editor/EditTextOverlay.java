/*
 * Places an edit text over a rectangle of one document page and keeps it there as the page zooms
 * and scrolls. attach must run first. It stores the document, the views, the page index and a copy
 * of the rectangle. It then calls the onInit, show and onPrepare hooks in that order, registers a
 * global layout listener on the editor's view tree that calls refreshState, and routes every touch
 * on the edit text to a gesture detector that calls onSingleTap or onDoubleTap2. detach undoes
 * these links and hides the overlay.
 */
package app.editor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.artifex.solib.h_2;
import com.artifex.sonui.editor.SOEditText;

public class EditTextOverlay extends RelativeLayout
{
    public com.artifex.solib.c_2 doc = null;
    public StoppedListener host = null;
    public SOEditText editText = null;
    public com.artifex.sonui.editor.d_2 editor = null;
    public h_2 solEditor = null;
    public DocPdfPageView pageView = null;
    public ViewTreeObserver observer = null;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    public Rect bounds = null;
    public int pageIndex = 0;
    public boolean dismissed = false;
    public boolean visibleOnly = true;

    public interface StoppedListener
    {
        void onStopped();
    }

    public EditTextOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag lets the invalidate calls here
        // lead to onDraw.
        this.setWillNotDraw(false);
    }

    public void onInit()
    {
        // to be overriden
    }

    public SOEditText getEditText()
    {
        return null;
        // to be overriden
    }

    public void onPrepare()
    {
        // to be overriden
    }

    public final void updatePosition()
    {
        // A hidden overlay, including a detached one set to GONE, leaves its layout params
        // untouched.
        if (this.getVisibility() != View.VISIBLE)
        {
            return;
        }

        // get the displayed bounds (accounting for current zoom), as device points
        Rect rect = new Rect();
        // The copy is passed as both arguments, so bounds itself is never handed to R.
        rect.set(bounds);
        // The two offsets below add the page view's position and subtract the editor's scroll; for
        // example a left of 100, a page view left of 20 and a scrollX of 50 give a left margin of
        // 100 + 20 - 50 = 70.
        pageView.R(rect, rect);

        // translate back to the view
        rect.offset(pageView.getLeft(), pageView.getTop());

        // account for page scrolling
        rect.offset(-editor.getScrollX(), -editor.getScrollY());

        // get the current layout params
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();

        // update them with the new margins
        layoutParams.leftMargin = rect.left;
        // The overlay's parent must be a RelativeLayout, or the cast above throws
        // ClassCastException.
        layoutParams.topMargin = rect.top;

        // apply the updated layout params
        this.setLayoutParams(layoutParams);

        // update size
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
            rect.width(), rect.height());

        // The edit text takes the rect's size, while the overlay itself is only moved by its
        // margins.
        editText.setLayoutParams(p);

        // force content drawing to redraw
        invalidate();
    }

    public void reposition()
    {
        updatePosition();

        invalidate();
    }

    public void show()
    {
        this.setVisibility(View.VISIBLE);
        editText.requestFocus();

        this.updatePosition();
    }

    public void renderBounds()
    {
        RectF r = new RectF(bounds);
        editor.r1(pageIndex, r, true);
    }

    public void refreshState()
    {
        // Runs on every global layout of the editor's view tree once attach has registered the
        // listener.
        visibleOnly = editor.F0();

        invalidate();
    }

    public void onSingleTap(float X, float Y)
    {
    }

    public void onDoubleTap2(float X, float Y)
    {

    }

    public void attach(DocPdfPageView docView, int ndx, com.artifex.solib.c_2 doc, com.artifex.sonui.editor.d_2 editor, h_2 splitView, Rect bounds, StoppedListener host)
    {
        this.doc = doc;
        this.solEditor = splitView;
        this.pageView = docView;
        this.editor = editor;
        // getEditText returns null unless overridden, and show, called just below, calls
        // requestFocus on this result.
        this.editText = this.getEditText();
        this.host = host;
        this.pageIndex =  ndx;
        this.dismissed = false;
        this.bounds = new Rect(bounds);

        this.onInit();
        this.show();
        this.onPrepare();

        observer = editor.getViewTreeObserver();
        final EditTextOverlay overlay = this;

        // listen for layout changes and refresh the state
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                overlay.refreshState();
            }
        };

        observer.addOnGlobalLayoutListener(layoutListener);

        // create detector for tap handling on the edit text

        final GestureDetector detector = new GestureDetector(this.getContext()
          , new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent event)
            {
                // X and Y are relative to the edit text, since the detector is fed the edit text's
                // own touch events.
                onDoubleTap2(event.getX(), event.getY());
                return true;
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event)
            {
                onSingleTap(event.getX(), event.getY());
                return true;
            }
        });

        editText.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                detector.onTouchEvent(event);
                // Returning true consumes every touch, so the edit text's own onTouchEvent is
                // skipped and taps reach the overlay only through the detector callbacks.
                return true;
            }
        });
    }

    public boolean detach()
    {
        dismissed = true;

        pageView.invalidate();

        if ( editText != null )
        {
            editText.clearFocus();
            editText.setOnTouchListener(null);
        }

        // The cast selects which overload of a receives the null.
        if ( doc != null )
            doc.a((com.artifex.solib.c_2.a_2) null);

        // remove keyboard listener
        if (editor != null)
            editor.setShowKeyboardListener(null);

        // remove layout listeners
        if (observer != null) {
            // Nulling these makes a second detach skip the removal.
            observer.removeOnGlobalLayoutListener(layoutListener);
            observer = null;
            layoutListener = null;
        }

        // GONE also makes any later updatePosition call return at once.
        this.setVisibility(View.GONE);

        return true;
    }
}
