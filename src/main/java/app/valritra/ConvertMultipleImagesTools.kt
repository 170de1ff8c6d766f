/*
 * Builds a PDF on the device from a list of images and saves it to toFilePath. Each decodable
 * image gets its own page. Each entry in imageUris is opened as a file path if that file exists,
 * and otherwise as a content URI through the context's ContentResolver. Status moves CREATE, WAIT,
 * FINISH, or ERROR without the exception, and no remote API call is made.
 */
package app.valritra

import android.graphics.Bitmap
import android.net.Uri
import app.pdf.BitmapDecoder
import app.pdf.watermark.ConvertMultipleImagesData
import app.pdf.watermark.ProcessStep
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Job
import utils.launchJob

class ConvertMultipleImagesTools : AbsDevelopmentTools<ConvertMultipleImagesData>() {
    private var convertJob: Job? = null

    override fun release() {
        super.release()
        try {
            convertJob?.cancel()
            convertJob = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(request: ConvertMultipleImagesData): Job {
        val job = launchJob {
            // Unlike CompressTools, CREATE is reported inside the launched coroutine.
            updateStatus(ProcessStep.CREATE)
            try {
                updateStatus(ProcessStep.WAIT)
                val document = PDDocument()
                try {
                request.imageUris.forEach { uri ->
                    if (File(uri).exists()) {
                        val file = File(uri)
                        FileInputStream(file)
                    } else {
                        // If context is null or the resolver returns no stream, use is skipped and
                        // the image leaves no page.
                        context?.contentResolver?.openInputStream(Uri.parse(uri))
                    }?.use { stream ->
                        var bitmap: Bitmap? = null
                        try {
                            // A decode failure leaves bitmap null, so the image is skipped without
                            // ending the loop.
                            bitmap = BitmapDecoder.decode(context, stream)
                        } catch (ignore: Exception) {
                        }
                        // Zero-width or zero-height bitmaps are skipped, so no empty page is
                        // added.
                        bitmap?.takeIf { it.width > 0 && it.height > 0 }?.let {
                            // One point per pixel: a 1200×800 bitmap gives a 1200×800-point page,
                            // about 16.7×11.1 inches at 72 points per inch.
                            val page: PDPage = PDPage(PDRectangle(it.width.toFloat(), it.height.toFloat())).also {
                                document.addPage(it)
                            }
                            // Stores the pixels without lossy compression. The image is drawn at
                            // the origin at full size, so it exactly fills its page.
                            val image = LosslessFactory.createFromImage(document, it)
                            PDPageContentStream(document, page).use {
                                it.drawImage(image, 0f, 0f)
                            }
                        }
                    }
                }
                // If no image was decoded, a document with no pages is still saved.
                document.save(File(request.toFilePath))
                } finally {
                // Closes the document whether or not saving succeeds. Any exception then reaches
                // the outer catch.
                document.close()
                }
                updateStatus(ProcessStep.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(ProcessStep.ERROR)
            }
        }
        convertJob = job
        return job
    }
}
