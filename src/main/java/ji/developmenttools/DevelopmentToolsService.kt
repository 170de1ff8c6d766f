/*
 * Keeps long-running document tools alive across screens, each under a caller-chosen key in a map
 * the service owns. A screen binds through bind and gets the service in its callback. It then
 * calls start, which finds or creates the tool and gives it the service as context and the new
 * listener. start then either reports the current status or runs the tool. release, stop and
 * onDestroy release tools and remove them from the map.
 */
package ji.developmenttools

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import api.ApiSettings
import app.pdf.watermark.ConvertData
import app.pdf.watermark.ConvertMultipleImagesData
import app.pdf.watermark.ExportEditPdfContentData
import app.pdf.watermark.FixData
import app.pdf.watermark.GenerateThumbnailData
import app.pdf.watermark.MergeData
import app.pdf.watermark.OptimizeData
import app.pdf.watermark.ProcessStep
import app.pdf.watermark.ProtectFileData
import app.pdf.watermark.SaveEditPdfContentData
import app.pdf.watermark.SignPdfData
import app.pdf.watermark.SplitData
import app.pdf.watermark.TaskData
import app.pdf.watermark.UnprotectFileData
import app.pdf.watermark.WatermarkData
import app.valritra.AbsDevelopmentTools
import app.valritra.CompressTools
import app.valritra.ConvertMultipleImagesTools
import app.valritra.ConvertTool
import app.valritra.ExportEditPdfTool
import app.valritra.FixTool
import app.valritra.InsertPagesTool
import app.valritra.MergePdfTool
import app.valritra.ProtectPdfTool
import app.valritra.SignPdfTool
import app.valritra.SplitPdfTool
import app.valritra.ThumbnailPdfTool
import app.valritra.UnprotectPdfTool
import app.valritra.WatermarkTask
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import progress.ProgressListener

/**
 * Bound service that runs the tools. Each run is kept under a key, so a screen that comes back
 * finds its tool again: a tool still running only gets the new listener, any other is run again
 * with the new request.
 */
class DevelopmentToolsService : Service() {
    private val binder = LocalBinder()
    private val tools = HashMap<String, AbsDevelopmentTools<*>>()

    inner class LocalBinder : Binder() {
        fun getService(): DevelopmentToolsService = this@DevelopmentToolsService
    }

    override fun onCreate() {
        super.onCreate()
        // PDFBox on Android needs this loader set up before it reads fonts and other resources, so
        // it runs before any tool exists.
        PDFBoxResourceLoader.init(applicationContext)
        ApiSettings.init(this)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        releaseAll()
        super.onDestroy()
    }

    /**
     * Runs the tool for data under key and reports to listener.
     */
    fun start(key: String, data: TaskData, listener: ProgressListener) {
        // The data type picks the tool class only when the key is new; a later request under the
        // same key reuses the existing tool, whatever its data.
        @Suppress("UNCHECKED_CAST")
        val tool = tools.getOrPut(key) { createTool(data) } as AbsDevelopmentTools<TaskData>
        // Set on every call, since a reused tool may have been created for an earlier request.
        tool.context = this
        tool.setCallback(listener)
        when (val status = tool.status) {
            // These steps count as a run in progress: the listener gets the current step with a
            // null second argument and nothing is re-run. Any other step, including a finished or
            // failed one, runs the tool again with data.
            ProcessStep.CREATE, ProcessStep.UPLOAD, ProcessStep.WAIT, ProcessStep.DOWNLOAD ->
                listener.onStatusChanged(status, null)
            else -> tool.execute(data)
        }
    }

    /**
     * startTool and execute are aliases of start.
     */
    fun startTool(key: String, data: TaskData, listener: ProgressListener) = start(key, data, listener)

    fun execute(key: String, data: TaskData, listener: ProgressListener) = start(key, data, listener)

    fun getTool(key: String): AbsDevelopmentTools<*>? = tools[key]

    @Suppress("UNCHECKED_CAST")
    fun <T : AbsDevelopmentTools<*>> getOrNull(key: String): T? = tools[key] as? T

    /**
     * The tool under key, or tool, which is then kept under key.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AbsDevelopmentTools<*>> getOrCreate(key: String, tool: T): T {
        // If key is already taken, the passed tool is dropped and the kept one is returned; either
        // way it gets this service as context.
        val kept = tools.getOrPut(key) { tool } as T
        kept.context = this
        return kept
    }

    /**
     * IDLE is reported for a key with no tool.
     */
    fun getStatus(key: String): ProcessStep = tools[key]?.status ?: ProcessStep.IDLE

    fun release(key: String) {
        // Removed before release, so the key is free even if release throws.
        tools.remove(key)?.release()
    }

    /**
     * Ends every tool; the service itself ends when the last screen unbinds.
     */
    fun stop() {
        releaseAll()
        stopSelf()
    }

    private fun releaseAll() {
        // Every tool is released before the map is cleared, so a key started afterwards gets a new
        // tool.
        tools.values.forEach { it.release() }
        tools.clear()
    }

    /**
     * An unknown data type throws, and getOrPut in start then stores nothing under the key.
     */
    private fun createTool(data: TaskData): AbsDevelopmentTools<*> = when (data) {
        is ConvertData -> ConvertTool()
        is ConvertMultipleImagesData -> ConvertMultipleImagesTools()
        is MergeData -> MergePdfTool()
        is SplitData -> SplitPdfTool()
        is OptimizeData -> CompressTools()
        is WatermarkData -> WatermarkTask()
        is ProtectFileData -> ProtectPdfTool()
        is UnprotectFileData -> UnprotectPdfTool()
        is SignPdfData -> SignPdfTool()
        is FixData -> FixTool()
        is ExportEditPdfContentData -> ExportEditPdfTool()
        is SaveEditPdfContentData -> InsertPagesTool()
        is GenerateThumbnailData -> ThumbnailPdfTool()
        else -> throw IllegalArgumentException("no tool for $data")
    }

    companion object {
        /**
         * Binds the service to activity and hands it to onBound once connected; the activity
         * unbinds with the returned connection.
         */
        fun bind(activity: Activity, onBound: (DevelopmentToolsService) -> Unit): ServiceConnection {
            val connection = object : ServiceConnection {
                // Only a binder of this service's LocalBinder type reaches onBound; any other is
                // ignored.
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    (service as? LocalBinder)?.getService()?.let(onBound)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                }
            }
            // BIND_AUTO_CREATE starts the service if it is not running, and it stays up while any
            // connection remains bound.
            activity.bindService(Intent(activity, DevelopmentToolsService::class.java), connection, Context.BIND_AUTO_CREATE)
            return connection
        }
    }
}
