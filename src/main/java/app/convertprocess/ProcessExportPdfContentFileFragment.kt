/*
 * Exports selected pages of a document to another file through ExportEditPdfContentData, built
 * from the source path, output path, page list and a resolved format. Unlike the converters, it
 * never opens a success screen: finishing hands a result bundle back, and cancelling always closes
 * the activity. Both icons come from the source file.
 */
package app.convertprocess

import androidx.core.os.bundleOf
import app.pdf.watermark.ExportEditPdfContentData
import app.prefs.FileUtils
import formats.FileFormat
import java.io.File

class ProcessExportPdfContentFileFragment : ProcessConvertFragment() {
    private val file by lazy {
        File(arguments?.getString("filePath") ?: "")
    }
    private val toFile by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }
    private val pages by lazy {
        arguments?.getIntegerArrayList("pages") ?: emptyList()
    }

    private val format by lazy {
        // With no format given, the output path's extension names it, as the source's does in
        // getFileType.
        arguments?.getSerializable("format") as? FileFormat
            ?: FileFormat.fromExtension(toFile.extension) ?: FileFormat.DOCX
    }

    companion object {
        fun newInstance(
            filePath: String,
            pages: List<Int>,
            toFilePath: String,
            format: FileFormat?
        ): ProcessExportPdfContentFileFragment {
            val fragment = ProcessExportPdfContentFileFragment()
            fragment.arguments = bundleOf(
                "filePath" to filePath,
                "toFilePath" to toFilePath,
                "pages" to ArrayList(pages),
                "format" to format
            )
            return fragment
        }
    }

    override fun getProcessor(): ExportEditPdfContentData {
        return ExportEditPdfContentData(
            file.absolutePath,
            toFile.absolutePath,
            pages,
            format
        )
    }

    override fun getFileType(): FileFormat {
        // A source with an unrecognised extension is treated as PDF.
        return FileFormat.fromExtension(file.extension) ?: FileFormat.PDF
    }

    override fun getFromIconRes(): Int {
        return FileUtils.fileType(file).iconRes2
    }

    override fun getToIconRes(): Int {
        return FileUtils.fileType(file).iconRes2
    }

    override fun cancelProcess() {
        requireActivity().finish()
    }

    /**
     * The pages list must not be empty here, because min() has no value to return for an empty
     * list. For pages 4, 2, 7 the reported page is 2.
     */
    override fun onProcessFinished() {
        // Return the exported file together with the first selected page
        finishWithResult(
            bundleOf(
                "filePath" to toFile.absolutePath,
                "page" to pages.min()
            )
        )
    }

    override fun getScreenName(): String {
        return "ProcessExportPdfContentFileFragment"
    }
}
