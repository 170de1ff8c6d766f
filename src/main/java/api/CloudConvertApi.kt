/*
 * Retrofit service whose suspend methods map to the job and task endpoints. Each call returns a
 * parsed JobResponse or TaskDataResponse, except deleteJob.
 */
package api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import workflow.WorkflowResult

/**
 * The conversion API: create a job from its steps, read it, wait for it or one of its tasks to
 * end, and delete it.
 */
interface CloudConvertApi {
    /**
     * The WorkflowResult is serialized as the request body.
     */
    @POST("jobs")
    suspend fun createJob(@Body body: WorkflowResult): JobResponse

    @GET("jobs/{id}")
    suspend fun getJob(@Path("id") id: String): JobResponse

    /** Answers once every task of the job has ended. */
    @GET("jobs/{id}/wait")
    suspend fun waitJob(@Path("id") id: String): JobResponse

    /** Answers once the task has ended. */
    @GET("tasks/{id}/wait")
    suspend fun waitTask(@Path("id") id: String): TaskDataResponse

    /**
     * Returns the raw Retrofit Response, so the caller checks the status itself, since there is no
     * parsed body.
     */
    @DELETE("jobs/{id}")
    suspend fun deleteJob(@Path("id") id: String): Response<Unit>
}
