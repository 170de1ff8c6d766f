/*
 * Merges several files through a remote job in four reported stages. It creates the job from the
 * data's graph, uploads each file to its numbered import task, waits on the merge task, then
 * downloads the export task's output to the target file. The launched coroutine is kept in workJob
 * so release can cancel it. Any exception is printed and reported as the ERROR step with the
 * exception attached.
 */
package app.valritra

import tasks.DownloadTask
import tasks.UploadTask
import tasks.WaitTask
import utils.launchJob as launchCoroutine
import app.pdf.watermark.MergeData
import app.pdf.watermark.JobStatus
import app.pdf.watermark.ProcessStep
import kotlinx.coroutines.Job

class MergePdfTool : AbsDevelopmentTools<MergeData>() {
    private var workJob: Job? = null
    override fun release() {
        super.release()
        try {
            workJob?.cancel()
            workJob = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(data: MergeData): Job {
        updateStatus(ProcessStep.CREATE)
        return launchCoroutine {
            try {
                var cloudJob = apiClient.createJob(data.buildGraph()).data
                    ?: throw Exception("null data")
                jobId = cloudJob.id
                updateStatus(ProcessStep.UPLOAD)
                data.files().forEachIndexed { i, file ->
                    UploadTask(file, cloudJob.task("import-android-$i")).run()
                    // Progress is the percentage of files uploaded so far: with 3 files, finishing
                    // index 1 gives (1 + 1) / 3 * 100 ≈ 66.7.
                    updateUI { it.updateProgress((i + 1f) / data.files().size * 100.0f) }
                }
                updateStatus(ProcessStep.WAIT)
                WaitTask(apiClient, cloudJob.task("merge-android")).run()
                // The job is fetched again after waiting so its status can be checked; a missing
                // id, missing data or ERROR status each stop the run before the download stage.
                cloudJob = apiClient.getJob(cloudJob.id ?: throw Exception("error wait job"))
                    ?.data
                    ?.takeIf { it.status != JobStatus.ERROR }
                    ?: throw Exception("error wait job")
                updateStatus(ProcessStep.DOWNLOAD)
                DownloadTask(cloudJob.task("export-android"), data.toFile()).download { progress ->
                    updateUI { it.updateProgress(progress) }
                }
                updateStatus(ProcessStep.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ProcessStep.ERROR, ex)
            }
        }.apply {
            workJob = this
        }
    }
}
