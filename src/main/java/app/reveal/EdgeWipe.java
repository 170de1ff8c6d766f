/*
 * Wipes a full-width or full-height band in from one edge, its depth being the frame size times
 * the animation fraction. Direction 1 first adds the whole frame, so the band becomes a hole.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class EdgeWipe extends SizedClipAnimation {

	public EdgeWipe(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 1;
	}

	@Override
	public void updateClip(float interpolatedTime) {
		float left, top, right, bottom;
		int y = (int) (height * interpolatedTime);
		int x = (int) (width * interpolatedTime);

		left = 0;
		right = width;
		top = 0;
		bottom = y;

		//Clip Everything First for Hide
		Path clipping = new Path();
		if (direction == 1) {
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}

		// Shape 1 grows down from the top using the defaults above, 2 leftward from the right, 8
		// rightward from the left, and 4 up from the bottom. For example, height 200 at fraction
		// 0.25 gives y = 50, so shape 4 covers 150 to 200.
		switch (shape) {
			case 2:
				left = width - x;
				right = width;
				bottom = height;
				top = 0;
				clipping.addRect(left, top, right, bottom, Direction.CW);
				break;
			case 8:
				left = 0;
				right = x;
				bottom = height;
				top = 0;
				clipping.addRect(left, top, right, bottom, Direction.CW);
				break;
			case 1:
				clipping.addRect(left, top, right, bottom, Direction.CW);
				break;
			case 4:
				left = 0;
				top = height - y;
				right = width;
				bottom = height;
				clipping.addRect(left, top, right, bottom, Direction.CW);
				break;
		}

		if (target != null) {
			target.setClipPath(clipping);
			target.postInvalidate();
		}
	}
}
