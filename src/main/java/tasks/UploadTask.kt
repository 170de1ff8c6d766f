/*
 * Needs a task whose result carries an upload form with a URL, and runs on the IO dispatcher with
 * the shared transfer client; run is the same call. The multipart body is built first, then the
 * request is sent, and only its status is checked.
 */
package tasks

import app.task.TaskResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import utils.HttpClients

/**
 * Uploads a file to the form of an import task: each form parameter as a field, then the file
 * under "file". Progress goes to the callback in percent.
 */
class UploadTask(private val file: File, private val task: TaskResponse) {

    suspend fun upload(progress: (Float) -> Unit = {}) = withContext(Dispatchers.IO) {
        val form = task.result?.form ?: throw IllegalStateException("no upload form in task ${task.name}")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Null parameters add no fields, and the code goes straight on to the file part.
        form.parameters?.forEach { (key, value) -> body.addFormDataPart(key, value) }
        body.addFormDataPart("file", file.name, FileBody(file, progress))
        // A form without a URL throws here, after the body parts are built but before anything is
        // sent.
        val request = Request.Builder()
            .url(form.url ?: throw IllegalStateException("no upload url in task ${task.name}"))
            .post(body.build())
            .build()
        HttpClients.transfer.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("upload failed: HTTP ${response.code}")
        }
    }

    suspend fun run(progress: (Float) -> Unit = {}) = upload(progress)

    /**
     * The file's bytes, with the share already written reported after each chunk.
     */
    private class FileBody(private val file: File, private val progress: (Float) -> Unit) : RequestBody() {
        override fun contentType(): MediaType? = null

        // file.length() is 0 for a missing file, which also turns off progress in writeTo.
        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            file.source().use { source ->
                while (true) {
                    val read = source.read(sink.buffer, 8192L)
                    if (read == -1L) break
                    // Flushing after each chunk of up to 8192 bytes pushes the bytes on before
                    // progress is reported. The percentage therefore follows what has been written
                    // out, not what sits in the buffer.
                    sink.flush()
                    written += read
                    // For 8192 of 20000 bytes, the callback gets 40.96.
                    if (total > 0) progress(written * 100f / total)
                }
            }
        }
    }
}
