/*
 * Gson models for job and task answers. Every field is nullable with a null default, so a missing
 * JSON key leaves null instead of failing the parse.
 */
package api

import app.pdf.watermark.JobStatus
import app.task.TaskResponse
import com.google.gson.annotations.SerializedName

/**
 * The answer to a job request: the job under "data".
 */
class JobResponse(
    @SerializedName("data") val data: JobData? = null
) {
    val body: JobData?
        get() = data
}

/**
 * A remote job: its id, its status and its tasks, which the tools look up by the names their
 * request gave them.
 */
class JobData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("status") val status: JobStatus? = null,
    @SerializedName("tasks") val tasks: List<TaskResponse>? = null
) {
    val jobId: String?
        get() = id

    /**
     * A null task list counts as empty and the first task with a matching name wins. When no name
     * matches, IllegalStateException names both the task and the job.
     */
    fun task(name: String): TaskResponse =
        tasks.orEmpty().firstOrNull { it.name == name } ?: throw IllegalStateException("no task $name in job $id")

    /**
     * taskId, endpoint and getUrl all return the whole TaskResponse from task, not a string.
     */
    fun taskId(name: String): TaskResponse = task(name)

    fun endpoint(name: String): TaskResponse = task(name)

    fun getUrl(name: String): TaskResponse = task(name)
}

/**
 * The answer to a task request: the task under "data".
 */
class TaskDataResponse(
    @SerializedName("data") val data: TaskResponse? = null
)
