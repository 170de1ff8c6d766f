/*
 * Drives the conversion of a list of image URI strings into one output file. The URIs, output path
 * and format come from the arguments, getProcessor passes them to ConvertMultipleImagesData, and
 * the finish, cancel and toolbar hooks branch on isResultReady(). Because there is no single input
 * file, the source icon is the fixed image icon and the toolbar uses the image category color.
 */
package app.convertprocess

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.pdf.watermark.ConvertMultipleImagesData
import app.prefs.FileUtils
import app.document.model.FileCategory
import com.google.android.material.appbar.MaterialToolbar
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import formats.FileFormat
import java.io.File
import ui.success.SuccessToolsFileFragment

class ProcessConvertMultipleImagesFileFragment : ProcessConvertFragment() {

    private val imageUris by lazy {
        // With no list stored, an empty list reaches the processor.
        arguments?.getStringArrayList("data") ?: emptyList()
    }

    private val toFile by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }
    private val format by lazy {
        arguments?.getSerializable("format") as FileFormat
    }

    companion object {
        fun newInstance(
            imageUrisString: List<String>,
            toFilePath: String,
            format: FileFormat
        ): ProcessConvertMultipleImagesFileFragment {
            val fragment = ProcessConvertMultipleImagesFileFragment()
            fragment.arguments = bundleOf(
                "data" to ArrayList(imageUrisString),
                "toFilePath" to toFilePath,
                "format" to format
            )
            return fragment
        }
    }

    override fun getProcessor(): ConvertMultipleImagesData {
        // Unlike the single-file converter, this passes the output to the processor as an absolute
        // path string.
        return ConvertMultipleImagesData(imageUris, toFile.absolutePath, format)
    }

    override fun onProcessFinished() {
        if (isResultReady()) {
            finishWithFilePath(toFile.absolutePath)
        } else {
            openFragment {
                SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
            }

        }
    }

    override fun getStatusName(): String {
        // Overrides the base status name with a key specific to converting multiple images.
        return "convert_multiple_images"
    }

    override fun applyToolbarColor(toolbar: MaterialToolbar, view: TextView?) {
        if (isResultReady()) {
            val colorBg = ContextCompat.getColor(requireContext(), FileCategory.IMAGE.colorRes)
            toolbar.setBackgroundColor(colorBg)
            applyScreenMode(colorBg, false)
        } else {
            super.applyToolbarColor(toolbar, view)
        }
    }

    override fun getFileType(): FileFormat {
        return format
    }

    override fun getFromIconRes(): Int {
        return FileIconType.IMAGE.iconRes2
    }

    override fun getToIconRes(): Int {
        return FileUtils.fileType(toFile).iconRes2
    }

    override fun cancelProcess() {
        // A ready result means the work is done, so cancel closes the whole activity instead of
        // running the base cancel.
        if (isResultReady()) {
            requireActivity().finish()
        } else {
            super.cancelProcess()
        }
    }

    override fun getScreenName(): String {
        return "ProcessConvertMultipleImagesFileFragment"
    }

}
