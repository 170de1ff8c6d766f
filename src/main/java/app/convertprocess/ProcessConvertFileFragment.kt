/*
 * Drives a single-file conversion screen built on ProcessConvertFragment. The source path, output
 * path and target format travel in the fragment arguments, getProcessor hands them to ConvertData,
 * and the icon, toolbar and finish hooks read the same lazily built values. When isResultReady()
 * is true, finishing returns the output path to the caller and cancelling closes the activity.
 * Otherwise a success screen opens, or the base class handles the cancel and the toolbar.
 */
package app.convertprocess

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.pdf.watermark.ConvertData
import app.prefs.FileUtils
import app.document.model.FileCategory
import com.google.android.material.appbar.MaterialToolbar
import formats.FileFormat
import java.io.File
import ui.success.SuccessToolsFileFragment

class ProcessConvertFileFragment : ProcessConvertFragment() {

    /**
     * A missing path argument yields File(""), so the getters that read this field still get an
     * object rather than null.
     */
    private val file by lazy {
        File(arguments?.getString("filePath") ?: "")
    }
    private val toFile by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }
    private val format by lazy {
        // The non-null cast depends on newInstance always storing a format.
        arguments?.getSerializable("format") as FileFormat
    }

    companion object {
        /**
         * The keys set here must match the ones the lazy fields read back.
         */
        fun newInstance(filePath: String, toFilePath: String, format: FileFormat): ProcessConvertFileFragment {
            val fragment = ProcessConvertFileFragment()
            fragment.arguments = bundleOf(
                "filePath" to filePath,
                "toFilePath" to toFilePath,
                "format" to format
            )
            return fragment
        }
    }

    override fun getProcessor(): ConvertData {
        return ConvertData(file, toFile, format)
    }

    override fun onProcessFinished() {
        // Both branches report toFile, the same file ConvertData was given as its output.
        if (isResultReady()) {
            finishWithFilePath(toFile.absolutePath)
        } else {
            openFragment {
                SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
            }
        }
    }

    override fun getFileType(): FileFormat {
        return format
    }

    override fun getFromIconRes(): Int {
        return FileUtils.fileType(file).iconRes2
    }

    override fun getToIconRes(): Int {
        return FileUtils.fileType(toFile).iconRes2
    }

    override fun applyToolbarColor(toolbar: MaterialToolbar, view: TextView?) {
        if (isResultReady()) {
            // Tint the toolbar with the color of the source file's category
            val colorBg = ContextCompat.getColor(requireContext(), FileCategory.fromFileIconType(FileUtils.fileType(file)).colorRes)
            toolbar.setBackgroundColor(colorBg)
            applyScreenMode(colorBg, false)
        } else {
            super.applyToolbarColor(toolbar, view)
        }
    }

    override fun cancelProcess() {
        if (isResultReady()) {
            requireActivity().finish()
        } else {
            super.cancelProcess()
        }
    }

    override fun getScreenName(): String {
        return "ProcessConvertFileFragment"
    }
}
