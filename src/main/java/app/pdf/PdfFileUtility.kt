package app.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PdfFileUtility {

    /**
     * Writes a copy of [file] to [outputFile] with its protection removed.
     * Uses the supplied [password] to open the input document.
     *
     * Returns true if successful.
     */
    fun decryptToFile(
        file: File?,
        outputFile: File,
        password: String
    ): Boolean {
        if (file == null) return false
        return try {
            val doc = com.tom_roush.pdfbox.pdmodel.PDDocument.load(file, password)

            // 1. Drop the protection if the document has any
            if (doc.isEncrypted) {
                doc.setAllSecurityToBeRemoved(true)
            }

            // 2. Serialize to disk
            doc.save(outputFile)

            doc.close()
            true
        } catch (e: Exception) {
            // Any exception gives false, and doc is not closed on that path.
            false
        }
    }

    /**
     * Renders the first page of [file] into a bitmap that fits within [sizePx] and passes it
     * to [onResult] on the main thread.
     * Returns null (after calling [onResult] with null) if the file is missing.
     */
    fun getThumbnailAsync(
        scope: CoroutineScope,
        file: File?,
        sizePx: Int,
        onResult: (Bitmap?) -> Unit
    ): Job? {
        if (file == null || !file.exists()) {
            onResult(null)
            return null
        }

        return scope.launch(Dispatchers.IO) {
            var fd: ParcelFileDescriptor? = null
            var renderer: PdfRenderer? = null

            try {
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                renderer = PdfRenderer(fd)

                renderer.openPage(0).use { page ->
                    val w = page.width.toFloat()
                    val h = page.height.toFloat()

                    // Scale so longest side == sizePx
                    val scale = (sizePx / maxOf(w, h))
                    val targetW = (w * scale).roundToInt()
                    val targetH = (h * scale).roundToInt()

                    val bmp = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)

                    // Build scale matrix (uniform)
                    val matrix = Matrix().apply {
                        setScale(scale, scale)
                    }

                    // Render page into bmp
                    page.render(
                        bmp,
                        null,                      // no destination rect; use matrix
                        matrix,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                    )

                    // The bitmap is handed over through a separate coroutine on Main, so the IO
                    // work finishes without waiting for the callback.
                    scope.launch(Dispatchers.Main) { onResult(bmp) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The descriptor is closed before the renderer, the reverse of the order they were
                // opened in.
                fd?.close()
                renderer?.close()
            }
        }
    }

    fun isProtected(file: File?): Boolean {
        if (file == null) return false
        return try {
            val doc = com.tom_roush.pdfbox.pdmodel.PDDocument.load(file, com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly())
            val protectedFlag = doc.isEncrypted
            doc.close()
            protectedFlag
        } catch (e: Exception) {
            // A file that cannot be opened reports true, so unreadable and password-locked files
            // are handled the same way.
            true // treat "can't read" as locked
        }
    }

    fun checkPassword(
        scope: CoroutineScope,
        file: File?,
        password: String,
        onResult: (Boolean) -> Unit
    ): Job {
        // This runs on the dispatcher of scope, not IO, so the open happens wherever scope runs.
        return scope.launch {
            try {
                com.tom_roush.pdfbox.pdmodel.PDDocument.load(file, password).close()
                scope.launch(Dispatchers.Main) { onResult(true) }
            } catch (e: Exception) {
                // Any exception, including one from a null file, reports false.
                scope.launch(Dispatchers.Main) { onResult(false) }
            }
        }
    }

    fun isProtectedAsync(
        scope: CoroutineScope,
        file: File?,
        onResult: (Boolean) -> Unit
    ): Job {
        // isProtected runs on the dispatcher of scope; only the callback moves to Main.
        return scope.launch {
            val result = isProtected(file)
            scope.launch(Dispatchers.Main) { onResult(result) }
        }
    }

}
