/*
 * Drives continuous automatic scrolling of an NUIView from the play, pause, speed, direction and
 * close events that a FabView's AutoScrollView.Callback delivers. While enabled, a coroutine on
 * the activity's lifecycle scope ticks every delayMillis and passes the signed speed to the view.
 * A false or null result stops scrolling and shows a toast chosen by direction. A touch on the
 * view pauses scrolling, and its release restores the earlier state. Each state change goes
 * through setEnabled or toggleDirection, which push the enabled, direction and ended flags back to
 * both views.
 */
package app.ui

import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import app.prefs.ToastUtils
import androidx.appcompat.app.AppCompatActivity
import com.artifex.sonui.editor.NUIView
import com.pelvivik.pdfreader.documentedit.view.widget.AutoScrollView
import com.pelvivik.pdfreader.documentedit.view.widget.FabView
import com.pelvivik.pdfreader.documenteditor.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 自动滚动 Helper
 *
 * 通过 [nuiView] 和 [fabView] 处理自动滚动逻辑
 *
 * 实现了自动滚动各种控制[AutoScrollCallback]
 */
class AutoScrollHelper(
    private val activity: AppCompatActivity,
    private val nuiView: () -> NUIView?,
    private val fabView: () -> FabView?,
) {
    companion object

    /**
     * Down is the negative direction: speed 4 while scrollDown gives -4, and gives 4 after
     * toggling to up.
     */
    private val signedSpeed: Int
        get() = if (scrollDown) -speed else speed

    private var speed: Int = 2
    private var delayMillis: Long = 10L
    private var scrollJob: Job? = null
    private var restoreEnabled: Boolean = false
    private var enabled: Boolean = false
    private var scrollDown: Boolean = true
    private var scrollEnded: Boolean = false

    /**
     * Steps in units of two and clamps to 2..100. From 2, delta -1 gives 0, which resets to 2;
     * from 98, delta 3 gives 104, which is capped to 100. A running job reads the new value on its
     * next tick through signedSpeed.
     */
    private fun adjustSpeed(delta: Int) {
        speed += delta * 2
        if (speed <= 0) {
            speed = 2
        } else if (speed > 100) {
            speed = 100
        }
    }

    /**
     * Restarts rather than resumes: any earlier job is cancelled first, so at most one ticker
     * runs. When disabled, it falls through to a full stop.
     */
    private fun startAutoScroll() {
        if (enabled) {
            scrollJob?.cancel()
            scrollJob = flow {
                while (true) {
                    emit(signedSpeed)
                    delay(delayMillis)
                }
            }.onEach {
                Log.e("Auto", "scrolling ------")
                if (!enabled) {
                    return@onEach
                }
                // A result other than true ends scrolling. The toast code after stopAutoScroll
                // still runs, because this block has no suspension point before it.
                if (nuiView()?.p(0, it, 0) != true) {
                    stopAutoScroll()
                    ToastUtils
                        .showShortToast(
                            nuiView()?.context?.applicationContext,
                            nuiView()?.context?.getString(
                                if (scrollDown) {
                                    R.string.text_scroll_ended
                                } else {
                                    R.string.text_scroll_top
                                }
                            )
                        )
                }
            }.launchIn(activity.lifecycleScope)
        } else {
            stopAutoScroll()
        }
    }

    private fun updateViews() {
        fabView()?.setAutoScrollState(
            enabled,
            scrollDown
        )
        nuiView()?.r(
            scrollEnded,
            true
        )
    }

    /**
     * Also called by onClose and by a failed scroll step. The job is null-checked, so it works
     * when no ticker exists.
     */
    fun stopAutoScroll() {
        Log.e("Auto", "Released")
        nuiView()?.setOnTouchListener(null)
        setEnabled(false)
        scrollJob?.cancel()
        scrollJob = null
    }

    private val autoScrollCallback = object : AutoScrollView.Callback {
        override fun onChangeSpeed(delta: Int) {
            adjustSpeed(delta)
        }

        override fun onChangeDirection() {
            toggleDirection()
        }

        // Only records the flag and repaints; it neither starts nor stops the ticker.
        override fun setPlaying(ended: Boolean) {
            scrollEnded = ended
            updateViews()
        }

        override fun onClose() {
            stopAutoScroll()
        }

        override fun onPlayPause() {
            toggle()
        }
    }

    private fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        updateViews()
    }

    private fun toggleDirection() {
        scrollDown = !scrollDown
        updateViews()
    }

    /**
     * Flips enabled first, so startAutoScroll sees the new value and either launches the ticker or
     * stops it.
     */
    fun toggle() {
        setEnabled(!enabled)
        startAutoScroll()
    }

    init {
        // Registered once at construction: if a provider returns null here, that hookup is skipped
        // and never retried. The listener returns true for every event.
        nuiView()?.setDispatchOnTouchListener { _, ev ->
            when (ev.action) {
                // A touch pauses scrolling and remembers whether it was on. Releasing or a
                // cancelled gesture restores that state.
                MotionEvent.ACTION_DOWN -> {
                    restoreEnabled = enabled
                    setEnabled(false)
                    startAutoScroll()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    setEnabled(restoreEnabled)
                    startAutoScroll()
                    // Cleared so that a stray release without a preceding press leaves scrolling
                    // off.
                    restoreEnabled = false
                }
            }
            true
        }

        fabView()?.autoScrollCallback = autoScrollCallback
    }

}
