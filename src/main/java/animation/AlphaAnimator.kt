/*
 * Drives one ValueAnimator between two alpha values and copies each frame's value onto all given
 * views.
 */
package animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/**
 * Fades views from one alpha to another.
 */
object AlphaAnimator {

    /**
     * Starts a fade of every non-null view from originAlpha to endAlpha over duration ms and
     * returns it, so the caller can cancel it.
     */
    @JvmStatic
    fun animateAlpha(duration: Long, originAlpha: Float, endAlpha: Float, vararg views: View?): Animator {
        // Views jump to the start alpha at once instead of keeping their old alpha until the first
        // frame.
        views.forEach { it?.alpha = originAlpha }
        return ValueAnimator.ofFloat(originAlpha, endAlpha).apply {
            this.duration = duration
            addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                // Null entries are skipped on every frame, and the views stay referenced until the
                // animator ends.
                views.forEach { it?.alpha = alpha }
            }
            start()
        }
    }
}
