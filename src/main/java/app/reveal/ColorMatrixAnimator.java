/*
 * Animates a colour filter on the target. A ValueAnimator runs from 0 to 1, and on each frame the
 * tint, saturation and scale matrices for the chosen mode are rebuilt, combined and set as the
 * target's filter. When the animator ends, the last combined matrix becomes the target's colour
 * override and this object unregisters itself. Listeners are attached in the constructor, so only
 * startAnimation is needed to run it.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.ColorMatrix;

import app.editor.OverlayItem;

public class ColorMatrixAnimator implements AnimatorUpdateListener, AnimatorListener {
	public ColorMatrix combinedMatrix = new ColorMatrix();
	public ColorMatrix saturationMatrix = new ColorMatrix();
	public ColorMatrix tintMatrix = new ColorMatrix();
	public ColorMatrix scaleMatrix = new ColorMatrix();
	public final ValueAnimator animator;
	public int mode;
	public OverlayItem target;

	/**
	 * Limits the effect: mode 3 ends at saturation 0.875 and brightness 0.75, mode 5 at 1.125 and
	 * 1.25, and mode 4 at saturation 0.3.
	 */
	private final static float SATMAX = 0.5f;

	public ColorMatrixAnimator(int repeats, boolean bounce, int duration, int animationMode, OverlayItem target) {
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.setRepeatCount(repeats - 1);
		if (bounce) {
			animator.setRepeatMode(ValueAnimator.REVERSE);
		} else {
			animator.setRepeatMode(ValueAnimator.RESTART);
		}
		this.mode = animationMode;
		this.target = target;
		animator.addUpdateListener(this);
		animator.addListener(this);
	}

	/**
	 * end() jumps the animator to its final value and fires onAnimationEnd, which stores the
	 * end-state matrix.
	 */
	public void endAnimation() {
		animator.end();
	}

	public boolean isStarted() {
		return animator.isStarted();
	}

	public boolean isRunning() {
		return animator.isRunning();
	}

	public void startAnimation() {
		animator.start();

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// All four matrices are reset on each frame, so the ones a mode leaves alone act as
		// identity; an unlisted mode yields an identity filter.
		tintMatrix.reset();
		saturationMatrix.reset();
		scaleMatrix.reset();
		combinedMatrix.reset();
		float fromvalue, tovalue, diff;
		switch (mode) {
			// Rotates the channels: at fraction 1, red takes green, green takes blue and blue
			// takes red. Mode 0 below rotates the other way.
			case 1:
				fromvalue = animation.getAnimatedFraction();
				tovalue = 1.0f - animation.getAnimatedFraction();
				tintMatrix.set(new float[]{
						tovalue, fromvalue, 0, 0, 0,
						0, tovalue, fromvalue, 0, 0,
						fromvalue, 0, tovalue, 0, 0,
						0, 0, 0, 1, 0
				});
				break;
			case 0:
				fromvalue = animation.getAnimatedFraction();
				tovalue = 1.0f - animation.getAnimatedFraction();
				tintMatrix.set(new float[]{
						tovalue, 0, fromvalue, 0, 0,
						fromvalue, tovalue, 0, 0, 0,
						0, fromvalue, tovalue, 0, 0,
						0, 0, 0, 1, 0
				});
				break;
			// Each channel fades toward the average of the other two, so at fraction 1 red becomes
			// (G+B)/2; saturation is then doubled.
			case 2:
				fromvalue = animation.getAnimatedFraction();
				tovalue = 1.0f - animation.getAnimatedFraction();
				diff = (fromvalue / 2);
				saturationMatrix.setSaturation(2);
				tintMatrix.set(new float[]{
						tovalue, diff, diff, 0, 0,
						diff, tovalue, diff, 0, 0,
						diff, diff, tovalue, 0, 0,
						0, 0, 0, 1, 0
				});
				break;
			case 3:
				saturationMatrix.setSaturation(1 - (animation.getAnimatedFraction() * (SATMAX / 4)));
				float tmp = 1 - (animation.getAnimatedFraction() * (SATMAX / 2));
				scaleMatrix.setScale(tmp, tmp, tmp, 1);
				break;
			case 5:
				saturationMatrix.setSaturation(1 + (animation.getAnimatedFraction() * (SATMAX / 4)));
				tmp = 1 + (animation.getAnimatedFraction() * (SATMAX / 2));
				scaleMatrix.setScale(tmp, tmp, tmp, 1);
				break;
			case 4:
				saturationMatrix.setSaturation(1 - (animation.getAnimatedFraction() * (SATMAX * 1.4f)));
				break;
		}

		// Each postConcat applies after the previous one, so a colour is tinted, then saturated,
		// then scaled.
		combinedMatrix.postConcat(tintMatrix);
		combinedMatrix.postConcat(saturationMatrix);
		combinedMatrix.postConcat(scaleMatrix);

		target.setColorFilter(combinedMatrix);
		target.invalidate();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		target.setColorMatrixOverride(combinedMatrix);
		animator.removeUpdateListener(this);
		animator.removeListener(this);

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

}
