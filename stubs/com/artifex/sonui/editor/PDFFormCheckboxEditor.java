// Stand-in for the document UI's check-box editor of PDF forms: the form-field overlay for check
// boxes and radio buttons; m() toggles the field between checked ("Yes") and not ("Off") and
// reports the page as changed. The stand-in engine does not write form values.
package com.artifex.sonui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.editor.EditTextOverlay;

public class PDFFormCheckboxEditor extends EditTextOverlay {
    private SOEditText box;

    public PDFFormCheckboxEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SOEditText getEditText() {
        if (box == null) {
            box = new SOEditText(getContext());
            box.setFocusable(true);
            box.setFocusableInTouchMode(true);
            box.setBackground(null);
            box.setCursorVisible(false);
            addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return box;
    }

    /** Toggles the check box. */
    public void m() {
        if (solEditor == null)
            return;
        boolean checked = solEditor.b() != null && !solEditor.b().equalsIgnoreCase("Off") && !solEditor.b().isEmpty();
        solEditor.a(checked ? "Off" : "Yes");
        if (doc != null)
            doc.a(pageIndex);
        invalidate();
    }
}
