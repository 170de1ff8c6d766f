/*
 * Each launchJob call makes its own scope with no parent, so a failed job cancels no other job.
 * runSuspend turns any Exception from block into a printed stack trace and a null result.
 */
package utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts block on the IO dispatcher, outside any lifecycle; the caller keeps the Job to cancel it.
 */
fun launchJob(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.IO).launch(block = block)

/**
 * Runs block and returns its result, or null when it throws.
 */
suspend fun <T> runSuspend(block: suspend () -> T): T? =
    try {
        block()
    } catch (ex: Exception) {
        ex.printStackTrace()
        // A block that returns null also gives null, so callers cannot tell that result apart from
        // a failure.
        null
    }
