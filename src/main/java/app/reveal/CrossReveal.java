/*
 * Clips the target to a cross made of a horizontal and a vertical band centred on it, whose
 * thickness scales with the animation fraction; shape 16 runs it backwards.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class CrossReveal extends SizedClipAnimation {

	public CrossReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 16;
	}

	@Override
	public void updateClip(float interpolatedTime) {

		if (shape == 16) interpolatedTime = 1.0f - interpolatedTime;

		//Fill Opaque First
		Path clipping = new Path();
		// The counter-clockwise full frame gives winding -1, each clockwise band +1 and the
		// counter-clockwise centre -1. Band and centre areas therefore sum to 0 and the cross
		// becomes a hole; without the frame, the centre sums to 1 and stays filled.
		if ((direction == 1 && shape == 32) || (direction == 0 && shape == 16)) {
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}

		//Horizontal band
		clipping.addRect(0, (height / 2) - ((height / 2) * interpolatedTime), width, (height / 2) + ((height / 2) * interpolatedTime), Direction.CW);

		//Vertical band
		clipping.addRect((width / 2) - ((width / 2) * interpolatedTime), 0, (width / 2) + ((width / 2) * interpolatedTime), height, Direction.CW);

		//Center - Shows Transparent Area
		clipping.addRect((width / 2) - ((width / 2) * interpolatedTime), (height / 2) - ((height / 2) * interpolatedTime), (width / 2) + ((width / 2) * interpolatedTime), (height / 2) + ((height / 2) * interpolatedTime), Direction.CCW);

		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();
		}
	}
}
