/*
 * Runs one remote conversion in a single coroutine: create a job from the data's graph, upload the
 * source file, run the convert step, check the job, then download the result to the target file.
 * Each stage is announced through updateStatus before it starts, and upload and download progress
 * is forwarded to the UI callbacks. Any exception ends the run with ERROR and that exception.
 */
package app.valritra

import utils.launchJob as launch
import app.pdf.watermark.ConvertData
import app.pdf.watermark.JobStatus
import app.pdf.watermark.ProcessStep
import tasks.WaitTask as Converter
import tasks.DownloadTask as Downloader
import tasks.UploadTask as Uploader
import kotlinx.coroutines.Job

class ConvertTool : AbsDevelopmentTools<ConvertData>() {
    private var workJob: Job? = null

    /**
     * Cancels the conversion coroutine after the base release; a second call finds workJob null
     * and cancels nothing.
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

    override fun execute(data: ConvertData): Job {
        updateStatus(ProcessStep.CREATE)
        workJob = launch {
            try {
                val response = apiClient.createJob(data.buildGraph())
                val resultJob = response.body ?: throw Exception("null data")
                jobId = resultJob.id
                updateStatus(ProcessStep.UPLOAD)
                Uploader(data.fromFile, resultJob.endpoint("import-android")).upload {
                    updateUI { callback -> callback.onProgress(it) }
                }
                updateStatus(ProcessStep.WAIT)
                Converter(apiClient, resultJob.endpoint("convert-android")).run()
                val completedJob =
                    apiClient.getJob(resultJob.id ?: throw Exception("error wait job"))?.body
                // The job is fetched again after the convert step, so a null id, a null body and
                // an ERROR status all end in the same "error wait job" failure.
                if (completedJob == null || completedJob.status == JobStatus.ERROR) throw Exception("error wait job")
                updateStatus(ProcessStep.DOWNLOAD)
                Downloader(completedJob.endpoint("export-android"), data.toFile).download {
                    updateUI { callback -> callback.onProgress(it) }
                }
                updateStatus(ProcessStep.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ProcessStep.ERROR, ex)
            }
        }
        // Safe to unwrap: launch has just assigned workJob.
        return workJob!!
    }

}
