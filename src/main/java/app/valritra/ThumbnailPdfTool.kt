/*
 * Renders each page of a PDF into a bitmap with the platform PdfRenderer and passes the list to
 * the data's onData callback. The result is cached together with the file path, so a repeat call
 * for the same path returns the cached bitmaps without reopening the file. release recycles the
 * bitmaps and clears the path, and renderPages reads from the same cache.
 */
package app.valritra

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import utils.launchJob as launchCoroutine
import app.pdf.watermark.GenerateThumbnailData
import app.pdf.watermark.ProcessStep
import kotlinx.coroutines.Job
import java.io.File
import kotlin.math.roundToInt

class ThumbnailPdfTool : app.valritra.AbsDevelopmentTools<GenerateThumbnailData>() {
    private var outputPath = ""
    private var workJob: Job? = null
    private var thumbnails: List<Bitmap> = listOf()
    override fun release() {
        super.release()
        try {
            workJob?.cancel()
            workJob = null
            // Recycling frees each bitmap's pixel memory right away; the isRecycled check stops a
            // bitmap from being recycled twice.
            thumbnails.forEach {
                if (!it.isRecycled) it.recycle()
            }
            thumbnails = listOf()
            outputPath = ""

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun execute(data: GenerateThumbnailData) = launchCoroutine {
        updateStatus(ProcessStep.CREATE)
        if (data.filePath == outputPath && thumbnails.isNotEmpty()) {
            updateUI { data.onData(thumbnails) }
            updateStatus(ProcessStep.FINISH)
            return@launchCoroutine
        }
        var fd: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        try {
            updateStatus(ProcessStep.WAIT)
            fd = ParcelFileDescriptor.open(File(data.filePath), ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(fd)
            val output = mutableListOf<Bitmap>()
            for (i in 0..<renderer.pageCount) {
                val page = renderer.openPage(i)
                try {
                    val wh = listOf(page.width, page.height)
                    // The page is fitted inside a reqSize square and keeps its aspect ratio: a
                    // 600×800 page with reqSize 200 gets min(0.333, 0.25) = 0.25, so the bitmap is
                    // 150×200.
                    val scale = if (data.reqSize <= 0) {
                        1f
                    } else {
                        minOf(
                            data.reqSize.toFloat() / wh[0],
                            data.reqSize.toFloat() / wh[1]
                        )
                    }
                    Bitmap.createBitmap(
                        (scale * wh[0]).roundToInt(),
                        (scale * wh[1]).roundToInt(),
                        Bitmap.Config.ARGB_8888
                    ).apply {
                        val matrix = Matrix()
                        matrix.setScale(scale, scale)
                        // The matrix applies the same scale while drawing, so the whole page fills
                        // the smaller bitmap instead of being cropped.
                        page.render(this, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }.let { output.add(it) }
                } catch (ex: Throwable) {
                    // a page that fails to render is left out
                }
                page.close()
            }
            // A skipped page leaves output shorter than pageCount, so the indexes of later pages
            // shift down.
            thumbnails = output
            outputPath = data.filePath
            updateUI { data.onData(output) }
            updateStatus(ProcessStep.FINISH)
        } catch (ex: Exception) {
            ex.printStackTrace()
            updateStatus(ProcessStep.ERROR)
        } finally {
            fd?.close()
            renderer?.close()
        }
    }.apply { workJob = this }

    fun renderPages(filter: List<Int> = listOf()) = if (filter.isEmpty()) {
        thumbnails
    } else {
        // Repeated indexes are dropped and out-of-range ones are ignored: with three thumbnails,
        // filter [2, 2, 5, 0] returns the bitmaps at 2 and 0, in that order.
        filter.distinct().mapNotNull { i -> thumbnails.getOrNull(i) }
    }
}
