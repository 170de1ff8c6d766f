/*
 * Runs on the IO dispatcher through the shared transfer client, and run is the same call. The
 * steps go in a fixed order: take the URL, stream the body into the part file, check the length,
 * then rename.
 */
package tasks

import app.task.TaskResponse
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import utils.HttpClients

/**
 * Downloads the first result file of an export task into a file. The bytes go to a ".part" file
 * beside it that replaces the file only once complete, so a failed download leaves the file as it
 * was. Progress goes to the callback in percent.
 */
class DownloadTask(private val task: TaskResponse, private val file: File) {

    suspend fun download(progress: (Float) -> Unit = {}) = withContext(Dispatchers.IO) {
        // Only the first result file is fetched. A task with no result, no files or a null URL
        // stops here, before any file is touched.
        val url = task.result?.files?.firstOrNull()?.url
            ?: throw IllegalStateException("no result file in task ${task.name}")
        val request = Request.Builder().url(url).get().build()
        val part = File(file.absolutePath + ".part")
        file.absoluteFile.parentFile?.mkdirs()
        try {
            HttpClients.transfer.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("download failed: HTTP ${response.code}")
                val body = response.body ?: throw IllegalStateException("download failed: no body")
                // contentLength is -1 when the server sends no length. In that case progress is
                // never reported and the short-body check below is skipped.
                val total = body.contentLength()
                var read = 0L
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n == -1) break
                            output.write(buffer, 0, n)
                            read += n
                            // For 4096 of 16384 bytes, the callback gets 25.0.
                            if (total > 0) progress(read * 100f / total)
                        }
                    }
                }
                // Catches a connection that closed early, which the read loop would otherwise
                // treat as a normal end of stream.
                if (total > 0 && read < total) throw IOException("download ended after $read of $total bytes")
            }
            // Reached only after the stream and the length check succeed, so the target is
            // replaced by a complete file or not at all.
            if (!part.renameTo(file)) throw IOException("cannot replace $file")
        } finally {
            // After a successful rename the part file no longer exists. On any failure it is
            // deleted, so the next attempt starts empty.
            if (part.exists()) part.delete()
        }
    }

    suspend fun run(progress: (Float) -> Unit = {}) = download(progress)
}
