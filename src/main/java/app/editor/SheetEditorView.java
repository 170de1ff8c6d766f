/*
 * Hosts a spreadsheet editor on top of d_2 that shows one sheet at a time, with two rulers and a
 * cell text box tied to the document's selection. Points given to l0 first write any typed cell
 * text back through commitEditText; if that changed the document, the point is parked in
 * pendingTouchAction until V0 runs it. g1 enables or blanks the text box depending on whether the
 * selection's text can change, and fills it from the selection. setCurrentSheet saves and restores
 * scroll and zoom per sheet title in three maps and rebuilds the view, while updateRulers keeps
 * both rulers in step with zoom and scroll.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.SOSelectionTableRange;
import com.artifex.sonui.editor.HorizontalRuler;
import com.artifex.sonui.editor.SOEditText;
import com.artifex.sonui.editor.SOTextView;
import com.artifex.sonui.editor.VerticalRuler;
import com.artifex.sonui.editor.b_2;
import com.artifex.sonui.editor.d_2;
import com.artifex.sonui.editor.h_2;
import com.artifex.sonui.editor.p_2;

import java.util.HashMap;
import java.util.Map;

public class SheetEditorView extends d_2 implements EditTextKeyListener {

    /**
     * The context passed to E0; every view lookup in this class casts it to Activity, so it must
     * be one.
     */
    public Context context;

    /**
     * Both are found by E0 and stay null until it runs; g1 enables or disables them together.
     */
    public SOTextView textView;
    public SOEditText editText;

    public HorizontalRuler horizontalRuler = null;
    public VerticalRuler verticalRuler = null;

    /**
     * Set by l0 and cleared at the end of every g1, so only a g1 that follows a point from l0 may
     * give the text box focus.
     */
    public boolean focusRequested = false;

    /**
     * Index of the shown sheet, zero-based, as restoreStartPage stores startPage - 1 here.
     */
    public int currentSheet = 0;
    /**
     * These three maps are keyed by sheet title, not index, so two sheets with the same title
     * share saved scroll and zoom.
     */
    public Map<String, Integer> scrollXBySheet = new HashMap<>();
    public Map<String, Integer> scrollYBySheet = new HashMap<>();
    public Map<String, Float> zoomBySheet = new HashMap<>();
    public boolean sheetInitialized = false; // set once a sheet has been loaded
    /**
     * Captured by setCurrentSheet when it posts its scroll restore; S0 turns it off only for the
     * duration of B0.b.
     */
    public boolean restoreScroll = true;

    /**
     * The single b_2 that z0 creates once and then reuses for every sheet.
     */
    public b_2 rulerView = null;

    /**
     * Point handling held back by l0 after a commit changed the document; V0 runs it once and
     * clears it.
     */
    public Runnable pendingTouchAction = null;

    public SheetEditorView(Context context) {
        super(context);
    }

    @Override
    public void D1() {
    }

    @Override
    public boolean N1()
    {
        return false;
    }

    @Override
    public float N0() {
        return 50;
    }

    @Override
    public void Q1() {

    }

    @Override
    public void J1(Point point) {

    }

    /**
     * Runs the base setup first, then binds the cell text views and registers this view as the
     * edit box's editor action listener; editText and textView are null until this has run.
     */
    @Override
    public void E0(Context context) {

        super.E0(context);

        this.context = context;

        editText = ((Activity)this.context).findViewById(ViewIds.editText);
        editText.setImeActionLabel(this.context.getString(StringIds.editTextActionLabel), 66);
        editText.setOnEditorActionListener(this);
        textView = ((Activity)this.context).findViewById(ViewIds.textView);
        editText.setCustomSelectionActionModeCallback(p_2.f);
    }

    /**
     * Passes the point to the base l0, then fills the text box with the selection text the
     * document reports after that call.
     */
    public final void handleTouchAt(float x, float y) {
        super.l0(x, y);
        setEditText(getDoc().getSelectionAsText());
    }
    
    /**
     * When commitEditText reports that it changed the document, the point is kept in
     * pendingTouchAction and handled by V0 later; otherwise it is handled at once. Either way
     * focusRequested is set, so the next g1 may focus the text box.
     */
    @Override
    public void l0(float x, float y) {
        focusRequested = true;

        if (commitEditText()) {
            pendingTouchAction = new Runnable() {
                @Override
                public void run() {
                    handleTouchAt(x, y);
                }
            };
        } else {
            handleTouchAt(x, y);
        }
    }

    /**
     * Any setCurrentSheet run during B0.b sees restoreScroll false and does not reapply saved
     * scroll offsets; the flag is set back straight after.
     */
    @Override
    public void S0(int i, RectF rectF) {
        restoreScroll = false;
        B0.b(i, true);
        restoreScroll = true;
        r1(i, rectF, true);
    }

    @Override
    public void q1(int i, RectF rectF) {

        Point point;
        Rect rectVisible = new Rect();

        getGlobalVisibleRect(rectVisible);

        int yShift = rectVisible.top;
        // Moves the visible rect to local coordinates, so top becomes 0 and bottom its height, the
        // same space as point.y once scrollY is taken off.
        rectVisible.offset(0, -yShift);

        b_2 rulerView = (b_2) y0(i);
        point = rulerView.O((int)rectF.left, (int)rectF.bottom);
        point.y -= getScrollY();

        // Only vertical placement is checked. E.g. visible height 1000 and point.y 1300 is below
        // the band, so K1 gets (0, 500 - 1300) = (0, -800).
        if (point.y < rectVisible.top || point.y > rectVisible.bottom)
            K1(0, (rectVisible.top + rectVisible.bottom) / 2 - point.y);
    }

    @Override
    public void r1(int i, RectF rectF, boolean z) {
        super.r1(i, rectF, z);
    }

    // Default zoom for a sheet, derived from the average spacing
    // of the vertical ruler's graduations and the screen density.
    public final float computeDefaultZoom(int sheet) {
        float[] graduation;

        b_2 rulerView = (b_2)y0(sheet);
        graduation = rulerView.getVerticalRuler();

        // Without at least two vertical graduations the zoom comes from page width at zoom 1:
        // width 1572 gives 2.0, any width up to 786 gives the floor of 1.0, and the result is
        // doubled when p_2.P returns true.
        if (graduation == null || graduation.length < 2) {
            float w = rulerView.getPage().sizeAtZoom(1.0).x;
            float zoom = Math.max(w / 786.0f, 1.0f);
            if ( p_2.P(getContext()) )
                return zoom * 2.0f;
            return zoom;
        }

        // E.g. graduations 0, 20, 40, 70 give gaps 20, 20, 30 and an average of about 23.3, which
        // is truncated to 23 before rulerView.N.
        int n = Math.min(graduation.length, 101); // stop at 100
        float totalDelta = 0;
        for (int i = 1; i < n; i++)
            totalDelta += graduation[i] - graduation[i-1];
        totalDelta /= (n-1); // average delta
        int deltaPx = rulerView.N( (int) totalDelta );
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // E.g. deltaPx 60 on a 480 dpi display gives 0.125, so the zoom returned is 1.2.
        float pixelsPerInch = (float)deltaPx / ((float)displayMetrics.densityDpi);
        return 0.15f / pixelsPerInch;
    }


    @Override
    public void n1() {
    }

    /**
     * After the base V0, runs the point handling l0 parked, at most once per deferral, then clears
     * it.
     */
    @Override
    public void V0() {

        super.V0();

        Runnable next = pendingTouchAction;

        if (next != null) {
            next.run();
            pendingTouchAction = null;
        }
    }

    @Override
    public void W0(MotionEvent event) {
    }

    /**
     * Reads only the view from y0(0), matching getPageCount's single page; rulers are looked up
     * once and cached, then each gets the zoom scale, the scroll offset on its own axis and its
     * graduations before d() is called.
     */
    public final void updateRulers() {

        // With no pages this returns before the ruler fields are looked up or used.
        if (getPageCount() == 0)
            return;

        if (horizontalRuler == null)
            horizontalRuler = ((Activity)context).findViewById(ViewIds.horizontalRuler);

        if (verticalRuler == null)
            verticalRuler = ((Activity)context).findViewById(ViewIds.verticalRuler);

        b_2 rulerView = (b_2) y0(0);
        if (rulerView != null) {
            horizontalRuler.setScale((float) rulerView.getZoomScale());
            horizontalRuler.setOffsetX(getScrollX());
            horizontalRuler.setGraduations(rulerView.getHorizontalRuler());
            horizontalRuler.d();

            verticalRuler.setScale((float) rulerView.getZoomScale());
            verticalRuler.setOffsetY(getScrollY());
            verticalRuler.setGraduations(rulerView.getVerticalRuler());
            verticalRuler.d();
        }
    }

    @Override
    public void v0() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (u0())
            return;

        // restoreStartPage resets startPage after use, so only the first layout that gets past
        // u0() switches sheets.
        restoreStartPage();

        if (X() && !h_2.e1().S1())
        {
            LinearLayout layout = ((Activity) context).findViewById(ViewIds.optionalLayout);
            layout.setVisibility(View.VISIBLE);
        }

        updateRulers();
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void X0() {
    }

    /**
     * Brings the selected cell box into the part of the screen above the keyboard when any edge of
     * it lies outside that area.
     */
    public void scrollSelectionIntoView() {

        b_2 rulerView;
        Rect rectSel;
        Rect rectContentViewVisible;
        int contentViewVisibleMiddle, selectionRowMiddle;
        DisplayMetrics displayMetrics;

        rulerView = (b_2) y0( getCurrentSheet());
        rectSel = rulerView.M(rulerView.Z().getBox());

        rectContentViewVisible = new Rect();
        getGlobalVisibleRect(rectContentViewVisible);

        // Leave out the part of the screen covered by the keyboard.
        displayMetrics = getResources().getDisplayMetrics();
        rectContentViewVisible.bottom = displayMetrics.heightPixels - B0.getKeyboardHeight();

        if (rectSel.top < rectContentViewVisible.top || rectSel.bottom > rectContentViewVisible.bottom) {

            selectionRowMiddle = (rectSel.top + rectSel.bottom)/2;
            contentViewVisibleMiddle = (rectContentViewVisible.top + rectContentViewVisible.bottom) / 2;
            // E.g. visible 100 to 900 (middle 500) and a selection from 1200 to 1260 (middle 1230,
            // height 60) give K1(0, 500 - 30 - 1230) = K1(0, -760).
            K1(0, contentViewVisibleMiddle - rectSel.height()/2 - selectionRowMiddle);
        }
    }

    /**
     * Writes the whole text box into the selection and takes focus off the box; it returns true in
     * every case.
     */
    @Override
    public boolean handleEditorKey(SOEditText et, int actionId, KeyEvent event) {

        SODoc doc;

        p_2.I(getContext());
        editText.clearFocus();

        String text = editText.getText().toString();

        doc = getDoc();
        doc.setSelectionText(text, 0, true);
        return true;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * With no table range the box is left as is; a single cell loads its text, while any larger
     * range, e.g. 2 rows by 1 column, blanks the box.
     */
    public void syncEditTextWithSelection() {

        SODoc doc;
        SOSelectionTableRange tableRange;

        doc = getDoc();
        tableRange = doc.selectionTableRange();
        if (tableRange != null) {
            String text = "";
            if ( tableRange.rowCount() == 1 && tableRange.columnCount() == 1 )
                text = doc.getSelectionAsText();
            setEditText(text);
        }
    }

    /**
     * A disabled box is never committed. Null on either side counts as empty, so only a real
     * difference is written, and the true result is what makes l0 defer its point. The local
     * String editText hides the field below.
     */
    public boolean commitEditText() {

        if (!editText.isEnabled())
            return false;

        SODoc doc = getDoc();

        String docText = doc.getSelectionAsText();
        if (docText == null)
            docText = "";

        String editText = getEditText();
        if (editText == null)
            editText = "";

        if (!editText.equals(docText)) {
            doc.setSelectionText(editText, 0, true);
            return true;
        }
        return false;
    }

    public void setEditText(String text) {

        editText.setText(text);

        // Put the cursor at the end of the text.
        Editable editable = editText.getText();
        editText.setSelection(editable.length() );
    }

    @Override
    public boolean F1() {
        return true;
    }

    @Override
    public boolean d0() {
        return false;
    }

    /**
     * Whether the selection's text can be altered decides both views' enabled state; the
     * non-alterable path also drops focus, runs p_2.I and blanks the box.
     */
    @Override
    public void g1() {

        super.g1();

        SODoc doc;
        boolean textAlterable;
        doc = getDoc();
        textAlterable = doc.getSelectionCanHaveTextAltered();

        editText.setEnabled(textAlterable);
        textView.setEnabled(textAlterable);
        if (textAlterable) {
            editText.setFocusableInTouchMode(true);
            // Focus and p_2.k0 only follow a point from l0, and never while h_2.e1().U1() is true.
            if (!h_2.e1().U1() && focusRequested) {
                editText.requestFocus();
                p_2.k0(getContext());
            }

            syncEditTextWithSelection();
        } else {
            editText.clearFocus();
            p_2.I(getContext());
            editText.setText("");
        }

        focusRequested = false;

    }

    /**
     * Before a non-final h1, a pending edit in a single-cell selection is written back; a null
     * document or a multi-cell range skips the commit.
     */
    @Override
    public void h1(boolean finalized) {
        if ( !finalized ) {
            SODoc doc = getDoc();
            SOSelectionTableRange range = (doc != null ? doc.selectionTableRange() : null);
            if (range != null && range.rowCount() == 1 && range.columnCount() == 1) {
                commitEditText();
            }
        }
        super.h1(finalized);
    }

    /**
     * startPage is one-based with 0 meaning none: startPage 3 selects sheet 2, then it is reset to
     * 0 so it applies once.
     */
    public void restoreStartPage() {
        int startPage = getStartPage();
        if (startPage > 0) {
            setCurrentSheet(startPage - 1);
            setStartPage(0);
        }
    }

    /**
     * Negative selection ends clamp to 0, and min/max allow a reversed selection: start 5, end 2
     * replaces characters 2 to 5 with str.
     */
    public void insertTextAtCursor(String str) {

        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);

        Editable editable = editText.getText();
        editable.replace(Math.min(start, end), Math.max(start, end), str, 0, str.length());
    }

    public void deleteSelectedColumns() {

        SODoc doc = getDoc();
        SOSelectionTableRange range = doc.selectionTableRange();
        int firstColumn = range.firstColumn();
        int columnCount = range.columnCount();
        int numColumns = getHorizontalGraduationCount();
        // This equals firstColumn + columnCount, e.g. 3 and 2 give 5; when it reaches the column
        // count the selection is cleared after the delete.
        int lastColumn = firstColumn + 1 + columnCount - 1;

        doc.deleteColumns();

        if (lastColumn >= numColumns)
            doc.clearSelection();
    }

    public void deleteSelectedRows() {
        SODoc doc = getDoc();
        SOSelectionTableRange range = doc.selectionTableRange();
        int firstRow = range.firstRow();
        int rowCount = range.rowCount();
        int numRows = getVerticalGraduationCount();
        // Same rule as for columns: firstRow 4 with rowCount 1 gives lastRow 5.
        int lastRow = firstRow + 1 + rowCount - 1;

        doc.deleteRows();

        if (lastRow >= numRows)
            doc.clearSelection();
    }

    /**
     * One fewer than the graduations, e.g. 11 graduations count as 10; the ruler array must be
     * non-null.
     */
    public int getHorizontalGraduationCount() {
        return ((b_2)y0(0)).getHorizontalRuler().length - 1;
    }

    public int getVerticalGraduationCount() {
        return ((b_2)y0(0)).getVerticalRuler().length - 1;
    }

    /**
     * Any non-zero count becomes 1; setCurrentSheet uses super.getPageCount() where the real sheet
     * count is needed.
     */
    @Override
    public int getPageCount() {
        int count = super.getPageCount();
        return count == 0 ? count : 1;
    }

    /**
     * Uses super.z0(sheet), not the override below, which ignores its index and answers for
     * currentSheet; returns "" if there is no view or page.
     */
    public String getSheetTitle(int sheet) {
        b_2 sheetView = (b_2) super.z0(sheet);
        if (sheetView != null) {
            SOPage page = sheetView.getPage();
            if (page != null)
                return page.getPageTitle();
        }
        return "";
    }

    /**
     * Creates the shared b_2 once, then reconfigures it for currentSheet and the current width on
     * every call, whatever i is.
     */
    @Override
    public View z0(int i) {
        if (rulerView == null)
            rulerView = new b_2((Activity) context, getDoc());
        rulerView.d0(currentSheet, getWidth(), 1);
        return rulerView;
    }

    public int getCurrentSheet() {
        return currentSheet;
    }

    public void setCurrentSheet(int sheet) {

        String title;
        Integer savedScrollX;
        Integer savedScrollY;
        Float savedZoom;

        // The outgoing sheet's scroll and F0 are saved only if its index is still valid and its
        // title is already in zoomBySheet, which happens once it has been shown.
        if (currentSheet < super.getPageCount()) {
            title = getSheetTitle(currentSheet);
            if (zoomBySheet.containsKey(title)) {
                scrollXBySheet.put(title, getScrollX());
                scrollYBySheet.put(title, getScrollY());
                zoomBySheet.put(title, F0);
            }
        }

        // Re-selecting the current sheet does nothing after the first load; sheetInitialized
        // forces the very first call through.
        if (sheet != currentSheet || !sheetInitialized) {

            sheetInitialized = true;
            b_2 rulerView = (b_2) y0(0);
            if (rulerView != null)
                rulerView.g0();

            currentSheet = sheet;
            title = getSheetTitle(sheet);

            savedScrollX = scrollXBySheet.get(title);
            if (savedScrollX == null)
                savedScrollX = 0;

            savedScrollY = scrollYBySheet.get(title);
            if (savedScrollY == null)
                savedScrollY = 0;

            // Saved values fall back to scroll 0, 0 and computeDefaultZoom for a title seen for
            // the first time.
            savedZoom = zoomBySheet.get(title);
            if (savedZoom == null)
                savedZoom = computeDefaultZoom(sheet);

            // use this as the default next time
            zoomBySheet.put(title, savedZoom);

            e0();
            removeAllViewsInLayout();

            rulerView = (b_2) y0(0);
            if (rulerView != null) {

                LinearLayout horizontal = ((Activity) getContext()).findViewById(ViewIds.horizontalRulerLayout);
                float[] graduation = rulerView.getHorizontalRuler();
                // A ruler with no graduations is hidden rather than drawn empty.
                horizontal.setVisibility(graduation == null || graduation.length <= 0 ? View.GONE : View.VISIBLE);

                VerticalRuler vertical = ((Activity) getContext()).findViewById(ViewIds.verticalRuler);
                graduation = rulerView.getVerticalRuler();
                vertical.setVisibility(graduation == null || graduation.length <= 0 ? View.GONE : View.VISIBLE);
            }

            P1();

            F0 = savedZoom;
            o1();

            // restoreScroll is copied now because S0 turns it back on before the posted code runs.
            final boolean restore = restoreScroll;
            final Integer savedX = savedScrollX;
            final Integer savedY = savedScrollY;

            // Scroll offsets are applied in a later turn of the UI thread's queue via post, then a
            // layout is requested.
            post(new Runnable() {
                @Override
                public void run() {
                    if (restore) {
                        setScrollX(savedX);
                        setScrollY(savedY);
                    }
                    requestLayout();
                }
            });

        }
    }
}
