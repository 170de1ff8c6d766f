/*
 * Clips the target to one or more wedges that sweep clockwise around the centre, each starting at
 * its own equal share of the circle, with shape giving the wedge count. Direction 1 adds the whole
 * frame first, so the wedges become holes.
 */
package app.reveal;

import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;

import app.editor.OverlayItem;

public class RadialReveal extends SizedClipAnimation {

	public RadialReveal(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);

	}

	@Override
	public void updateClip(float interpolatedTime) {

		Path clipping = new Path();

		if (direction == 1) {
			clipping.addRect(0, 0, width, height, Direction.CCW);
		}
		int radius = (int) Math.sqrt((double) ((height * height) + (width * width)));
		RectF square = new RectF(
				(width / 2) - radius,
				(height / 2) - radius,
				(width / 2) + radius,
				(height / 2) + radius
		);

		// Only shapes 1, 2, 3, 4 and 8 draw wedges; the constructor leaves shape at 0, so setShape
		// is needed.
		switch(shape){
			case 1:
				addArcs(1, clipping, square, interpolatedTime);
				break;
			case 2:
				addArcs(2, clipping, square, interpolatedTime);
				break;
			case 3:
				addArcs(3, clipping, square, interpolatedTime);
				break;
			case 4:
				addArcs(4, clipping, square, interpolatedTime);
				break;
			case 8:
				addArcs(8, clipping, square, interpolatedTime);
				break;
		}



		if (target != null) {
			target.setClipPath(clipping);
			target.invalidate();

		}
	}
	/**
	 * Each wedge is a new contour from the centre. With 3 wedges, each spans 120 degrees, they
	 * start at -90, 30 and 150, and at fraction 0.5 each sweeps 60.
	 */
	public final void addArcs(int quadrants, Path clipping, RectF square, float interpolatedTime){
		for (int c = 0; c < quadrants; c++) {

			int angle = 360 / quadrants;
			int start = c * angle;
       /*
        * linear interpolation of angle
        */
			float stop = (float) angle * interpolatedTime;
       /*
        * one wedge per quadrant, starting at the top
        */
			clipping.moveTo(square.centerX(), square.centerY());

			clipping.arcTo(square, start - 90, stop - 0.05f);
			clipping.lineTo(square.centerX(), square.centerY());
		}
	}
}
