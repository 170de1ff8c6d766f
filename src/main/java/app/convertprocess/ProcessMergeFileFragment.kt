/*
 * A process screen that builds a MergeData job from its arguments. When done, it either returns
 * the merged file to a caller waiting for a result or opens the success screen for it. Both input
 * and output show the PDF icon.
 */
package app.convertprocess

import androidx.core.os.bundleOf
import app.pdf.watermark.MergeData
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import formats.FileFormat
import java.io.File
import ui.success.SuccessToolsFileFragment

/**
 * Merges the files in "filePaths", in that order, into the PDF at "toFilePath".
 */
class ProcessMergeFileFragment : ProcessConvertFragment() {

    private val files by lazy {
        // Missing arguments give an empty list, and a missing target path gives File("").
        arguments?.getStringArrayList("filePaths").orEmpty().map { File(it) }
    }
    private val toFile by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }

    companion object {
        fun newInstance(filePaths: List<String>, toFilePath: String): ProcessMergeFileFragment {
            val fragment = ProcessMergeFileFragment()
            // The paths are copied into an ArrayList so the bundle holds its own list, which
            // getStringArrayList reads back.
            fragment.arguments = bundleOf(
                "filePaths" to ArrayList(filePaths),
                "toFilePath" to toFilePath
            )
            return fragment
        }
    }

    override fun getProcessor(): MergeData {
        return MergeData(files, toFile)
    }

    override fun onProcessFinished() {
        if (isResultReady()) {
            finishWithFilePath(toFile.absolutePath)
        } else {
            openFragment {
                SuccessToolsFileFragment.newInstance(toFile.absolutePath, FileFormat.PDF)
            }
        }
    }

    override fun getFileType(): FileFormat {
        return FileFormat.PDF
    }

    override fun getFromIconRes(): Int {
        return FileIconType.PDF.iconRes2
    }

    override fun getToIconRes(): Int {
        return FileIconType.PDF.iconRes2
    }

    override fun getScreenName(): String {
        return "ProcessMergeFileFragment"
    }
}
