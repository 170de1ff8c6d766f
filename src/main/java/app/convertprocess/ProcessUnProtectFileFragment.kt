/*
 * Mirrors the protect screen for removing a password. The same four arguments go to
 * UnprotectFileData, and its output path is then shown on a success screen with the stored format.
 * Finishing always opens that screen, and cancel and toolbar handling stay with the base class.
 */
package app.convertprocess

import androidx.core.os.bundleOf
import app.pdf.watermark.UnprotectFileData
import app.prefs.FileUtils
import formats.FileFormat
import java.io.File
import ui.success.SuccessToolsFileFragment

class ProcessUnProtectFileFragment : ProcessConvertFragment() {
    private val file by lazy {
        File(arguments?.getString("filePath") ?: "")
    }
    private val toFile by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }
    private val format by lazy {
        // The non-null cast depends on newInstance having stored a format.
        arguments?.getSerializable("format") as FileFormat
    }

    private val password by lazy {
        // This is empty when absent and is passed unchanged to the processor as the password to
        // remove with.
        arguments?.getString("password") ?: ""
    }

    companion object {
        fun newInstance(
            filePath: String, toFilePath: String, format: FileFormat, password: String
        ): ProcessUnProtectFileFragment {
            val fragment = ProcessUnProtectFileFragment()
            fragment.arguments = bundleOf(
                "filePath" to filePath,
                "toFilePath" to toFilePath,
                "password" to password,
                "format" to format
            )
            return fragment
        }
    }

    override fun getProcessor(): UnprotectFileData {
        return UnprotectFileData(
            file.absolutePath,
            toFile.absolutePath,
            password,
            format,
        )
    }

    override fun onProcessFinished() {
        openFragment {
            SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
        }
    }

    /**
     * Reports the requested format, not one derived from either file's extension.
     */
    override fun getFileType(): FileFormat {
        return format
    }

    override fun getFromIconRes(): Int {
        return FileUtils.fileType(file).iconRes2
    }

    override fun getToIconRes(): Int {
        return FileUtils.fileType(toFile).iconRes2
    }

    override fun getScreenName(): String {
        return "ProcessUnProtectFileFragment"
    }

}
