/*
 * Builds a brick-like lattice of 21 by 21 cells, each a twentieth of the frame. The bricks widen
 * (shape 10) or lengthen (shape 5) from zero to double a cell, closing the gaps between them;
 * direction 1 runs it backwards.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class LatticeReveal extends SizedClipAnimation {

	public LatticeReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 10;
	}

	@Override
	public void updateClip(float interpolatedTime) {


		Path clipping = new Path();

		if (direction == 1) interpolatedTime = 1.0f - interpolatedTime;

		int xdiv = width / 20, ydiv = height / 20;
		int left, top, right, bottom;
		for (int row = 0; row < 21; row++) {
			for (int col = 0; col < 21; col++) {
				switch (shape) {
					case 10:
						// Here row sets the horizontal position and col the line. Width 200 gives
						// xdiv 10, so row 3, col 1 starts at 60 - 10 = 50 and reaches 60 at
						// fraction 0.5.
						top = col * ydiv;
						left = row * 2 * xdiv;
						if (col % 2 != 0) left -= xdiv;
						right = (int) (left + (xdiv * interpolatedTime * 2));
						bottom = top + ydiv;
						break;
					case 5:
						left = col * xdiv;
						top = row * 2 * ydiv;
						if (col % 2 != 0) top -= ydiv;
						bottom = (int) (top + (ydiv * interpolatedTime * 2));
						right = left + xdiv;
						break;
					default:
						right = 0;
						bottom = 0;
						left = 0;
						top = 0;

				}
				clipping.addRect(left, top, right, bottom, Direction.CW);
			}
		}

		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();
		}
	}
}
