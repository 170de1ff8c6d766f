/*
 * Base for tools that run one task as a coroutine and report its status and progress to a listener
 * on the main thread. Subclasses implement execute and call updateStatus or updateUI as they go.
 * The base class holds the listener, the latest UI coroutine, the remote jobId and a Retrofit
 * client for the CloudConvert v2 API. release clears the listener, cancels that UI coroutine and
 * deletes the remote job if jobId was set.
 */
package app.valritra

import android.content.Context
import api.ApiSettings
import api.AuthInterceptor
import api.CloudConvertApi
import app.pdf.watermark.TaskData
import app.pdf.watermark.ProcessStep
import progress.ProgressListener as ToolCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import utils.HttpClients
import utils.launchJob
import utils.runSuspend

abstract class AbsDevelopmentTools<T : TaskData> {
    private var callback: ToolCallback? = null
    private var job: Job? = null
    var jobId: String? = null
    open var status: ProcessStep = ProcessStep.IDLE
    open var context: Context? = null
    abstract fun execute(request: T): Job?

    open fun release() {
        try {
            // Cleared first because updateUI reads the listener only when its coroutine runs, so
            // updates still pending then find null and do nothing.
            callback = null
            // Holds only the coroutine from the latest updateUI call, so only that pending update
            // is cancelled.
            job?.cancel()
            job = null
            launchJob {
                deleteJobIfNeed()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    suspend fun deleteJobIfNeed() {
        // jobId is set only by subclass code, so a tool that never created a remote job sends no
        // delete request.
        if (jobId != null) {
            runSuspend {
                apiClient.deleteJob(jobId ?: "")
            }
        }
    }

    fun getCallback(): ToolCallback? {
        return callback
    }

    fun setCallback(callback: ToolCallback): AbsDevelopmentTools<T> {
        this.callback = callback
        return this
    }

    /**
     * Built on first access, then reused by every call on this instance. Responses are parsed with
     * Gson.
     */
    val apiClient: CloudConvertApi by lazy {
        val client = HttpClients.create(false, AuthInterceptor())
        val converterFactory = retrofit2.converter.gson.GsonConverterFactory.create()
        val baseUrl = ApiSettings.getBaseUrl("https://api.cloudconvert.com/v2/")
        Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .build()
            .create(CloudConvertApi::class.java)
    }

    fun updateStatus(status: ProcessStep, ex: java.lang.Exception? = null) {
        // Set before the UI post, so a reader of status sees the new step before the listener is
        // told.
        this.status = status
        updateUI { callback -> callback.onStatus(status, ex) }
    }

    fun updateUI(action: (callback: ToolCallback) -> Unit) {
        // Each call starts a new coroutine on Dispatchers.Main and replaces the previous reference
        // in job.
        job = CoroutineScope(Dispatchers.Main).launch {
            getCallback()?.let {
                action(it)
            }
        }
    }
}

/**
 * Sets the callback and returns the tool itself, keeping its own type for the call that follows.
 */
fun <R : AbsDevelopmentTools<*>> R.withCallback(callback: ToolCallback): R {
    setCallback(callback)
    return this
}
