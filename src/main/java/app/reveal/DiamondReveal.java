/*
 * Clips the target to a centred diamond whose half-diagonals are the frame's width and height
 * times the animation fraction.
 */
package app.reveal;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

@SuppressLint("WrongCall")
public class DiamondReveal extends SizedClipAnimation {

	public DiamondReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 16;
	}

	@Override
	public void updateClip(float interpolatedTime) {

		Path clipping = new Path();

		if (shape == 16) interpolatedTime = 1.0f - interpolatedTime;
		if ((direction == 1 && shape == 32) || (direction == 0 && shape == 16)) {
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}

		// The tips touch the frame edges at fraction 0.5. At fraction 1, each corner, lying w/2
		// and h/2 from the centre, falls on a side, since 1/2 + 1/2 = 1. The path runs clockwise
		// on screen, opposite the frame.
		clipping.moveTo((width / 2) - (width * interpolatedTime), height / 2);
		clipping.lineTo(width / 2, (height / 2) - (height * interpolatedTime));
		clipping.lineTo((width / 2) + (width * interpolatedTime), height / 2);
		clipping.lineTo(width / 2, (height / 2) + (height * interpolatedTime));
		clipping.close();

		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();
		}
	}
}
