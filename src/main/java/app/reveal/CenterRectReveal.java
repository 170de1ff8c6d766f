/*
 * Clips the target to a centred rectangle whose half-sides are the frame's halves times the
 * animation fraction, rebuilt on every frame.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class CenterRectReveal extends SizedClipAnimation {

	public CenterRectReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 16;
	}

	@Override
	public void updateClip(float interpolatedTime) {
		// Shape 16 runs the fraction backwards, shrinking the rectangle.
		if (shape == 16) interpolatedTime = 1.0f - interpolatedTime;
		Path clipping = new Path();
		// A counter-clockwise full frame laid under the clockwise rectangle makes the rectangle a
		// hole under the path's default winding fill.
		if ((direction == 1 && shape == 32) || (direction == 0 && shape == 16)) {
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}
		clipping.addRect((width / 2) - ((width / 2) * interpolatedTime), (height / 2) - ((height / 2) * interpolatedTime), (width / 2) + ((width / 2) * interpolatedTime), (height / 2) + ((height / 2) * interpolatedTime), Direction.CW);

		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();
		}
	}

}
