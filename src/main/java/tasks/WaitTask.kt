/*
 * Wraps one call to api.waitTask and checks the returned task before handing it back; run is the
 * same call.
 */
package tasks

import api.CloudConvertApi
import app.pdf.watermark.JobStatus
import app.task.TaskResponse

/**
 * Waits until a task of a job has ended; a task that ends in ERROR throws with its message.
 */
class WaitTask(private val api: CloudConvertApi, private val task: TaskResponse) {

    suspend fun await(): TaskResponse {
        val ended = api.waitTask(task.id).data ?: throw IllegalStateException("error wait task ${task.name}")
        if (ended.status == JobStatus.ERROR) {
            // Uses the server's message when there is one, otherwise a message that names the
            // task.
            throw IllegalStateException(ended.message ?: "task ${task.name} failed")
        }
        return ended
    }

    suspend fun run(): TaskResponse = await()
}
