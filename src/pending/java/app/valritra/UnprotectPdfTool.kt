package app.valritra

import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.UnprotectFileData
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import kl.BuildersKt
import rg.b_2
import um.q1_2
import um.r0_2

class UnprotectPdfTool : AbstractTool<UnprotectFileData>() {
    private var job11: q1_2? = null
    private val delayMillis = 10_000L

    override fun release() {
        super.release()
        try {
            job11?.cancel()
            job11 = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(request: UnprotectFileData): q1_2 {
        updateStatus(CREATE)
        val j = BuildersKt.c(block = {
            try {
                val startTime = System.currentTimeMillis()
                updateStatus(WAIT)
                // A wrong password reports ERROR with InvalidPasswordException so the caller can
                // tell it apart; other load failures report plain ERROR.
                val pdf = try {
                    b_2.y0(File(request.filePath), request.password)
                } catch (ex: Exception) {
                    if (ex is InvalidPasswordException) {
                        updateStatus(ERROR, ji.developmenttools.tools.InvalidPasswordException)
                    } else {
                        updateStatus(ERROR)
                    }
                    // Leaves the coroutine block early, skipping the minimum delay and FINISH.
                    return@c
                }

                // d1(true) runs only when D() is true; otherwise the document is saved as loaded.
                if (pdf.D()) pdf.d1(true)

                updateStatus(DOWNLOAD)
                pdf.b1(File(request.toFilePath))

                try {
                    pdf.close()
                } catch (_: Exception) {
                }

                // Keep the task running for at least delayMillis
                val elapsed = System.currentTimeMillis() - startTime
                // Pads a successful run to delayMillis, e.g. a 3000 ms save waits a further 7000
                // ms before FINISH.
                val remaining = delayMillis - elapsed
                if (remaining > 0) {
                    updateStatus(WAIT)
                    r0_2.a(remaining)
                }
                updateStatus(FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ERROR)
            }
        })
        job11 = j
        return j
    }

}
