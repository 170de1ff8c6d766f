/*
 * Builds and runs property animations on plain views from declarative descriptions. Each
 * AnimatorInfo becomes one ValueAnimator, whose update listener writes the current value into
 * every flagged property of every view in its ViewInfo targets. Group adds staggered start delays
 * and a shared interpolator. play and playGroups first cancel whatever set this instance last
 * started. They then run all resulting animators together in a single AnimatorSet, whose reference
 * is kept so cancel can stop it.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import kotlin.math.roundToInt

class ViewAnimator {

    companion object

    /**
     * One animation target: several views that share a from/to range and a bitmask of the
     * properties to drive.
     */
    data class ViewInfo(
        val views: Array<out View?>,
        val from: Float,
        val to: Float,
        @ViewMode val mode: Int,
    ) {
        companion object {
            fun create(
                from: Float,
                to: Float,
                @ViewMode mode: Int,
                vararg views: View?,
            ) = ViewInfo(views, from, to, mode)
        }

        /**
         * Values are single bits, so they combine with or. ALPHA or SCALE_X is 5, and a target
         * with that mode gets both alpha and scaleX updated.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ViewMode {
            companion object ViewModeValues {
                /**
                 * applyValues walks this list on every update, so a mode constant left out of it
                 * is never applied.
                 */
                fun getValues() = arrayOf(
                    SCALE_X,
                    SCALE_Y,
                    ALPHA,
                    ROTATION,
                    TRANSLATION_X,
                    TRANSLATION_Y,
                    HEIGHT,
                    WIDTH,
                )

                const val SCALE_X = 1
                const val SCALE_Y = 1 shl 1
                const val ALPHA = 1 shl 2
                const val ROTATION = 1 shl 3
                const val TRANSLATION_X = 1 shl 4
                const val TRANSLATION_Y = 1 shl 5
                const val HEIGHT = 1 shl 6
                const val WIDTH = 1 shl 7
            }
        }

        /**
         * True when any bit of the argument is set in mode. With mode 5, hasMode(ALPHA) computes 5
         * and 4 = 4, so the result is true.
         */
        fun hasMode(@ViewMode mode: Int) = (this.mode and mode) != 0

    }

    /**
     * Settings for one ValueAnimator and the targets it drives. When fixedValues is present, it
     * replaces both the 0..1 fraction and the per-target from/to mapping.
     */
    data class AnimatorInfo(
        val targets: Array<out ViewInfo>,
        val duration: Long,
        val repeatMode: Int,
        val repeatCount: Int,
        val onStart: Runnable?,
        val onEnd: Runnable?,
        val onUpdate: ((Float) -> Unit)?,
        val fixedDelay: Long,
        val fixedValues: FloatArray?,
        val interpolator: Interpolator?,
    ) {
        companion object {
            fun create(
                duration: Long = 300L,
                repeatMode: Int = ValueAnimator.RESTART,
                repeatCount: Int = 0,
                onStart: Runnable? = null,
                onEnd: Runnable? = null,
                onUpdate: ((Float) -> Unit)? = null,
                fixedDelay: Long = 0L,
                fixedValues: FloatArray? = null,
                interpolator: Interpolator? = null,
                vararg targets: ViewInfo,
            ) = AnimatorInfo(
                targets,
                duration,
                repeatMode,
                repeatCount,
                onStart,
                onEnd,
                onUpdate,
                fixedDelay,
                fixedValues,
                interpolator
            )
        }
    }

    /**
     * A batch of AnimatorInfo staggered by initOffset plus index times stepOffset. Its
     * interpolator applies only to items that set none of their own.
     */
    data class Group(
        val items: Array<out AnimatorInfo>,
        val initOffset: Long = 0,
        val stepOffset: Long = 0,
        val interpolator: Interpolator? = null,
    )

    private var animatorSet: AnimatorSet? = null

    /**
     * Takes the start and end callbacks from separate infos, though createAnimators passes the
     * same one twice. Animator.cancel also dispatches onAnimationEnd, so onEnd runs after a cancel
     * too.
     */
    private class RunnableListener(
        private val endInfo: AnimatorInfo,
        private val startInfo: AnimatorInfo,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            startInfo.onStart?.run()
        }

        override fun onAnimationEnd(animation: Animator) {
            endInfo.onEnd?.run()
        }

        override fun onAnimationCancel(animation: Animator) {
            // no-op
        }

        override fun onAnimationRepeat(animation: Animator) {
            // no-op
        }

    }

    /**
     * Cancels only a set that has started, but drops the reference in every case, so the next play
     * builds a fresh set.
     */
    fun cancel() {
        animatorSet?.let {
            if (it.isStarted) {
                it.cancel()
            }
        }
        animatorSet = null
    }

    private fun createAnimators(
        infos: Array<out AnimatorInfo>,
        groupInterpolator: Interpolator?,
        initOffset: Long,
        stepOffset: Long
    ): List<ValueAnimator> {
        return infos.mapIndexed { index, info ->
            val animator = if (info.fixedValues != null) {
                ValueAnimator.ofFloat(*info.fixedValues)
            } else {
                ValueAnimator.ofFloat(0f, 1f)
            }
            animator.apply {
                duration = info.duration
                // A nonzero fixedDelay overrides staggering, so zero cannot force an unstaggered
                // start. Example: initOffset 100, stepOffset 50 and index 2 give 200 ms.
                startDelay = if (info.fixedDelay != 0L) {
                    info.fixedDelay
                } else {
                    initOffset + index * stepOffset
                }
                interpolator = info.interpolator ?: groupInterpolator
                repeatMode = info.repeatMode
                repeatCount = info.repeatCount
                addUpdateListener {
                    // A non-Float animated value falls back to 0.
                    applyValues(info, it.animatedValue as? Float ?: 0f)
                }
                addListener(RunnableListener(info, info))
            }
        }
    }

    private fun applyValues(info: AnimatorInfo, value: Float) {
        // onUpdate receives the raw animated value, before any from/to mapping.
        info.onUpdate?.invoke(value)
        info.targets.forEach { target ->
            val animValue = if (info.fixedValues == null) {
                // Linear map of the fraction: from 100, to 300 and value 0.25 give 150.
                val diff = target.to - target.from
                target.from + diff * value
            } else {
                value
            }
            // Loops over every known mode for every view and writes only the flagged ones. Null
            // views are skipped by the safe calls.
            ViewInfo.ViewMode.getValues().forEach { viewMode ->
                target.views.forEach { view ->
                    when {
                        !target.hasMode(viewMode) -> {
                            // no-op
                        }
                        viewMode == ViewInfo.ViewMode.SCALE_X -> {
                            view?.scaleX = animValue
                        }
                        viewMode == ViewInfo.ViewMode.SCALE_Y -> {
                            view?.scaleY = animValue
                        }
                        viewMode == ViewInfo.ViewMode.ALPHA -> {
                            view?.alpha = animValue
                        }
                        viewMode == ViewInfo.ViewMode.ROTATION -> {
                            view?.rotation = animValue
                        }
                        viewMode == ViewInfo.ViewMode.TRANSLATION_X -> {
                            view?.translationX = animValue
                        }
                        viewMode == ViewInfo.ViewMode.TRANSLATION_Y -> {
                            view?.translationY = animValue
                        }
                        viewMode == ViewInfo.ViewMode.HEIGHT && view != null -> {
                            // Size changes go through layoutParams, rounded to whole pixels (120.6
                            // becomes 121). Reassigning the params makes the view lay out again.
                            val params = view.layoutParams
                            params.height = animValue.roundToInt()
                            view.layoutParams = params
                        }
                        viewMode == ViewInfo.ViewMode.WIDTH && view != null -> {
                            val params = view.layoutParams
                            params.width = animValue.roundToInt()
                            view.layoutParams = params
                        }
                    }
                }
            }
        }
    }

    fun play(
        stepOffset: Long,
        vararg infos: AnimatorInfo,
    ) {
        cancel()
        // Equivalent to playGroups with one group that starts at zero and has no group
        // interpolator.
        playTogether(
            createAnimators(
                infos = infos,
                groupInterpolator = null,
                stepOffset = stepOffset,
                initOffset = 0L
            )
        )
    }

    fun playGroups(
        vararg groups: Group,
    ) {
        cancel()
        // Indexes restart in each group, so staggering is per group. With two groups at initOffset
        // 0 and 500 and stepOffset 100, the second group's second item starts at 600 ms. All
        // groups still share one AnimatorSet.
        groups.map {
            createAnimators(
                infos = it.items,
                groupInterpolator = it.interpolator,
                stepOffset = it.stepOffset,
                initOffset = it.initOffset
            )
        }.flatten().let(::playTogether)
    }

    private fun playTogether(animators: List<ValueAnimator>) {
        // Stored before start, so cancel can reach a set that is already running.
        val set = AnimatorSet()
        set.playTogether(animators)
        animatorSet = set
        set.start()
    }

}
