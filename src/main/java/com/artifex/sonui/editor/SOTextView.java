/*
 * Text view whose editor-action callback is adapted so the listener receives the view typed as
 * SOTextView.
 */
package com.artifex.sonui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import app.editor.TextViewActionListener;

public class SOTextView extends TextView
{
	public SOTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnEditorActionListener(final TextViewActionListener listener)
	{
		TextView.OnEditorActionListener tvListener = new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The cast holds because this wrapper is attached only to this instance.
				return listener.onEditorAction( (SOTextView)v, actionId, event);
			}
		};
		setOnEditorActionListener(tvListener);
	}		
}
