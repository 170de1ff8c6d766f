/*
 * Base view animation for clip-based reveals. It sets the timing and repeat behaviour, listens to
 * its own lifecycle, and on end notifies an optional one-shot listener. Direction and shape are
 * plain fields that subclasses read on each frame, so they must be set before the animation
 * starts.
 */
package app.reveal;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import app.editor.OverlayItem;

public abstract class ClipAnimation extends Animation implements AnimationListener {

	// 0 shows the target, 1 hides it
	public int direction = 0;
	public int shape = 0;
	public OverlayItem target;
	public ClipFinishListener finishListener = null;

	@SuppressLint("NewApi")
	public ClipAnimation(int repeats, boolean bounce, int duration, OverlayItem target) {

		this.setDuration(duration);

		this.setAnimationListener(this);

		// The repeat count means extra runs, so repeats 1 plays once.
		this.setRepeatCount(repeats - 1);

		if (bounce) this.setRepeatMode(ValueAnimator.REVERSE);
		else this.setRepeatMode(ValueAnimator.RESTART);

		this.target = target;
	}

	public void finishAnimation() {

		// Jumps to the end state: fully opaque when showing, transparent when hiding.
		cancel();
		target.setOpacity(direction == 0 ? 1.0f : 0.0f);
	}

	public void setShape(int shape) {
		this.shape = shape;

	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (finishListener != null) {
			finishListener.onClipFinished();
			finishListener = null;
		}
		this.setAnimationListener(null);
	}

	public interface ClipFinishListener {
		public void onClipFinished();
	}

}
