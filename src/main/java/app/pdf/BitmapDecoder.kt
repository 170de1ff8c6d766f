/*
 * Reads the whole stream into memory, measures the image in a bounds-only pass, picks a sample
 * size from the screen, then decodes the same bytes at that size.
 */
package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

/**
 * Decodes an image stream into a bitmap. With a context, images larger than twice the longest
 * side of the screen are decoded at a power-of-two reduction to keep memory in bounds.
 */
object BitmapDecoder {

    fun decode(context: Context?, stream: InputStream): Bitmap? {
        val bytes = stream.readBytes()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // Bounds of zero or less mean BitmapFactory could not read the data as an image, so null
        // is returned without a second decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        val metrics = context?.resources?.displayMetrics
        if (metrics != null) {
            val limit = 2 * maxOf(metrics.widthPixels, metrics.heightPixels)
            // Doubles until the longest side fits: on a 1080x2400 screen the limit is 4800, so a
            // 10000x6000 image goes from 1 to 2 (10000 > 4800), then to 4 (5000 > 4800), then
            // stops at 2500.
            while (limit > 0 && maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > limit) {
                sampleSize *= 2
            }
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }
}
