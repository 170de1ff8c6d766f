/*
 * Opens a password-protected PDF in a background job, removes its security if it is encrypted and
 * saves the result to toFilePath, reporting CREATE, WAIT, DOWNLOAD, then FINISH. A wrong password
 * ends with ERROR plus a specific payload. A successful run lasts at least delayMillis in total.
 */
package app.valritra

import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.UnprotectFileData
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import utils.launchJob
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class UnprotectPdfTool : AbsDevelopmentTools<UnprotectFileData>() {
    private var workJob: Job? = null
    private val delayMillis = 10_000L

    override fun release() {
        super.release()
        try {
            workJob?.cancel()
            workJob = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(request: UnprotectFileData): Job {
        updateStatus(CREATE)
        val j = launchJob(block = {
            try {
                val startTime = System.currentTimeMillis()
                updateStatus(WAIT)
                val pdf = try {
                    PDDocument.load(File(request.filePath), request.password)
                } catch (ex: Exception) {
                    // Only a wrong password gets the extra payload; any other load failure reports
                    // plain ERROR. The early return skips both the save and the minimum wait.
                    if (ex is InvalidPasswordException) {
                        updateStatus(ERROR, ji.developmenttools.tools.InvalidPasswordException.INSTANCE)
                    } else {
                        updateStatus(ERROR)
                    }
                    return@launchJob
                }

                try {
                // setAllSecurityToBeRemoved(true) runs only when isEncrypted() is true; otherwise the document is saved as loaded.
                if (pdf.isEncrypted) pdf.setAllSecurityToBeRemoved(true)

                updateStatus(DOWNLOAD)
                pdf.save(File(request.toFilePath))
                } finally {
                try {
                    pdf.close()
                } catch (_: Exception) {
                }
                }

                // Keep the task running for at least delayMillis
                val elapsed = System.currentTimeMillis() - startTime
                // If loading and saving took 3,000 ms, remaining is 7,000, so the job reports WAIT
                // again and delays that long; at 10,000 ms or more it finishes at once.
                val remaining = delayMillis - elapsed
                if (remaining > 0) {
                    updateStatus(WAIT)
                    // Cancelling through release during this delay throws a cancellation
                    // exception, which the catch below reports as ERROR.
                    delay(remaining)
                }
                updateStatus(FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ERROR)
            }
        })
        workJob = j
        return j
    }

}
