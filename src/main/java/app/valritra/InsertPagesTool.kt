package app.valritra

import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.SaveEditPdfContentData
import java.io.File
import utils.launchJob
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.Job

class InsertPagesTool: AbsDevelopmentTools<SaveEditPdfContentData>() {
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

    override fun execute(request: SaveEditPdfContentData): Job {
        updateStatus(CREATE)
        // The job is stored in workJob so release() can cancel it; status moves CREATE, WAIT,
        // DOWNLOAD, FINISH, or ERROR on any exception.
        val j = launchJob(block = {
            try {
                updateStatus(WAIT)

                val originalPdf = PDDocument.load(File(request.originalFilePath).readBytes())
                val editedPdf = PDDocument.load(File(request.editedFilePath))
                val resultPdf = PDDocument()
                try {

                // Pages before the edited one
                for (i in 0 until request.page) {
                    resultPdf.addPage(originalPdf.getPage(i))
                }

                // The edited pages take the place of the page at request.page
                for (i in 0 until editedPdf.numberOfPages) {
                    resultPdf.addPage(editedPdf.getPage(i))
                }

                // Pages after the edited one
                for (i in request.page + 1 until originalPdf.numberOfPages) {
                    resultPdf.addPage(originalPdf.getPage(i))
                }

                updateStatus(DOWNLOAD)
                // The result overwrites the original file while originalPdf is still open, and the
                // documents are closed only after this save.
                resultPdf.save(File(request.originalFilePath))
                } finally {
                try {
                    resultPdf.close()
                    originalPdf.close()
                    editedPdf.close()
                } catch (_: Exception) { }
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
