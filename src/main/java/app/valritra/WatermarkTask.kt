/*
 * Runs a remote watermarking job as one background coroutine: it creates the job from the
 * request's workflow, uploads one or two input files, triggers the watermark step, waits for the
 * job, and downloads the result to the output file. Each stage is announced through updateStatus
 * before it starts. Any exception in any stage is caught and reported as ProcessStep.ERROR. The
 * launched Job is kept so release can cancel it.
 */
package app.valritra

import utils.launchJob as launchInBackground
import app.pdf.watermark.WatermarkData
import app.pdf.watermark.JobStatus
import app.pdf.watermark.ProcessStep
import tasks.DownloadTask as Downloader
import tasks.UploadTask as Uploader
import tasks.WaitTask as Watermarker
import java.io.File
import kotlinx.coroutines.Job

class WatermarkTask : AbsDevelopmentTools<WatermarkData>() {
    /**
     * Set by execute and cleared by release; a second execute overwrites it, so release cancels
     * only the latest job.
     */
    private var job: Job? = null

    override fun release() {
        super.release()

        try {
            job?.cancel()
            job = null
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    override fun execute(request: WatermarkData): Job {
        updateStatus(ProcessStep.CREATE)

        val job = launchInBackground {
            try {
                val jobCreate = apiClient.createJob(request.workflow)
                // A response without data becomes an exception, so the catch reports ERROR rather
                // than continuing with no URLs.
                val jobResult = jobCreate.data ?: throw NullPointerException("null data")
                jobId = jobResult.jobId

                updateStatus(ProcessStep.UPLOAD)
                Uploader(request.sourceFile, jobResult.getUrl("import-android")).run { percentage ->
                    updateUI { it.setProgress(percentage) }
                }

                // Optional second input file
                if (request.sourcePath != null && !request.sourcePath.isBlank()) {
                    Uploader(File(request.sourcePath), jobResult.getUrl("import-android-2")).run { percentage ->
                        updateUI { it.setProgress(percentage) }
                    }
                }

                updateStatus(ProcessStep.WAIT)

                Watermarker(apiClient, jobResult.getUrl("watermark-android")).run()

                // A null job id throws here, so the wait is skipped and the task ends in ERROR.
                val jobInfoResult = apiClient.waitJob(jobResult.jobId ?: throw NullPointerException("error wait job"))
                // A missing or failed job ends the task with an error
                val jobInfo = jobInfoResult?.data?.takeIf { it.status != JobStatus.ERROR }
                    ?: throw NullPointerException("error wait job")

                updateStatus(ProcessStep.DOWNLOAD)
                // The export URL comes from the finished job info, not from the create result.
                Downloader(jobInfo.getUrl("export-android"), request.outputFile).run { percentage ->
                    updateUI { it.setProgress(percentage) }
                }

                updateStatus(ProcessStep.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(ProcessStep.ERROR, e)
            }
        }
        this.job = job

        return job
    }
}
