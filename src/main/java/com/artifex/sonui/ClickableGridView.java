/*
 * Makes a grid view that reports item clicks as a bare position to one listener that can be
 * swapped in, dropping the parent, view and id that the standard click callback carries.
 */
package com.artifex.sonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class ClickableGridView extends GridView implements AdapterView.OnItemClickListener
{
    /**
     * Receives only the position of the clicked cell, counted from zero in adapter order.
     */
    public interface OnItemSelectedListener
    {
        public void onItemSelected(int selected);
    }

    public OnItemSelectedListener itemListener;

    /**
     * Called by the grid itself; with no listener set, a click is silently ignored.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (itemListener != null)
            itemListener.onItemSelected(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        itemListener = listener;
    }

    protected ClickableGridView() {
        super(null);
    }

    public ClickableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid is its own item click listener, so a click reaches the listener set here.
        setOnItemClickListener(this);
    }
}
