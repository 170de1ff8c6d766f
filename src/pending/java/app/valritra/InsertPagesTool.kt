package app.valritra

import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.SaveEditPdfContentData
import java.io.File
import kl.BuildersKt
import rg.b_2
import um.q1_2

class InsertPagesTool: AbstractTool<SaveEditPdfContentData>() {
    private var job8: q1_2? = null

    override fun release() {
        super.release()
        try {
            job8?.cancel()
            job8 = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(request: SaveEditPdfContentData): q1_2 {
        updateStatus(CREATE)
        // The job is stored in job8 so release() can cancel it; status moves CREATE, WAIT,
        // DOWNLOAD, FINISH, or ERROR on any exception.
        val j = BuildersKt.c(block = {
            try {
                updateStatus(WAIT)

                val originalPdf = b_2.W(File(request.originalFilePath))
                val editedPdf = b_2.W(File(request.editedFilePath))
                val resultPdf = b_2()

                // Pages before the edited one
                for (i in 0 until request.page) {
                    resultPdf.a(originalPdf.p(i))
                }

                // The edited pages take the place of the page at request.page
                for (i in 0 until editedPdf.o()) {
                    resultPdf.a(editedPdf.p(i))
                }

                // Pages after the edited one
                for (i in request.page + 1 until originalPdf.o()) {
                    resultPdf.a(originalPdf.p(i))
                }

                updateStatus(DOWNLOAD)
                // The result overwrites the original file while originalPdf is still open, and the
                // documents are closed only after this save.
                resultPdf.b1(File(request.originalFilePath))

                try {
                    resultPdf.close()
                    originalPdf.close()
                    editedPdf.close()
                } catch (_: Exception) { }

                updateStatus(FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ERROR)
            }
        })
        job8 = j
        return j
    }

}
