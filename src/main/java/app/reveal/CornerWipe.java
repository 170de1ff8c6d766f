/*
 * Wipes the target in from one corner with a right triangle whose legs grow to twice the frame's
 * sides, so it covers the whole frame at fraction 1. Shape picks the corner, and direction 1 runs
 * the wipe backwards.
 */
package app.reveal;

import android.graphics.Path;

import app.editor.OverlayItem;

public class CornerWipe extends SizedClipAnimation {

	public CornerWipe(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		shape = 3;

	}

	@Override
	public void updateClip(float interpolatedTime) {

		Path clipping = new Path();

		if (direction == 1) interpolatedTime = 1.0f - interpolatedTime;

		// At fraction 0.5 on a 100 by 50 frame, the legs are 100 and 50, so the hypotenuse is the
		// frame diagonal and half is shown. Shapes other than 3, 6, 9 and 12 leave the path empty.
		switch (shape) {
			case 6: // top left
				clipping.moveTo(0, 0);
				clipping.lineTo(0, height * 2 * interpolatedTime);
				clipping.lineTo(width * 2 * interpolatedTime, 0);
				clipping.lineTo(0, 0);
				clipping.close();
				break;

			case 3: // bottom left
				clipping.moveTo(0, height);
				clipping.lineTo(0, height - (height * 2 * interpolatedTime));
				clipping.lineTo(width * 2 * interpolatedTime, height);
				clipping.lineTo(0, height);
				clipping.close();
				break;

			case 9: // bottom right
				clipping.moveTo(width, height);
				clipping.lineTo(width, height - (height * 2 * interpolatedTime));
				clipping.lineTo(width - (width * 2 * interpolatedTime), height);
				clipping.lineTo(width, height);
				clipping.close();
				break;

			case 12: // top right
				clipping.moveTo(width, 0);
				clipping.lineTo(width, height * 2 * interpolatedTime);
				clipping.lineTo(width - (width * 2 * interpolatedTime), 0);
				clipping.lineTo(width, 0);
				clipping.close();
				break;
		}

		if (target != null) {
			target.setClipPath(clipping);

			target.postInvalidate();

		}
	}
}
