package app.editor;

import android.view.KeyEvent;

import com.artifex.sonui.editor.SOEditText;

/**
 * Handles key events from an SOEditText.
 */
public interface EditTextKeyListener
{
    /**
     * The return value reports whether the key was handled.
     */
    boolean handleEditorKey(SOEditText editText, int keyCode, KeyEvent event);
}
