/*
 * Compresses a file through a remote CloudConvert job. execute creates the job from the request's
 * graph and uploads fromFile into the "import-android" task. It then waits for "compress-android"
 * and for the whole job, and downloads the "export-android" result into toFile. Status moves
 * CREATE, UPLOAD, WAIT, DOWNLOAD, FINISH, or ERROR with the exception, and transfer progress goes
 * through updateUI.
 */
package app.valritra

import app.pdf.watermark.OptimizeData
import app.pdf.watermark.JobStatus
import app.pdf.watermark.ProcessStep
import kotlinx.coroutines.Job
import tasks.DownloadTask
import tasks.UploadTask
import tasks.WaitTask
import utils.launchJob

class CompressTools : AbsDevelopmentTools<OptimizeData>() {
    private var compressJob: Job? = null

    /**
     * super.release runs first and clears the listener, so updates from the cancelled job reach
     * nobody.
     */
    override fun release() {
        super.release()
        try {
            compressJob?.cancel()
            compressJob = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(request: OptimizeData): Job {
        // Reported on the calling thread, before the coroutine starts.
        updateStatus(ProcessStep.CREATE)
        val job = launchJob {
            try {
                val graph = request.buildGraph()
                val jobData = apiClient.createJob(graph)
                val data = jobData.data ?: throw NullPointerException("null data")
                // Stored as soon as it is known, so release can delete the remote job even if a
                // later step fails.
                jobId = data.id
                updateStatus(ProcessStep.UPLOAD)
                val importTask = data.taskId("import-android")
                UploadTask(request.fromFile, importTask).upload { progress ->
                    updateUI { it.onProgress(progress) }
                }
                updateStatus(ProcessStep.WAIT)
                val compressTask = data.taskId("compress-android")
                WaitTask(apiClient, compressTask).await()
                // A null job id gives a null result here, which ends in the throw below.
                val finishJobResult = data.id?.let { apiClient.waitJob(id = it) }
                // A finished job with ERROR status is treated like missing data and ends in the
                // catch with ERROR.
                val jobFinishData = finishJobResult?.data?.takeIf {
                    it.status != JobStatus.ERROR
                } ?: throw NullPointerException("error wait job")
                updateStatus(ProcessStep.DOWNLOAD)
                val saveTask = jobFinishData.taskId("export-android")
                DownloadTask(saveTask, request.toFile)
                    .download { progress -> updateUI { it.onProgress(progress) } }
                updateStatus(ProcessStep.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ProcessStep.ERROR, ex)
            }
        }
        // Kept so release can cancel the whole pipeline.
        compressJob = job
        return job
    }
}
