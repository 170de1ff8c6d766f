/*
 * Password-protects a PDF with PDFBox and writes the result to a second path. The whole file is
 * read into memory, encrypted with a 128-bit key and saved, while the status moves through CREATE,
 * WAIT, DOWNLOAD and FINISH. Each run is padded so it lasts at least waitTimeMillis, and any
 * exception is printed and reported as ERROR.
 */
package app.valritra

import utils.launchJob as launchCoroutine
import app.pdf.watermark.ProcessStep
import app.pdf.watermark.ProtectFileData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.File

class ProtectPdfTool : AbsDevelopmentTools<ProtectFileData>() {
    private var workJob: Job? = null
    /**
     * Minimum length of one run, in milliseconds (10 seconds).
     */
    private val waitTimeMillis: Long = 10000
    override fun release() {
        super.release()
        try {
            workJob?.cancel()
            workJob = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(data: ProtectFileData): Job {
        updateStatus(ProcessStep.CREATE)
        return launchCoroutine {
            try {
                val startTime = System.currentTimeMillis()
                updateStatus(ProcessStep.WAIT)
                com.tom_roush.pdfbox.pdmodel.PDDocument.load(File(data.filePath).readBytes()).also { doc ->
                    try {
                    val hFont = com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission()
                    // data.password fills both password arguments, and the same hFont permission
                    // object is passed here and assigned again to permissions below.
                    val props = com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy(
                        data.password,
                        data.password,
                        hFont
                    ).apply {
                        encryptionKeyLength = 128
                        permissions = hFont
                    }
                    doc.protect(props)
                    updateStatus(ProcessStep.DOWNLOAD)
                    doc.save(File(data.toFilePath))
                    } finally {
                    try {
                        doc.close()
                    } catch (ex: Exception) {
                    }
                    }
                }.also {
                    // keep the run going for at least waitTimeMillis
                    val duration = System.currentTimeMillis() - startTime
                    // Example: if the work took 3,200 ms, remainingTime is 6,800 and the coroutine
                    // suspends that long; a 12,000 ms run gives a negative value and no delay.
                    val remainingTime = waitTimeMillis - duration
                    if (remainingTime > 0) {
                        updateStatus(ProcessStep.WAIT)
                        delay(remainingTime)
                    }
                }
                updateStatus(ProcessStep.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(ProcessStep.ERROR)
            }
        }.apply {
            workJob = this
        }
    }
}
