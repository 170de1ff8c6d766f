/*
 * Splits the frame into strips of random thickness, generated once on the first frame, and grows
 * each strip from its start edge to its full thickness with the animation fraction. Shape 10
 * stacks horizontal strips down the height; shape 5 lays vertical strips across the width.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

import java.util.ArrayList;
import java.util.Random;

public class RandomStripReveal extends SizedClipAnimation {


	public ArrayList<Integer> offsets = null, sizes = null;

	public RandomStripReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 10;
	}

	@Override
	public void updateClip(float interpolatedTime) {
		if (offsets == null) generateSizes();
		float left, top, right, bottom;

		Path clipping = new Path();
		if (direction == 1) interpolatedTime = 1.0f - interpolatedTime;

		for (int c = 0; c < offsets.size(); c++) {
			int size = offsets.get(c);
			float length = sizes.get(c) * interpolatedTime;

			switch (shape) {
				case 5: // vertical strips
					left = size;
					top = 0;
					right = left + (length);
					bottom = height;
					break;
				case 10: // horizontal strips
					left = 0;
					top = size;
					right = width;
					bottom = top + (length);
					break;
				default:
					continue;
			}
			clipping.addRect(left, top, right, bottom, Direction.CW);
		}


		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();
		}
	}

	/**
	 * Walks from 0, giving each strip a random thickness below a twenty-fifth of the split
	 * dimension, until the total reaches that dimension: height 500 allows 0 to 19 pixels per
	 * strip. The dimension must be at least 25, since nextInt needs a positive bound.
	 */
	public final void generateSizes() {
		Random r = new Random();
		offsets = new ArrayList<Integer>();
		sizes = new ArrayList<Integer>();

		int counter = 0;
		do {
			int max = (shape == 10) ? height / 25 : width / 25;
			int size = r.nextInt(max);
			offsets.add(new Integer(counter));
			sizes.add(new Integer(size));

			counter += size;


		} while (shape == 10 ? counter < height : counter < width);

	}
}
