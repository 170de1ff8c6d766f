/*
 * Toolbar button that remembers its initial text size and dims itself when disabled. Static
 * helpers give a group of buttons one shared width. setAllSameSize breaks labels of two or three
 * words onto two lines and, if any were split, pads the single-line labels with a newline. It then
 * sets every button to the widest measured width.
 */
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ToolbarButton extends Button
{
	public float textSizeOriginal;
	
	public ToolbarButton(Context context, AttributeSet as)
	{
		super(context, as);
		saveTextSize();
	}
	
	/**
	 * Measures each non-null button and returns the largest width, or 0 for an empty or all-null
	 * array.
	 */
	public static int maxMeasuredWidth(ToolbarButton[]bs)
	{
		int w = 0;
		for (int i = 0; i < bs.length; i++)
		{
			ToolbarButton b = bs[i];
			if (b != null)
			{
				b.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				int mw = b.getMeasuredWidth();
				if (mw > w)
					w = mw;
			}
		}
		return w;
	}

	public static void setAllWidths(int width, ToolbarButton[]bs)
	{
		for (int i = 0; i < bs.length; i++)
		{
			ToolbarButton b = bs[i];
			if (b != null)
				b.setWidth(width);
		}		
	}
	
	public static void setAllSameSize(ToolbarButton[]bs)
	{
		int count = 0;
		for (int i = 0; i < bs.length; i++)
		{
			ToolbarButton b = bs[i];
			if (b == null)
				continue;
			
			String text = b.getText().toString();
			// Splits on single spaces, so "Insert Table" becomes "Insert\nTable" and "Add New
			// Slide" becomes "Add New\nSlide". Labels of one word, or of four or more, are left
			// unchanged.
			String[]lines = text.split(" ");
			if (lines.length == 2)
			{
				String newText = lines[0]+"\n"+lines[1];
				bs[i].setText(newText);
				count++;
			}
			else
			if (lines.length == 3)
			{
				// firstWord secondWord
				// third
				String newText = lines[0]+" "+lines[1]+"\n"+lines[2];
				bs[i].setText(newText);
				count++;
			}
		}
		
		if (count > 0)
		{
			// need them all to have \n in their label
			for (int i = 0; i < bs.length; i++)
			{
				ToolbarButton b = bs[i];
				if (b == null)
					continue;
				
				String text = b.getText().toString();
				
				if (!text.contains("\n"))
				{
					// The trailing newline gives a one-line label the same two-line height as the
					// split labels.
					text += "\n";
					bs[i].setText(text);
				}
			}
					
		}
					
		// give all buttons the widest measured width
		int w = 0;
		for (int i = 0; i < bs.length; i++)
		{
			ToolbarButton b = bs[i];
			
			if (b == null)
				continue;
			
			// Reads each button's width from its latest measure pass, unlike maxMeasuredWidth,
			// which measures first.
			int mw = b.getMeasuredWidth();
			if (mw > w)
				w = mw;
		}
		setAllWidths(w, bs);
	}

	/**
	 * Called from the constructor, so this holds the size set by the layout attributes. Being
	 * final, it cannot be overridden while construction runs.
	 */
	public final void saveTextSize()
	{
		this.textSizeOriginal = this.getTextSize();
	}
	
	public void clearTextSize()
	{
		this.setTextSize(0);
	}

	public void restoreTextSize()
	{
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.textSizeOriginal);
	}

	public void setDrawableColor(int c)
	{
    	Drawable[]db = this.getCompoundDrawables();
		for (int i = 0; i < db.length; i++)
		{
			if (db[i] == null)
				continue;
			DrawableCompat.setTint(db[i],c);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Disabled buttons are drawn at 40% opacity.
		setAlpha(enabled ? 1.0f : 0.4f);
	}
	
	public void setImageResource(int id)
	{
		Drawable d = ContextCompat.getDrawable(getContext(),id);
		// The drawable goes above the label as the top compound drawable.
		this.setCompoundDrawablesWithIntrinsicBounds(null,d,null,null);
	}
	
}
