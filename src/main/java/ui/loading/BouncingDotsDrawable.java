/*
 * Draws three dots whose sizes pulse in a staggered loop. Each animator writes its current factor
 * into the shared scales array and requests a redraw, and draw reads that array to scale each dot.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BouncingDotsDrawable extends com.wang.avi.Indicator {

	public float[] scales = {1f, 1f, 1f};

	/*
	Draws three dots side by side, each scaled by its current animated factor.
	*/
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// For a 100 by 100 area the radius is (100 − 8) / 6 ≈ 15.33, and the centres fall at
		// 15.33, 50 and 84.67: two radii plus 4 px apart and symmetric about the middle.
		float dotRadius = (Math.min(getWidth(), getHeight()) - 8f) / 6f;
		float x = getWidth() / 2 - (dotRadius * 2 + 4);
		float y = getHeight() / 2;
		for (int i = 0; i < 3; i++) {
			canvas.save();
			canvas.translate(x + i * dotRadius * 2 + i * 4, y);
			canvas.scale(scales[i], scales[i]);
			canvas.drawCircle(0, 0, dotRadius, paint);
			canvas.restore();
		}
	}

	/*
	Returns the properly configured animators.
	*/
	@Override
	public ArrayList<ValueAnimator> onCreateAnimators() {
		ArrayList<ValueAnimator> animators = new ArrayList<>();
		int[] delays = {120, 240, 360};
		for (int i = 0; i < 3; i++) {
			// A per-iteration copy, since the listener can only capture an effectively final
			// variable.
			int index = i;
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.3f, 1f);
			scaleAnim.setDuration(750);
			scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
			scaleAnim.setStartDelay(delays[i]);
			addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					scales[index] = (Float) animation.getAnimatedValue();
					postInvalidate();
				}
			});
			animators.add(scaleAnim);
		}
		return animators;
	}
}
