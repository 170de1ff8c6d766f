/*
 * Exports chosen pages of a PDF to another format in two stages. PDFBox copies the pages into a
 * temporary file under the app's files directory. A nested ConvertTool then converts that file to
 * the target path, and its progress and status changes are passed on to this tool's listeners, so
 * they see its CREATE to FINISH sequence. The temporary file is deleted once that job has ended or
 * failed.
 */
package app.valritra

import utils.launchJob as launch
import app.pdf.watermark.ConvertData
import app.pdf.watermark.ExportEditPdfContentData
import app.pdf.watermark.ProcessStep
import progress.ProgressListener as ProgressCallback
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlin.collections.sorted

class ExportEditPdfTool : AbsDevelopmentTools<ExportEditPdfContentData>() {
    private var workJob: Job? = null
    private var convertTool: ConvertTool? = null

    /**
     * Also releases the nested ConvertTool, which cancels its own upload, convert or download
     * coroutine.
     */
    override fun release() {
        super.release()
        try {
            workJob?.cancel()
            workJob = null
            convertTool?.release()
            convertTool = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(data: ExportEditPdfContentData): Job {
        updateStatus(ProcessStep.CREATE)
        workJob = launch {
            // With no context the coroutine returns here, after CREATE and with no further status.
            val file = File(context?.filesDir ?: return@launch, "tmp/tmp_pdf_content.pdf")
            file.parentFile?.takeIf {
                !it.exists()
            }?.mkdirs()
            try {
                updateStatus(ProcessStep.WAIT)

                // Copy the selected pages into a temporary document, then convert it
                val doc1 = PDDocument.load(File(data.filePath))
                val doc2 = PDDocument()
                try {
                // Sorting gives ascending page order whatever the selection order and keeps
                // duplicates; for example, selection [3, 0] yields page index 0, then 3.
                data.selectedPages.sorted().forEach { page ->
                    doc2.addPage(doc1.getPage(page))
                }
                if (file.exists())
                    file.delete()
                file.createNewFile()
                doc2.save(file)
                } finally {
                try {
                    doc1.close()
                    doc2.close()
                } catch (ex: Exception) {
                }
                }

                val tool = ConvertTool().withCallback(object : ProgressCallback {
                    override fun onProgress(progress: Float) {
                        updateUI { it.onProgress(progress) }
                    }

                    override fun onStatusChanged(status: ProcessStep, error: Exception?) {
                        updateStatus(status, error)
                    }
                })
                convertTool = tool
                // Waiting here keeps the finally block from deleting the temporary file while the
                // nested tool is still uploading it.
                joinAll(
                    tool.execute(
                        ConvertData(
                            file,
                            File(data.toFilePath),
                            data.format
                        )
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ProcessStep.ERROR)
            } finally {
                if (file.exists())
                    file.delete()
            }
        }
        return workJob!!
    }

}
