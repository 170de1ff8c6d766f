/*
 * Makes a bar of four sort buttons for name, date, type and size. Each tap either flips that key
 * between ascending and descending or switches to that key in ascending order, swaps the button's
 * icon to match, and reports the new order code to an optional listener. The bar can also slide
 * sideways so that only its anchor view stays in sight.
 */
package com.artifex.sonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.artifex.sonui.editor.ToolbarButton;

import resources.ResourceLookup;

public class SortBarLayout extends LinearLayout
{
	public interface OnSortOrderChangedListener
	{
		/**
		 * Receives the order code from 1 to 8 described in setNewState.
		 */
		void onSortOrderChanged(int sortOrder);
	}

	public ToolbarButton dateButton;
	public ToolbarButton nameButton;
	public ToolbarButton typeButton;
	public ToolbarButton sizeButton;

	/**
	 * Starts at 0, so the first tap on any button selects that key in ascending order.
	 */
	public int sortOrder;
	public View anchorView;
	/**
	 * Cleared by slideOut; no code in this class sets it back to true.
	 */
	public boolean visible;

	public OnSortOrderChangedListener sortOrderListener = null;

	/**
	 * Tapping the active key's ascending code flips it to descending, and any other state selects
	 * ascending. For example, at 2 (name descending) a name tap gives 1, and at 3 (date ascending)
	 * a name tap also gives 1.
	 */
	private void setNewState(ToolbarButton whichButton)
	{
		String drawableIdString;

		// sort orders: 1/2 name, 3/4 date, 5/6 type, 7/8 size (ascending/descending)
		if (whichButton == nameButton)
		{
			if (sortOrder == 1)
			{
				sortOrder = 2;
				drawableIdString = "sodk_icon_sort_by_name_desc";
			}
			else
			{
				sortOrder = 1;
				drawableIdString = "sodk_icon_sort_by_name_asc";
			}
			nameButton.setImageResource(ResourceLookup.getDrawableId(drawableIdString));
			// The icon tint is applied again after every icon change.
			nameButton.setDrawableColor(this.getResources().getColor(ResourceLookup.getColorId("sodk_sort_button_icon_color")));
		}
		else if (whichButton == dateButton)
		{
			if (sortOrder == 3)
			{
				sortOrder = 4;
				drawableIdString = "sodk_icon_sort_by_date_desc";
			}
			else
			{
				sortOrder = 3;
				drawableIdString = "sodk_icon_sort_by_date_asc";
			}
			dateButton.setImageResource(ResourceLookup.getDrawableId(drawableIdString));
			dateButton.setDrawableColor(this.getResources().getColor(ResourceLookup.getColorId("sodk_sort_button_icon_color")));
		}
		else if (whichButton == typeButton)
		{
			if (sortOrder == 5)
			{
				sortOrder = 6;
				drawableIdString = "sodk_icon_sort_by_type_desc";
			}
			else
			{
				sortOrder = 5;
				drawableIdString = "sodk_icon_sort_by_type_asc";
			}
			typeButton.setImageResource(ResourceLookup.getDrawableId(drawableIdString));
			typeButton.setDrawableColor(this.getResources().getColor(ResourceLookup.getColorId("sodk_sort_button_icon_color")));
		}
		else if (whichButton == sizeButton)
		{
			if (sortOrder == 7)
			{
				sortOrder = 8;
				drawableIdString = "sodk_icon_sort_by_size_desc";
			}
			else
			{
				sortOrder = 7;
				drawableIdString = "sodk_icon_sort_by_size_asc";
			}
			sizeButton.setImageResource(ResourceLookup.getDrawableId(drawableIdString));
			sizeButton.setDrawableColor(this.getResources().getColor(ResourceLookup.getColorId("sodk_sort_button_icon_color")));
		}
		else
			return;
		// The listener is called on every tap, even when the tap only flips the direction.
		if (sortOrderListener != null) sortOrderListener.onSortOrderChanged(sortOrder);
	}

	/**
	 * Moves the bar right by its width minus the anchor's width. A 400 px bar with a 48 px anchor
	 * moves 352 px, leaving 48 px showing. The duration is in milliseconds.
	 */
	public void slideOut(int duration)
	{
		this.animate().translationX(this.getWidth() - this.anchorView.getWidth()).setDuration(duration);
		// The flag is cleared at once, before the animation ends.
		this.visible = false;
	}

	public void setSortOrderListener(OnSortOrderChangedListener sortOrderListener)
	{
		this.sortOrderListener = sortOrderListener;
	}

	protected SortBarLayout()
	{
		super(null);
	}

	public SortBarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The sort buttons and the anchor (the part of the bar that stays in sight when it slides
	 * out) are the layout's views of those names.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		nameButton = findViewById(ResourceLookup.id("sort_name_button"));
		dateButton = findViewById(ResourceLookup.id("sort_date_button"));
		typeButton = findViewById(ResourceLookup.id("sort_type_button"));
		sizeButton = findViewById(ResourceLookup.id("sort_size_button"));
		anchorView = findViewById(ResourceLookup.id("sort_anchor"));
		// Buttons absent from the layout are skipped. Each click hands its view back as the button
		// to act on.
		for (ToolbarButton button : new ToolbarButton[]{nameButton, dateButton, typeButton, sizeButton})
			if (button != null)
				button.setOnClickListener(v -> setNewState((ToolbarButton) v));
	}
}
