/*
 * Shows a note popup under a selection on a page, filled from a NoteDataSource, and writes the
 * edited text back to it. show() stores the selection and anchor page view and fills the author,
 * date and text fields; updatePosition() then moves the popup's top-left margins to the selection
 * box's bottom-left corner in scrolled view coordinates. When the note field gains focus, the
 * close button appears and the document content is shifted by offsetY; when it loses focus, the
 * note is saved, the shift is undone and offsetY returns to zero. The field starts disabled, so
 * setNoteEditable(true) is needed before editing, and commitIfEditing() saves and disables it
 * again.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOSelectionLimits;

import app.editor.DocumentPageHost;
import app.editor.EditorViewIds;

public class AnnotationPopup
{
    public ActivityDocBridge documentHost;
    public PageView popupAnchor;
    public SOSelectionLimits selectionLimits;
    public View popupView;
    public View closeButtonView;
    public SOEditText noteEditText;
    public SOTextView authorTextView;
    public SOTextView dateTextView;
    public NoteDataSource dataSource;
    /**
     * Vertical shift applied to the document content while the note field has focus, kept so the
     * same amount can be reversed on focus loss; zero at all other times.
     */
    public int offsetY = 0;

    public AnnotationPopup(final Activity activity, final ActivityDocBridge host, DocumentPageHost noteTarget, NoteDataSource dataProvider)
    {
        documentHost = host;
        dataSource = dataProvider;

        popupView = activity.findViewById(EditorViewIds.notePopup);
        closeButtonView = activity.findViewById(EditorViewIds.noteCloseButton);

        ViewGroup layout = (ViewGroup) popupView.getParent();

        noteEditText = (SOEditText) activity.findViewById(EditorViewIds.noteText);
        dateTextView = (SOTextView) activity.findViewById(EditorViewIds.noteDate);
        authorTextView = (SOTextView) activity.findViewById(EditorViewIds.noteAuthor);

        // The field starts read-only; commitIfEditing uses the enabled state to decide whether
        // there is anything to save.
        noteEditText.setEnabled(false);

        closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the focus listener's else branch, which saves the note and
                // reverses the content shift, so the close button needs no save logic of its own.
                EditorUtils.hideKeyboard(activity);
                getNoteEditText(AnnotationPopup.this).clearFocus();
                getCloseButtonView(AnnotationPopup.this).setVisibility(View.GONE);
            }
        });

        noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) {
                    getCloseButtonView(AnnotationPopup.this).setVisibility(View.VISIBLE);
                    // Rect.offset(0, -r.top) moves the rect so its top becomes 0, so the stored
                    // offset is simply minus the popup's top margin: a topMargin of 400 gives
                    // offsetY -400, shifting the content up by 400.
                    Rect r = new Rect();
                    getDocumentHost(AnnotationPopup.this).getGlobalVisibleRect(r);
                    r.offset(0, - r.top);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getPopupView(AnnotationPopup.this).getLayoutParams();
                    setOffsetY(AnnotationPopup.this, r.top - lp.topMargin);
                    getDocumentHost(AnnotationPopup.this).offsetContent(0, getOffsetY(AnnotationPopup.this));
                } else {
                    getCloseButtonView(AnnotationPopup.this).setVisibility(View.GONE);
                    // The note is saved before the shift is undone; applying -offsetY exactly
                    // reverses the earlier shift, and resetting to 0 stops a second focus loss
                    // from shifting the content again.
                    saveNote();
                    getDocumentHost(AnnotationPopup.this).offsetContent(0, -getOffsetY(AnnotationPopup.this));
                    setOffsetY(AnnotationPopup.this, 0);
                }
            }
        });
    }

    public void hide()
    {
        popupView.setVisibility(View.GONE);
        closeButtonView.setVisibility(View.GONE);
    }

    /**
     * Position comes from the margins set by updatePosition and size from the last measure pass,
     * so the width and height are 0 until the popup has been measured.
     */
    public Rect getPopupBounds()
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        Rect rect = new Rect();
        rect.left = lp.leftMargin;
        rect.top = lp.topMargin;
        rect.right = rect.left + popupView.getMeasuredWidth();
        rect.bottom = rect.top + popupView.getMeasuredHeight();
        return rect;
    }

    public void updatePosition()
    {
        // Does nothing until show() has supplied a selection and an anchor and the popup is
        // visible.
        if (popupView != null && selectionLimits != null && popupView.getVisibility() == View.VISIBLE && popupAnchor != null)
        {
            RectF box = selectionLimits.getBox();
            // Converts the box's bottom-left corner from page units to the page view's pixels,
            // adds the page view's offset in its parent, then removes the host's scroll: a point
            // (50, 200) on a page at (10, 1000) with scrollY 900 lands at (60, 300).
            Point pos = popupAnchor.pageToViewPoint((int) box.left, (int) box.bottom);
            pos.offset(popupAnchor.getLeft(), popupAnchor.getTop());
            pos.offset(-documentHost.getScrollX(), -documentHost.getScrollY());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
            lp.leftMargin = pos.x;
            lp.topMargin = pos.y;
            popupView.setLayoutParams(lp);
        }
    }

    public void show(SOSelectionLimits selectionLimits, PageView popupAnchor)
    {
        this.selectionLimits = selectionLimits;
        this.popupAnchor = popupAnchor;

        SODoc doc = documentHost.getDoc();
        String author = dataSource.getAuthor();
        String strDate = dataSource.getDate();
        String noteText = dataSource.getNoteText();

        // A null or empty author hides the row instead of showing a blank line; the date row below
        // follows the same rule.
        if (author != null && ! author.isEmpty()) {
            authorTextView.setVisibility(View.VISIBLE);
            authorTextView.setText(author);
        } else {
            authorTextView.setVisibility(View.GONE);
        }

        if (strDate != null && ! strDate.isEmpty()) {
            dateTextView.setVisibility(View.VISIBLE);
            // The raw date string from the data source is formatted by EditorUtils.formatDate
            // before it is displayed.
            String dateToDisplay = EditorUtils.formatDate(documentHost.getContext(), strDate, doc.z());
            dateTextView.setText(dateToDisplay);
        } else {
            dateTextView.setVisibility(View.GONE);
        }

        noteEditText.setText(noteText);

        popupView.setVisibility(View.VISIBLE);
    }

    public void focusNote()
    {
        noteEditText.requestFocus();
    }

    public void commitIfEditing()
    {
        if (noteEditText.isEnabled()) {
            saveNote();
            noteEditText.setEnabled(false);
        }
    }

    public boolean isShowing()
    {
        return popupView.getVisibility() == View.VISIBLE;
    }

    /**
     * Copies whatever the field currently holds to the data source, whether or not it changed;
     * both focus loss and commitIfEditing reach the data source only through this method.
     */
    public void saveNote()
    {
        String text = noteEditText.getText().toString();
        dataSource.setNoteText(text);
    }

    public void setNoteEditable(boolean editable)
    {
        noteEditText.setEnabled(editable);
    }

    /**
     * These static accessors let the anonymous listeners in the constructor read and write the
     * popup's fields through the instance passed in.
     */
    public static SOEditText getNoteEditText(AnnotationPopup popup)
    {
        return popup.noteEditText;
    }

    public static View getCloseButtonView(AnnotationPopup popup)
    {
        return popup.closeButtonView;
    }

    public static ActivityDocBridge getDocumentHost(AnnotationPopup popup)
    {
        return popup.documentHost;
    }

    public static View getPopupView(AnnotationPopup popup)
    {
        return popup.popupView;
    }

    public static int getOffsetY(AnnotationPopup popup)
    {
        return popup.offsetY;
    }

    /**
     * Returns the value it stored.
     */
    public static int setOffsetY(AnnotationPopup popup, int offsetY)
    {
        popup.offsetY = offsetY;
        return offsetY;
    }

    /**
     * Supplies the author, date and note text that show() reads; setNoteText receives the field's
     * text each time saveNote runs.
     */
    public interface NoteDataSource
    {
        String getAuthor();
        String getDate();
        String getNoteText();
        void setNoteText(String text);
    }
}
