package app.valritra

import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.SplitData
import java.io.File
import kl.BuildersKt
import rg.b_2
import um.q1_2
import util.arrays.w_2

class SplitPdfTool: AbstractTool<SplitData>() {
    private var job10: q1_2? = null

    override fun release() {
        super.release()
        try {
            job10?.cancel()
            job10 = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(request: SplitData): q1_2 {
        updateStatus(CREATE)
        val j = BuildersKt.c(block = {
            try {
                updateStatus(WAIT)
                // Unlike the other tools this opens the file through M0 with a second argument
                // from og.b_2.h().
                val originalPdf = b_2.M0(File(request.filePath), og.b_2.h())
                val resultPdf = b_2()

                // Pages are copied in the order w_2.Z yields them; an index out of range fails the
                // whole split with ERROR.
                w_2.Z(request.selectedPages).forEach {
                    resultPdf.a(originalPdf.p(it))
                }

                updateStatus(DOWNLOAD)
                resultPdf.b1(File(request.toFilePath))

                try {
                    originalPdf.close()
                    resultPdf.close()
                } catch (_: Exception) {
                }

                updateStatus(FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ERROR)
            }
        })
        job10 = j
        return j
    }

}
