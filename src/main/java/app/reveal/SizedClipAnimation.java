/*
 * Captures the target's size once at construction and feeds each frame's interpolated fraction to
 * the subclass's updateClip. On end it clears the target's clip path and drops the target, after
 * which clip updates skip it.
 */
package app.reveal;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.editor.OverlayItem;

public abstract class SizedClipAnimation extends ClipAnimation {

	public int height = 0, width = 0;

	public SizedClipAnimation(int repeats, boolean bounce, int duration, OverlayItem target) {
		super(repeats, bounce, duration, target);
		if (target != null) {
			height = target.getSize().y;
			width = target.getSize().x;
		}
	}


	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		updateClip(interpolatedTime);
	}

	public abstract void updateClip(float interpolatedTime);

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if (target != null) {
			target.setClipPath(null);
		}
		target = null;
	}
}
