/*
 * Repairs a file through the remote service: it creates a job from the data's task graph, uploads
 * the file, waits for the job, then downloads the result. Status moves through CREATE, UPLOAD,
 * WAIT, DOWNLOAD and FINISH, with progress forwarded to the UI callbacks, and any exception ends
 * in ERROR carrying that exception.
 */
package app.valritra

import utils.launchJob as launch
import app.pdf.watermark.FixData
import app.pdf.watermark.JobStatus
import app.pdf.watermark.ProcessStep
import tasks.DownloadTask as Downloader
import tasks.UploadTask as Uploader
import kotlinx.coroutines.Job

/**
 * Same flow as ConvertTool, but with no separate convert step: the whole job is waited for
 * straight after upload.
 */
class FixTool : AbsDevelopmentTools<FixData>() {
    private var workJob: Job? = null

    /**
     * Cancels the running coroutine after the base release; calling it again cancels nothing.
     */
    override fun release() {
        super.release()
        try {
            workJob?.cancel()
            workJob = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(data: FixData): Job {
        updateStatus(ProcessStep.CREATE)
        workJob = launch {
            try {
                val response = apiClient.createJob(data.toTaskGraph())
                val resultJob = response.body ?: throw Exception("null data")
                jobId = resultJob.id
                updateStatus(ProcessStep.UPLOAD)
                Uploader(data.fromFile, resultJob.endpoint("import-android")).upload {
                    updateUI { callback -> callback.onProgress(it) }
                }
                updateStatus(ProcessStep.WAIT)
                val completedJob =
                    apiClient.waitJob(resultJob.id ?: throw Exception("error wait job"))?.body
                // A null id, an empty response and an ERROR status are all reported alike as
                // "error wait job", so no download is attempted.
                if (completedJob == null || completedJob.status == JobStatus.ERROR) throw Exception("error wait job")
                updateStatus(ProcessStep.DOWNLOAD)
                // The fixed file overwrites the source file
                Downloader(completedJob.endpoint("export-android"), data.fromFile).download {
                    updateUI { callback -> callback.onProgress(it) }
                }
                updateStatus(ProcessStep.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ProcessStep.ERROR, ex)
            }
        }
        return workJob!!
    }

}
