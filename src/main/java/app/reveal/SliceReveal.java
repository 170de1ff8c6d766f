/*
 * Reveals the target through ten equal columns (shape 5) or rows (shape 10), each growing from its
 * own start to a tenth of the frame; direction 1 runs it backwards.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class SliceReveal extends SizedClipAnimation {

	public SliceReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 5;
	}

	@Override
	public void updateClip(float interpolatedTime) {

		Path clipping = new Path();
		// Uses integer tenths: width 200 gives xdiv 20, so at fraction 0.5 the columns are 10
		// pixels wide and start at 0, 20, 40 and so on.
		int xdiv = width / 10, ydiv = height / 10;

		if (direction == 1) interpolatedTime = 1.0f - interpolatedTime;

		float left, top, right, bottom;
		for (int c = 0; c < 10; c++) {
			switch (shape) {
				case 5: // columns
					left = c * xdiv;
					top = 0;
					right = left + (xdiv * interpolatedTime);
					bottom = height;
					break;
				case 10: // rows
					left = 0;
					top = c * ydiv;
					right = width;
					bottom = top + (ydiv * interpolatedTime);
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
}
