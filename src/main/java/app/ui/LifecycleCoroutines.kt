/*
 * Each call registers one lifecycle observer that owns a scope and at most one collecting job:
 * start launches the job, stop cancels it, and destroy unregisters the observer and cancels the
 * whole scope. The aliases at the end all call collect.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects a Flow on the main thread while a screen is started: collection begins at start, is
 * cancelled at stop and begins again at the next start. For a fragment it follows the fragment's
 * view; everything ends when the view (or activity) is destroyed. The returned Job cancels it.
 */
object LifecycleCoroutines {

    fun <T> collect(scope: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit): Job {
        // For a fragment, viewLifecycleOwner throws unless the view exists, so call this after
        // onCreateView; the collection then ends with the view, not with the fragment.
        val owner = if (scope is Fragment) scope.viewLifecycleOwner else scope
        val lifecycle = owner.lifecycle
        // The returned Job is this parent; cancelling it cancels every collection launched from
        // the scope.
        val parent = SupervisorJob()
        // Main.immediate runs the action without a redispatch when the code is already on the main
        // thread.
        val coroutineScope = CoroutineScope(parent + Dispatchers.Main.immediate)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            private var running: Job? = null

            override fun onStart(owner: LifecycleOwner) {
                // Guards against launching a second job if onStart arrives while one is still set.
                if (running == null) {
                    running = coroutineScope.launch { flow.collect { action(it) } }
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                running?.cancel()
                // Cleared so that the next start launches a fresh collection.
                running = null
            }

            override fun onDestroy(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                coroutineScope.cancel()
            }
        })
        return parent
    }

    fun <T> launchCollect(scope: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit): Job =
        collect(scope, flow, action)

    fun <T> collectWithLifecycle(scope: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit): Job =
        collect(scope, flow, action)

    fun <T> collectFlow(scope: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit): Job =
        collect(scope, flow, action)
}
