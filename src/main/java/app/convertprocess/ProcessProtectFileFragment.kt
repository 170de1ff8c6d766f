/*
 * Runs password protection of one file. The path, output path, password and format come from the
 * arguments and go to ProtectFileData, and on finish a success screen opens for the output file
 * with the same format. This fragment has no isResultReady() branch, so finishing always opens
 * that screen, and cancel and toolbar color stay as the base class defines them.
 */
package app.convertprocess

import androidx.core.os.bundleOf
import app.pdf.watermark.ProtectFileData
import app.prefs.FileUtils
import formats.FileFormat
import java.io.File
import ui.success.SuccessToolsFileFragment

class ProcessProtectFileFragment : ProcessConvertFragment() {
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
        // A missing password argument becomes an empty string rather than null.
        arguments?.getString("password") ?: ""
    }

    companion object {
        fun newInstance(
            filePath: String, toFilePath: String, format: FileFormat, password: String
        ): ProcessProtectFileFragment {
            val fragment = ProcessProtectFileFragment()
            fragment.arguments = bundleOf(
                "filePath" to filePath,
                "toFilePath" to toFilePath,
                "password" to password,
                "format" to format
            )
            return fragment
        }
    }

    /**
     * Both paths go to the processor as absolute strings.
     */
    override fun getProcessor(): ProtectFileData {
        return ProtectFileData(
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
        return "ProcessProtectFileFragment"
    }
}
