/*
 * Turns process-wide start and stop events into optional foreground and background callbacks. Each
 * observeAppState call adds its own observer to ProcessLifecycleOwner with its own skip flag. b
 * lets Java callers pass only some of the arguments.
 */
package go.app.sdk.ultils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Reports the whole app moving to the foreground (first activity started) and to the background
 * (last activity stopped), from ProcessLifecycleOwner. Must be called on the main thread.
 */
object ProcessLifecycleHelper {

    /** The object itself, under the name the Java callers use. */
    @JvmField
    val a: ProcessLifecycleHelper = this

    /**
     * With skipFirst set, the first foregrounding seen after registration is not reported (the
     * start-up path already covers it); later ones are.
     */
    fun observeAppState(
        skipFirst: Boolean = false,
        onForeground: (() -> Unit)? = null,
        onBackground: (() -> Unit)? = null
    ) {
        // A lifecycle that has already started sends a new observer onStart at once, so
        // registering while the app is visible counts as the first foregrounding.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Belongs to this observer, so each registration skips at most one start.
            private var skipNext = skipFirst

            override fun onStart(owner: LifecycleOwner) {
                if (skipNext) {
                    skipNext = false
                    return
                }
                onForeground?.invoke()
            }

            override fun onStop(owner: LifecycleOwner) {
                onBackground?.invoke()
            }
        })
    }

    /**
     * Default-argument form for Java callers: mask bit 1 leaves skipFirst false, bit 2 drops
     * onForeground, bit 4 drops onBackground.
     */
    @JvmStatic
    fun b(
        helper: ProcessLifecycleHelper,
        skipFirst: Boolean,
        onForeground: (() -> Unit)?,
        onBackground: (() -> Unit)?,
        mask: Int,
        marker: Any?
    ) {
        // A set bit overrides the passed value; mask 3 gives skipFirst false and no foreground
        // callback, whatever was passed.
        helper.observeAppState(
            if (mask and 1 != 0) false else skipFirst,
            if (mask and 2 != 0) null else onForeground,
            if (mask and 4 != 0) null else onBackground
        )
    }
}
