/*
 * Wraps a click action in a listener that drops clicks arriving too soon after the last accepted
 * one. The other two functions have identical behaviour.
 */
@file:JvmName("ClickUtils")

package app.click

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that ignores clicks coming within [delayMillis] of the last one it let
 * through (0 lets every click through). Setting it again replaces the previous listener.
 */
fun setDebouncedClick(view: View, delayMillis: Long, action: (View) -> Unit) {
    // Each call keeps its own timestamp, and dropped clicks do not move it. Example with 500 ms:
    // clicks at 1000, 1300 and 1600 run, skip, run.
    var lastClickTime = 0L
    view.setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (delayMillis <= 0L || lastClickTime == 0L || now - lastClickTime >= delayMillis) {
            lastClickTime = now
            action(v)
        }
    }
}

fun setDebouncedClickListener(view: View, delayMillis: Long, action: (View) -> Unit) =
    setDebouncedClick(view, delayMillis, action)

fun setThrottledClickListener(view: View, delayMillis: Long, action: (View) -> Unit) =
    setDebouncedClick(view, delayMillis, action)
