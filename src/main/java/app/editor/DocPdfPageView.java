/*
 * Renders one PDF page with overlays for search hits, the selected annotation, text selection and
 * form-field boxes, and routes taps to form editing or annotation selection. Every onPageSet call
 * reloads the parallel widgets and widgetRects arrays, which findWidgetAt, drawPageOverlay and
 * focusNextWidget all index with the same i. A tap goes through onTap in a fixed order: it
 * dismisses the active editor, then tries page selection, then a widget hit, then an annotation
 * hit. A widget hit is dispatched by type in editWidget to a choice dialog, an EditTextOverlay
 * editor or another action. An attached editor sees touch events before the page, and when it
 * stops, focus moves on to the next widget whose a() is not 1, wrapping around the page.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.artifex.solib.ConfigOptions;
import com.artifex.solib.SODoc;
import com.artifex.solib.h_2;
import com.artifex.sonui.editor.PDFFormCheckboxEditor;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Inherits page access, coordinate conversion, screenOffset, viewRect and invalidation from
 * PrintDialog; the page is cast to MuPdfPage and the document to c_2 throughout, so it expects a
 * PDF document.
 */
public class DocPdfPageView extends PrintDialog
{
    public final String tag = "DocPdfPageView";
    /**
     * Scratch rectangle reused by every draw step; each overlay rectangle is copied or converted
     * into it in place, so it holds only the last rectangle drawn.
     */
    public Rect               pageRect = new Rect();

    /**
     * fillPaint is shared by search hits, the selected annotation and text selection, while
     * highlightPaint fills form widget boxes; both are set up in the constructor.
     */
    public Paint   fillPaint     = null;
    public Paint   highlightPaint= null;

    /**
     * widgetRects[i] is the page-space box of widgets[i]; both are refilled by loadWidgets and
     * must stay the same length and order.
     */
    public h_2[] widgets;
    public Rect[] widgetRects;
    public h_2 focusedWidget;                  // Widget that currently has focus (or null)
    /**
     * A value of -1 means no widget has focus, and focusNextWidget then does nothing.
     */
    public int focusedIndex;                   // Index of widgets with focus
    public boolean highlightsHidden;           // Hide widget highlights on next draw

    /**
     * Overlay view looked up by resource id while a checkbox or text widget is edited, and null
     * otherwise; it gets touch events before the page does.
     */
    public EditTextOverlay activeEditor;

    public DocPdfPageView(Context context, SODoc doc)
    {
        super(context, doc);

        activeEditor = null;
        focusedWidget = null;
        focusedIndex = -1;
        highlightsHidden = false;

        // annotation and selection drawing stuff
        fillPaint = new Paint();
        fillPaint.setColor(androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.so_color_search_hit));
        fillPaint.setStyle(Paint.Style.FILL);
        // The alpha is applied after setColor because setColor also sets alpha from the colour's
        // own alpha byte and would overwrite it.
        fillPaint.setAlpha(getContext().getResources().getInteger(R.integer.fill_alpha));

        // highlight
        highlightPaint = new Paint();
        highlightPaint.setColor(androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context,R.attr.so_color_highlight));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAlpha(getContext().getResources().getInteger(R.integer.highlight_alpha));
    }

    /**
     * Fills widgets from the page's o() and builds widgetRects from each entry's c(), in the same
     * order. Does nothing until both the page and the document are available.
     */
    public void loadWidgets()
    {
        com.artifex.solib.MuPdfPage pdfPage = (com.artifex.solib.MuPdfPage)getPage();
        com.artifex.solib.c_2 tabHost = (com.artifex.solib.c_2)getDoc();
        if (pdfPage == null || tabHost == null)
            return;

        widgets = pdfPage.o();
        if (widgets != null && widgets.length > 0)
        {
            widgetRects = new Rect[widgets.length];

            // get widget bounding boxes
            int i = 0;
            for (h_2 widget : widgets) {
                widgetRects[i] = widget.c();
                i++;
            }
        }
    }

    public final boolean isWidgetRefreshEnabled() {
        com.artifex.sonui.editor.h_2 dv = com.artifex.sonui.editor.h_2.e1();
        return dv.T1();
    }

    /**
     * Drops the current render and reruns onPageSet for the same page number, which also reloads
     * the widgets.
     */
    public void reloadPage() {
        clearRender();
        onPageSet(getPageNumber());
    }

    @Override
    public void setHighlightsHidden(boolean hidden)
    {
        // Showing highlights again only clears the flag for the next draw; hiding them also
        // dismisses the editor when x() and c() are both true, the same condition onTap uses for
        // form handling.
        highlightsHidden = hidden;
        if (highlightsHidden)
        {
            // dismiss active widget editor if forms are enabled and the page is editable
            ConfigOptions options = ConfigOptions.a();
            if (options.x() && options.c())
            {
                dismissActiveEditor();
                invalidate();
            }
        }
    }

    /**
     * Returns true when page selection, a widget or an annotation consumes the tap. The editor is
     * dismissed before any hit test, and a widget is only edited if that dismissal succeeded.
     */
    @Override
    public boolean onTap(int x, int y, boolean isDoubleTap, com.artifex.sonui.editor.b_2.c_2 pageSelector) {

        ConfigOptions configOptions = ConfigOptions.a();

        ((com.artifex.solib.c_2)getDoc()).a(-1, -1);
        // The tap is converted to page coordinates, the space used by widgetRects and by the
        // annotation hit tests.
        Point pt = toPageCoords(x,y);

        // try previous editor first
        boolean editorStopped = true;
        // editorStopped stays true when forms are off, and it becomes false only if the active
        // editor will not detach.
        if (configOptions.x() && configOptions.c())
        {
            // dismiss if showing
            editorStopped = dismissActiveEditor();
            invalidate();
        }

        //  try for page selection
        if (handleTap(pt, pageSelector)) {
            return true;
        }

        // try for forms hit
        if (configOptions.x() && configOptions.c() && editorStopped)
        {
            // see if the tap is on a PDF form field
            h_2 widget = findWidgetAt(pt.x, pt.y);
            // A tap that misses every widget does not return here; it falls through to the
            // annotation test below.
            if (widget != null) {
                editWidget(widget, true, pt);
                return true;
            } else {
                // if it's on the page, but missed a widget, show a hint
                com.artifex.sonui.editor.p_2.I(getContext());
            }
        }

        // try for annotation hit
        if (configOptions.c()) {
            com.artifex.solib.MuPdfPage dPage = (com.artifex.solib.MuPdfPage) page;
            int index;
            // When X1() and z() are both true, only argument 12 is tried; otherwise 0, 8 and -1
            // are tried in turn until one gives an index of 0 or more.
            if (com.artifex.sonui.editor.h_2.e1().X1() &&
                    configOptions.z()) {
                index = dPage.a(pt, 12);
            } else {
                // fall back through the filters until something is hit
                index = dPage.a(pt, 0);
                if (index < 0)
                    index = dPage.a(pt, 8);
                if (index < 0)
                    index = dPage.a(pt, -1);
            }

            // A hit index is passed to b() and the tap counts as consumed.
            if (index >= 0)
            {
                dPage.b(index);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isTapOnEmptyArea(int x, int y) {
        // Counts as empty only when a(pt, 12) returns -1, the same argument as the first
        // annotation branch in onTap.
        Point pt = viewToPage(new Point(x, y));
        return ((com.artifex.solib.MuPdfPage)page).a(pt, 12) == -1;
    }

    @Override
    public void onPageSet(int pageNumber) {
        // The widgets are reloaded after the base call, so every page change, including
        // reloadPage, also refreshes widgets and widgetRects.
        super.onPageSet(pageNumber);
        loadWidgets();
    }

    /**
     * Sets screenOffset to the top-left of viewRect minus the decor view's on-screen position; for
     * example, a viewRect top of 300 with the decor view at screen y 60 gives an offset top of
     * 240. The context must be an Activity.
     */
    @Override
    public void updateScreenOffset()
    {
        // set offset from the view rect

        Rect r = new Rect();
        r.set(viewRect);

        Activity a = ((Activity)getContext());
        Window w = a.getWindow();
        View v = w.getDecorView();

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // remove the decor view offset
        r.offset(-location[0], -location[1]);

        // set the screen offset
        screenOffset.set(r.left, r.top);
    }

    /**
     * Any event the editor does not consume dismisses it and clears focus before normal handling,
     * so each new gesture starts with no focused widget.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent e ){

        // let the active editor handle the touch events first
        if (activeEditor != null)
        {
            if (activeEditor.dispatchTouchEvent(e))
                return true;
        }

        // if the event was not consumed, dismiss the
        // active editor if there is one
        dismissActiveEditor();
        focusedWidget = null;
        focusedIndex = -1;

        return super.dispatchTouchEvent(e);
    }

    @Override
    public void drawPageBackground(Canvas canvas)
    {
        // The a() rectangle is converted to view space through a RectF, then copied into pageRect
        // and filled; nothing is drawn when it is null.
        com.artifex.solib.MuPdfPage pdfPage = (com.artifex.solib.MuPdfPage)getPage();
        if (pdfPage == null)
            return;

        // draw page search highlight
        Rect hitRect = pdfPage.a();
        if (hitRect != null)
        {
            hitRect = toViewRect(new RectF(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom));
            pageRect.set(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom);
            canvas.drawRect(pageRect, fillPaint);
        }
    }

    /**
     * Draws three layers in order: the e() rectangle, each f() rectangle, then the widget boxes.
     * The widget layer is skipped when x() is false or highlightsHidden is set.
     */
    @Override
    public void drawPageOverlay(Canvas canvas) {

        if (page == null)
            return;
        com.artifex.solib.MuPdfPage pdfPage = (com.artifex.solib.MuPdfPage)getPage();
        if (pdfPage == null)
            return;

        // draw selected annotation
        Rect hitRect = pdfPage.e();
        if (hitRect != null) {
            hitRect = toViewRect(new RectF(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom));
            pageRect.set(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom);
            canvas.drawRect(pageRect, fillPaint);
        }

        // draw current text selection
        Rect[] selectionRects = pdfPage.f();
        if (selectionRects != null && selectionRects.length > 0)
        {
            for (Rect r : selectionRects)
            {
                pageRect.set(r);
                // The same rectangle is passed as source and destination, so the conversion
                // happens in place.
                toScreenRect(pageRect, pageRect);
                canvas.drawRect(pageRect, fillPaint);
            }
        }

        // don't draw form underlies
        ConfigOptions configOpts = ConfigOptions.a();
        if (!configOpts.x() || highlightsHidden)
            return;

        // draw form widget underlies
        if (widgets != null && widgets.length > 0)
        {
            for (int i=0; i < widgets.length; i++) {
                // Every widget for which a(focusedWidget) is false gets a box, using widgetRects
                // at the same index.
                if (!widgets[i].a(focusedWidget)) {
                    Rect r = widgetRects[i];
                    pageRect.set(r);
                    toScreenRect(pageRect, pageRect);
                    canvas.drawRect(pageRect, highlightPaint);
                }
            }
        }
    }

    /**
     * Clears focus first, so a miss leaves no widget focused. Returns the first widget in array
     * order whose box contains the point; if boxes 0 and 2 both contain (50, 80), widget 0 is
     * returned. A hit sets focusedWidget and focusedIndex unless its a() is 1, and the editors
     * read widgetRects[focusedIndex].
     */
    public final h_2 findWidgetAt(int x, int y )
    {
        focusedWidget = null;
        focusedIndex = -1;

        if (widgets != null && widgets.length > 0)
        {
            // if the tap was on a widget, return it
            for (int i=0; i < widgets.length; i++)
            {
                h_2 w = widgets[i];
                Rect r = widgetRects[i];

                if (r.contains(x, y)) {
                    // widgets of type 1 don't take the focus
                    if (w.a() != 1){
                        focusedWidget = w;
                        focusedIndex = i;
                    }
                    return w;
                }
            }
        }
        return null;
    }

    @Override
    public void update(RectF r) {
        // The changed area r is ignored and the whole view is invalidated, except while busy or
        // not shown.
        if (isBusy())
            return;
        if (!isShown())
            return;
        invalidate();   // android view invalidate
    }

    /**
     * Returns true when there is no editor, so callers can invoke it unconditionally. If detach()
     * fails, activeEditor is kept and false tells callers to abandon their own editing.
     */
    private boolean dismissActiveEditor()
    {
        // dismiss active editing overlay if showing
        if (activeEditor != null)
        {
            if (!activeEditor.detach())
                return false;
            activeEditor = null;
            invalidate();
        }

        return true;
    }

    /**
     * Shows a ChoiceDialog of d() with the current value b(); nothing happens when d() is null or
     * empty. A choice is written with a(item), and then a(pageNumber) is called on the document
     * before the redraw.
     */
    public final void editListWidget(h_2 widget)
    {
        String[] choices = widget.d();
        String value = widget.b();

        if (choices != null && choices.length > 0)
        {
            final h_2 w = widget;
            ChoiceDialog.show(getContext(), choices, value, new ChoiceDialog.Listener(){
                @Override
                public void onCancel() {
                    invalidate();
                    // Focus moves on only when wasDismissed() is false and the editor dismissal
                    // succeeds.
                    if (!ChoiceDialog.wasDismissed()) {
                        if (DocPdfPageView.this.dismissActiveEditor())
                            DocPdfPageView.this.focusNextWidget();
                    }
                }

                @Override
                public void onChoose( String item ){
                    w.a(item);
                    ((com.artifex.solib.c_2)getDoc()).a(getPageNumber());
                    invalidate();
                    if (!ChoiceDialog.wasDismissed()) {
                        if (DocPdfPageView.this.dismissActiveEditor())
                            DocPdfPageView.this.focusNextWidget();
                    }
                }
            });

            if (isWidgetRefreshEnabled())
                refreshEditor();
            invalidate();
        }
    }

    /**
     * Attaches no editor. After a successful dismissal, a tap with y() set shows p_2.F when j() is
     * false and p_2.H otherwise, then the view redraws.
     */
    public final void editSignatureWidget(h_2 widget, boolean byTap)
    {
        // dismiss active editor if showing
        if (!dismissActiveEditor())
            return;

        // if the edit was invoked by tap, show a signing hint
        if (byTap && ConfigOptions.a().y()) {
            if (!widget.j())
                com.artifex.sonui.editor.p_2.F((Activity)getContext());
            else
                com.artifex.sonui.editor.p_2.H((Activity)getContext());
        }

        refreshEditor();
        invalidate();
    }

    /**
     * Attaches the overlay with the box widgetRects[focusedIndex], so focusedIndex must already
     * point at this widget, as findWidgetAt or focusNextWidget leave it. A keyboard listener
     * re-renders the editor whenever the keyboard shows; when the editor stops, the listener is
     * removed and focus moves to the next widget.
     */
    public final void editCheckboxWidget(h_2 widget, boolean byTap ) {

        // dismiss active editor first
        if (!dismissActiveEditor())
            return;

        com.artifex.sonui.editor.d_2 docView = getDocView();
        docView.setShowKeyboardListener(new com.artifex.sonui.editor.d_2.l_2(){
            @Override
            public void a(boolean isVisible)
            {
                if (isVisible)
                    DocPdfPageView.this.refreshEditor();
            }
        });

        // show an editor for this check box widget
        int id = R.id.edit_checkbox_overlay;
        // The overlay is looked up in the Activity by id, so the same view is reused for every
        // checkbox widget.
        activeEditor = (EditTextOverlay) ((Activity) getContext()).findViewById(id);

        activeEditor.attach(DocPdfPageView.this, getPageNumber(), (com.artifex.solib.c_2) getDoc(), docView, widget, widgetRects[focusedIndex], new EditTextOverlay.StoppedListener() {
            public void onStopped() {
                docView.setShowKeyboardListener(null);
                if (DocPdfPageView.this.dismissActiveEditor())
                    DocPdfPageView.this.focusNextWidget();
            }
        });

        // Only a tap calls m(); editing reached through focusNextWidget passes byTap as false.
        if (byTap)
            ((PDFFormCheckboxEditor)activeEditor).m();

        refreshEditor();
        invalidate();
    }

    /**
     * Follows the same steps as editCheckboxWidget with R.id.edit_text_overlay, but has no
     * tap-only step and calls refreshEditor only when isWidgetRefreshEnabled returns true.
     */
    public final void editTextWidget(h_2 widget ) {

        // dismiss active editor first
        if (!dismissActiveEditor())
            return;

        com.artifex.sonui.editor.d_2 docView = getDocView();
        docView.setShowKeyboardListener(new com.artifex.sonui.editor.d_2.l_2(){
            @Override
            public void a(boolean isVisible)
            {
                if (isVisible)
                    DocPdfPageView.this.refreshEditor();
            }
        });

        // show an editor for this input text widget
        int id = R.id.edit_text_overlay;
        activeEditor = (EditTextOverlay) ((Activity) getContext()).findViewById(id);

        activeEditor.attach(this, getPageNumber(), (com.artifex.solib.c_2) getDoc(), docView, widget, widgetRects[focusedIndex], new EditTextOverlay.StoppedListener() {
            public void onStopped() {
            docView.setShowKeyboardListener(null);
            if (DocPdfPageView.this.dismissActiveEditor())
                DocPdfPageView.this.focusNextWidget();
            }
        });

        if (isWidgetRefreshEnabled())
            refreshEditor();
        invalidate();
    }

    /**
     * Does nothing when no editor is attached.
     */
    public final void refreshEditor()
    {
        if (activeEditor != null) {
            activeEditor.renderBounds();
        }
    }

    /**
     * An attached editor is repositioned rather than dismissed when the page is hidden.
     */
    @Override
    public void onPageHidden() {

        super.onPageHidden();

        if (activeEditor != null) {
            activeEditor.reposition();
        }
    }

    /**
     * Dispatches on a(): 3 and 4 open the choice dialog, 2 and 5 the checkbox overlay, 7 the text
     * overlay, and 6 the signature handling. Type 1 calls the page's a(x, y) at the tap point, and
     * any other type only dismisses the editor and logs. Every path ends with a(pageNumber) on the
     * document.
     */
    public final void editWidget(h_2 widget, boolean byTap, Point pt )
    {
        com.artifex.solib.c_2 pghost = (com.artifex.solib.c_2)getDoc();
        int widget_type = widget.a();

        switch(widget_type) {
            case 3:
            case 4:
                editListWidget(widget);
                break;
            case 2:
            case 5:
                editCheckboxWidget(widget, byTap);
                break;
            case 7:
                editTextWidget(widget);
                break;
            case 1:
                // dismiss active editor if showing, then activate the widget at the tap point
                if (dismissActiveEditor())
                {
                    // focusNextWidget never reaches this branch, since it skips widgets whose a()
                    // is 1 and passes byTap as false with a null point.
                    if (byTap)
                        if (pt != null) {
                            ((com.artifex.solib.MuPdfPage)page).a(pt.x, pt.y);
                        }
                }
                break;
            case 6:
                editSignatureWidget(widget, byTap);
                break;
            default:
                dismissActiveEditor();
                Log.i(tag,"editWidget() unsupported widget type: " + widget_type);
                break;
            }
        pghost.a(getPageNumber());
    }

    // moves to the next PDF form field widget
    public final void focusNextWidget()
    {
        // if there are any widgets on this page
        if (focusedIndex >= 0)
        {
            // Scans forward from focusedIndex, wrapping to 0 past the end, and returns unchanged
            // after a full lap; with 4 widgets and focusedIndex 2, it checks 3, then 0, then 1,
            // and stops on reaching 2.
            int startIndex = focusedIndex;   // remember where we started
            do {
                // advance to the next widget
                focusedIndex++;
                if (focusedIndex >= widgets.length)
                    focusedIndex = 0;

                // we should now be a new one, but
                // stop if we wrapped around to the first

                if (focusedIndex == startIndex)
                    return;

                // is it widget we want
                h_2 widget = widgets[focusedIndex];
                if (widget.a() != 1) {
                    focusedWidget = widgets[focusedIndex];
                    // The edit is posted to this thread's looper rather than called directly, so
                    // it starts after the current callback, such as an editor's onStopped, has
                    // returned.
                    Handler uiThreadHandler = new Handler();
                    uiThreadHandler.post(new Runnable() {
                        public void run() {
                            editWidget(focusedWidget, false, null);
                        }
                    });
                    return;
                }
            } while (true);   // exit happens when a widget is found or we're back at the start
        }
    }
}
