/*
 * Same shape as TextView.OnEditorActionListener, with the view typed as SOTextView.
 */
package app.editor;

import android.view.KeyEvent;

import com.artifex.sonui.editor.SOTextView;

/**
 * Editor action listener of an SOTextView; gets the view as an SOTextView.
 */
public interface TextViewActionListener {

    public boolean onEditorAction(SOTextView view, int actionId, KeyEvent event);

}
