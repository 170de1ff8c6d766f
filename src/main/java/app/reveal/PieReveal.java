/*
 * Clips the target to a pie slice centred on the top of the frame that widens to both sides until
 * it covers a full turn; direction 1 runs it backwards.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.RectF;

import app.editor.OverlayItem;

public class PieReveal extends SizedClipAnimation {

	public PieReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);

	}

	@Override
	public void updateClip(float interpolatedTime) {

		float angle = (direction == 1 ? 1.0f - interpolatedTime : interpolatedTime) * 180;
		int radius = (int) Math.sqrt((double) ((height * height) + (width * width)));
		RectF square = new RectF(
				(width / 2) - radius,
				(height / 2) - radius,
				(width / 2) + radius,
				(height / 2) + radius
		);

        /*
         * pie slice around the top center, growing to both sides
         */
		Path piece = new Path();
		piece.moveTo(square.centerX(), square.centerY());

		// Starts angle degrees left of the top and sweeps twice that, so angle 90 starts at -180
		// and covers the top half; the offsets keep a full sweep at 359.9.
		piece.arcTo(square, -90 - (angle) + 0.01f, (angle * 2) - 0.1f);
		piece.lineTo(square.centerX(), square.centerY());
		piece.close();
		if (target != null) {
			target.setClipPath(piece);
			target.invalidate();

		}
	}
}
