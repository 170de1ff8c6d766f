/*
 * Clips the target to a centred circle whose radius grows with the animation fraction, or shrinks
 * for shape 16, rebuilt on every frame.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

public class CircleReveal extends SizedClipAnimation {

	public CircleReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 16;
	}

	@Override
	public void updateClip(float interpolatedTime) {
		if (shape == 16) interpolatedTime = 1.0f - interpolatedTime;
		Path clipping = new Path();
		if ((direction == 1 && shape == 32) || (direction == 0 && shape == 16)) {
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}
		// Half the diagonal, so at fraction 1 the circle reaches the corners: width 300 and height
		// 400 give sqrt(22500 + 40000) = 250.
		float radius = (float) Math.sqrt((double) ((width * width) / 4 + (height * height) / 4));
		clipping.addCircle(width / 2, height / 2, radius * interpolatedTime, Direction.CW);

		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();

		}

	}

}
