/*
 * Stamps signature bitmaps onto the pages of a PDF in a background job. setSigns stores the items;
 * execute then loads the file at filePath, draws each item on its page and saves the result to
 * toFilePath. For each item, widthScale converts screen pixels into page units, renderSign draws
 * the scaled, rotated and tinted bitmap, and scalePosition moves the item's screen position into
 * the same units. Status goes CREATE, WAIT, DOWNLOAD, FINISH, or ERROR on any exception, and
 * release cancels the stored job.
 */
package app.valritra

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import app.pdf.watermark.ProcessStep.*
import app.pdf.watermark.SignPdfData
import app.pdf.watermark.SignPdfData.SignItem
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.File
import utils.launchJob
import kotlin.math.roundToInt
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import kotlinx.coroutines.Job

class SignPdfTool: AbsDevelopmentTools<SignPdfData>()  {
    /**
     * The job reads this list when its loop starts, so items must be set through setSigns before
     * execute is called.
     */
    private var signs: List<SignItem> = emptyList()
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

    /**
     * Ratio of page width to screen width in pixels: a 612-wide mediaBox on a 1080-pixel screen
     * gives about 0.567. It falls back to 1 when there is no context, the screen width is 0, or
     * the page size is null or has zero width.
     */
    private fun widthScale(pageSize: PDRectangle?): Float {
        val baseWidth = context
            ?.resources
            ?.displayMetrics
            ?.widthPixels
            ?: 0

        return if (
            baseWidth > 0 &&
            pageSize != null &&
            pageSize.width != 0f
        ) {
            pageSize.width / baseWidth
        } else {
            1f
        }
    }
    private fun renderSign(
        sign: SignItem,
        scale: Float
    ): Bitmap {

        // Output size is the source size times both scales, rounded: a 200 by 100 bitmap with
        // sign.scale 1.5 and scale 0.5 gives 150 by 75.
        val w =
            (sign.bitmap.width *
                    sign.scale *
                    scale
                    ).roundToInt()

        val h =
            (sign.bitmap.height *
                    sign.scale *
                    scale
                    ).roundToInt()

        val bitmap =
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

        val canvas =
            Canvas(bitmap)

        val matrix =
            Matrix().apply {
                // Scaling comes first and rotation second, about the center of the output bitmap,
                // so the already scaled image is the one that turns.
                postScale(
                    sign.scale * scale,
                    sign.scale * scale
                )
                postRotate(
                    sign.rotation,
                    w / 2f,
                    h / 2f
                )
            }

        canvas.drawBitmap(
            sign.bitmap,
            matrix,
            null
        )

        // Tint the drawn sign with its color
        val paint =
            Paint().apply {
                // SRC_IN keeps each drawn pixel's alpha and replaces its color with sign.color;
                // the bitmap is then drawn back over itself through this filter.
                colorFilter =
                    PorterDuffColorFilter(
                        sign.color,
                        PorterDuff.Mode.SRC_IN
                    )
            }

        canvas.drawBitmap(
            bitmap,
            0f,
            0f,
            paint
        )

        return bitmap
    }

    /**
     * Uses the same factor as the image size, so position and size stay in one unit system.
     */
    private fun scalePosition(
        sign: SignItem,
        scale: Float
    ): PointF =
        PointF(
            sign.position.x *
                    scale,

            sign.position.y *
                    scale
        )

    override fun execute(request: SignPdfData): Job {
        updateStatus(CREATE)
        val j = launchJob(block = {
            try {
                updateStatus(WAIT)
                val signFilePath = request.filePath
                val pdf = PDDocument.load(File(signFilePath).readBytes())
                try {

                // A pageIndex outside the document throws, which ends the whole job with ERROR and
                // saves nothing.
                signs.forEach { sign ->

                    val page = pdf.getPage(sign.pageIndex)

                    val scale =
                        widthScale(page.mediaBox)

                    val bitmap =
                        renderSign(
                            sign = sign,
                            scale = scale
                        )

                    val pos =
                        scalePosition(
                            sign = sign,
                            scale = scale
                        )

                    val img =
                        LosslessFactory.createFromImage(
                            pdf,
                            bitmap
                        )

                    // APPEND keeps the page's existing content; the two flags compress the new
                    // stream and reset the graphics context, so earlier page state does not shift
                    // the image.
                    PDPageContentStream(
                        pdf,
                        page,
                        PDPageContentStream.AppendMode.APPEND,
                        true,
                        true
                    ).use {

                        // PDF y grows upward from the bottom, so the top-left screen y is flipped:
                        // with page height 792, pos.y 100 and image height 75, the image's lower
                        // edge sits at 617.
                        it.drawImage(
                            img,
                            pos.x,
                            page
                                .mediaBox
                                .height -
                                    pos.y -
                                    img.height
                        )
                    }
                }
                updateStatus(DOWNLOAD)
                pdf.save(File(request.toFilePath))
                } finally {
                try {
                    pdf.close()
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

    fun getSigns(): List<SignItem> = signs

    fun setSigns(signs: List<SignItem>) {
        this.signs = signs
    }

}
