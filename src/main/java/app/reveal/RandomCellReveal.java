/*
 * Reveals a 40 by 40 grid of cells in random order, adding them to one path that persists across
 * frames, so cells added earlier stay in it. Direction 1 starts from a clockwise whole frame and
 * adds cells counter-clockwise against it.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;

import app.editor.OverlayItem;

import java.util.Random;

public class RandomCellReveal extends SizedClipAnimation {

	public Random random = new Random();
	public Path clipping = null;

	public RandomCellReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);

	}

	@Override
	public void updateClip(float interpolatedTime) {
		if (clipping == null) createPath();

		int time = (int) (getDuration() * interpolatedTime);

		for (int row = 0; row < 40; row++) {
			for (int col = 0; col < 40; col++) {
				// Each cell is added with chance (time + 1) / duration, so duration 1000 at
				// fraction 0.25 gives 251 in 1000. getDuration must be at least 1.
				if (random.nextInt((int) getDuration()) <= time) {
					float uperl = ((width * col) / 40);
					float upert = ((width * (col + 1)) / 40);
					float lowerl = ((height * row) / 40);
					float lowert = ((height * (row + 1)) / 40);

					if (direction != 1) clipping.addRect(uperl, lowerl, upert, lowert, Direction.CW);
					else clipping.addRect(uperl, lowerl, upert, lowert, Direction.CCW);
				}
			}
		}
		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();
		}
	}

	public final void createPath() {
		clipping = new Path();
		if (direction == 1) {
			clipping.addRect(0, 0, width, height, Direction.CW);
		}

	}

}
