/*
 * Extends SheetEditorView so that committing edit text and handling editor keys both return false
 * without calling the superclass while getDoc() returns null; otherwise each call goes to the
 * superclass unchanged.
 */
package app.editor;

import android.content.Context;
import android.view.KeyEvent;

import com.artifex.sonui.editor.SOEditText;

public class GuardedActivity extends SheetEditorView
{
    @Override
    public boolean commitEditText()
    {
        if (getDoc() == null)
        {
            return false;
        }

        return super.commitEditText();
    }

    @Override
    public boolean handleEditorKey(SOEditText editText, int keyCode, KeyEvent event)
    {
        if (getDoc() == null)
        {
            return false;
        }

        return super.handleEditorKey(editText, keyCode, event);
    }

    public GuardedActivity(Context context)
    {
        super(context);
    }
}
