package app.valritra

import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.SplitData
import java.io.File
import utils.launchJob
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.Job
import kotlin.collections.sorted

class SplitPdfTool: AbsDevelopmentTools<SplitData>() {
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

    override fun execute(request: SplitData): Job {
        updateStatus(CREATE)
        val j = launchJob(block = {
            try {
                updateStatus(WAIT)
                // Unlike the other tools this opens the file through load with a second argument
                // from MemoryUsageSetting.setupMainMemoryOnly().
                val originalPdf = PDDocument.load(File(request.filePath), com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly())
                val resultPdf = PDDocument()
                try {

                // Pages are copied in the order sorted() yields them; an index out of range fails the
                // whole split with ERROR.
                request.selectedPages.sorted().forEach {
                    resultPdf.addPage(originalPdf.getPage(it))
                }

                updateStatus(DOWNLOAD)
                resultPdf.save(File(request.toFilePath))
                } finally {
                try {
                    originalPdf.close()
                    resultPdf.close()
                } catch (_: Exception) {
                }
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
