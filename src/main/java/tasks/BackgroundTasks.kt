/*
 * Every launchBackground call shares this one scope, and nothing in this file cancels it, so a job
 * ends only by finishing or through its returned Job.
 */
package tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * App-wide scope for background work that outlives any screen; one failed job does not cancel the
 * others.
 */
private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Runs [block] on the IO dispatcher in the app-wide scope and returns its Job.
 */
fun launchBackground(block: suspend CoroutineScope.() -> Unit): Job {
    // An exception that escapes block is not caught here; the supervisor only keeps it from
    // cancelling sibling jobs.
    return backgroundScope.launch(block = block)
}
