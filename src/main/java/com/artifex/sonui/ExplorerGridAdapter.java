/*
 * Feeds an array of explorer entries to a grid, one cell per entry, each showing a thumbnail and a
 * title. A thumbnail is built on the first display of its entry and cached on the entry itself. To
 * build it, the image is decoded, shrunk to the grid's image height if taller, framed with a thin
 * gray border, and marked with the entry's type icon at three quarters size in its top-right
 * corner.
 */
package com.artifex.sonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.artifex.sonui.editor.DocumentUtils;
import com.artifex.sonui.editor.SOTextView;

import java.io.IOException;
import java.io.InputStream;

import com.artifex.solib.ContentInputStream;
import com.artifex.solib.FileExtensionResolver;

import resources.ResourceLookup;

import androidx.core.content.ContextCompat;

public class ExplorerGridAdapter extends BaseAdapter
{
	public final ExplorerEntry[] entries;
	public final Context ctx;
	/**
	 * Applied to the title text each time a cell is bound, so a new value shows on cells drawn
	 * after the change.
	 */
	public int titleColor;

	public ExplorerGridAdapter(Context ctx, ExplorerEntry[] data, int titleColor)
	{
		super();
		this.entries = data;
		this.ctx = ctx;
		this.titleColor = titleColor;
	}

	public int getCount()
	{
		return entries.length;
	}

	public Object getItem(int i)
	{
		return entries[i];
	}

	public long getItemId(int position)
	{
		// The id is just the position; ids are not stable across changes to the array.
		return position;
	}

	public View getView(int position, View reuse, ViewGroup parent)
	{
		ExplorerEntry entry = entries[position];
		View v;
		// A recycled cell is rebound in place, and its old image and title are overwritten below.
		if (reuse == null)
			v = LayoutInflater.from(ctx).inflate(ResourceLookup.getLayoutId("sodk_editor_vis_explorer_entry"), null);
		else
			v = reuse;

		// set the thumbnail
		ImageView thumb = (ImageView)v.findViewById(ResourceLookup.getId("image"));

		// A cached thumbnail skips all decoding and drawing, so each entry is processed once
		// unless an earlier attempt failed.
		if (entry.thumbnail == null) 
		{
			try {
				// first cache the thumbnail
				int desiredHeight = ctx.getResources().getDimensionPixelSize(ResourceLookup.getDimenId("sodk_editor_explorer_grid_image_height"));
				Bitmap bitmap;

				if (FileExtensionResolver.isRemotePath(entry.path)) {
					InputStream is = new com.artifex.solib.ContentInputStream(entry.path);
					// A remote stream that fails to decode also falls back to no-thumb.png.
					bitmap = BitmapFactory.decodeStream(is);
					if (bitmap == null)
						bitmap = BitmapFactory.decodeStream(ctx.getAssets().open("no-thumb.png"));
				}
				else {
					bitmap = BitmapFactory.decodeStream(ctx.getAssets().open(entry.path));
					if (bitmap == null)
						bitmap = BitmapFactory.decodeStream(ctx.getAssets().open("no-thumb.png"));
				}

				// Only shrinks, never enlarges. With a 200 px target and a 400x300 image, scale is
				// 0.5 and the result is 200x150. A 100 px image gives a scale of 2, so the else
				// branch keeps it at full size.
				double scale = (double) desiredHeight / (double) bitmap.getHeight();
				if (scale < 1.0f) {
					int h = (int) ((double) bitmap.getHeight() * scale);
					int w = (int) ((double) bitmap.getWidth() * scale);
					entry.thumbnail = Bitmap.createScaledBitmap(bitmap, w, h, true);
				} else {
					// The copy is mutable ARGB_8888 so the Canvas below can draw into it.
					entry.thumbnail = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				}

				int id = DocumentUtils.getIconForType(entry.type);

				// draw an overlay to show the type
				Drawable icon = ContextCompat.getDrawable(ctx, id);
				// The type drawable is drawn into a bitmap at its intrinsic size so it can then be
				// scaled like any bitmap.
				Bitmap book_bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(book_bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);

				Bitmap scaled;
				// Integer arithmetic: a 48x48 icon becomes 36x36.
				int width = book_bitmap.getWidth() * 3 / 4;
				int height = book_bitmap.getHeight() * 3 / 4;
				scaled = Bitmap.createScaledBitmap(book_bitmap, width, height, true);


				Canvas canvas2 = new Canvas(entry.thumbnail);

				Paint paint = new Paint();
				paint.setColor(Color.GRAY);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				canvas2.drawRect(1, 1, entry.thumbnail.getWidth()-1, entry.thumbnail.getHeight()-1, paint);
				// Right-aligns the icon at the top edge; for a 150 px wide thumbnail and a 36 px
				// icon, x is 114.
				int sx = entry.thumbnail.getWidth() - scaled.getWidth();
				canvas2.drawBitmap(scaled, sx, 0, null);
			}
			catch (IOException e) 
			{
				// After an IOException the thumbnail stays null, so the ImageView gets no bitmap
				// and the next bind tries again.
				e.printStackTrace();
			}
		}

		thumb.setImageBitmap(entry.thumbnail);

		// set the title
		SOTextView tv = (SOTextView)v.findViewById(ResourceLookup.getId("title"));
		// Layouts without a title view still get their thumbnail.
		if (tv != null)
		{
			tv.setText(entry.title);
			tv.setTextColor(this.titleColor);
		}

		return v;
	}
}
