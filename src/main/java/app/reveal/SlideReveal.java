package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class SlideReveal extends SizedClipAnimation {

	public SlideReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 21;
	}

	@Override
	public void updateClip(float interpolatedTime) {
		int h = height, w = width;
		// Integer truncation moves the edges in whole pixels.
		int y = (int) (h * interpolatedTime);
		int x = (int) (w * interpolatedTime);


		Path clipping = new Path();

		//Cover the whole area first
		if (direction == 0) {
			// Showing starts with a counter-clockwise full rectangle, so the clockwise rectangles
			// below cut holes that grow over time.
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}

		switch (shape) {
			case 21:
				// narrows from the left and right edges
				clipping.addRect(x / 2, 0, w - x / 2, h, Direction.CW);
				break;
			case 26:
				// narrows from the top and bottom edges
				clipping.addRect(0, y / 2, w, h - y / 2, Direction.CW);
				break;
			case 37:
				// opens from the vertical center line
				clipping.addRect(0, 0, w / 2 - x / 2, h, Direction.CW);
				// The right part uses width and height directly, while the left part uses the
				// copies w and h; they hold the same values.
				clipping.addRect(width / 2 + x / 2, 0, width, height, Direction.CW);
				break;
			case 42:
				// opens from the horizontal center line
				clipping.addRect(0, 0, w, h / 2 - y / 2, Direction.CW);
				clipping.addRect(0, height / 2 + y / 2, width, height, Direction.CW);
				break;
		}

		if (target != null) {
			target.setClipPath(clipping);
			target.postInvalidate();
		}
	}

}
