/*
 * Edit text view that forwards selection and text changes to optional listeners and adapts
 * editor-action callbacks to a typed listener. Each field holds at most one listener. Setting a
 * new one replaces the old, and setting null stops forwarding.
 */
package com.artifex.sonui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.editor.EditTextKeyListener;
import app.editor.SelectionChangeListener;
import app.editor.TextChangeListener;

public class SOEditText extends EditText
{
	public SelectionChangeListener selectionListener = null;
	public TextChangeListener textChangeListener = null;

	public SOEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public SOEditText(Context context)
	{
		super(context);
	}
	
	/**
	 * Super is not called here, so only the listener sees the change; with no listener the event
	 * goes nowhere.
	 */
	@Override
	public void onSelectionChanged(int selStart, int selEnd)
	{
		if (selectionListener != null)
			selectionListener.onSelectionChanged(selStart, selEnd);
	}

	/**
	 * Only the full current text reaches the listener; the three count arguments are not passed
	 * on.
	 */
	@Override
	public void onTextChanged(CharSequence text, int beforeLength, int deleted, int inserted)
	{
		if (textChangeListener != null)
			textChangeListener.onTextChanged(text);
	}

	public void setOnEditorActionListener(final EditTextKeyListener listener)
	{
		// wrap the listener so it receives this view as an SOEditText

		OnEditorActionListener l = new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// The cast holds because this wrapper is installed only on this instance.
				return listener.handleEditorKey( (SOEditText)v, actionId, event);
			}
			
		};
		setOnEditorActionListener(l);
	}

	public void setOnSelectionChangeListener(SelectionChangeListener l)
	{
		selectionListener = l;
	}

	public void setOnTextChangeListener(TextChangeListener l)
	{
		textChangeListener = l;
	}
}
