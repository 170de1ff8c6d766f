/*
 * Lets the user pick a document category for the current tool, gets a file in that category and
 * hands it to the screen for that tool. Images come from the gallery activity and other categories
 * from SelectFileFragment, while the toolbar menu opens the system content picker. Picked URIs are
 * copied into a local file on an Rx io thread, then showToolFragment chooses the next step from
 * getTool(). Printing skips that step and runs a coroutine that checks whether a PDF is
 * password-protected before opening the printer. Both the Rx disposables and printJob are released
 * in onDestroyView.
 */
package documenttype.select

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.fenlavex.FenlaVexFragment
import app.convert.ConfirmOptimizeFileFragment
import app.convert.ConfirmWatermarkFileFragment
import app.dialog.PrintPasswordErrorDialog
import app.dialog3.ConfirmDialog
import app.document.model.FileCategory
import formats.FileFormat
import app.imagepdf.ui.ImagePdfFragment
import app.pdf.PdfFileUtility
import permissions.IntentChecker
import app.prefs.ActivityLauncher
import app.prefs.FileUtils
import app.ui.MediaInfoHelper
import com.artifex.sonui.editor.PdfPrinter
import com.google.android.material.appbar.MaterialToolbar
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity
import com.pelvivik.pdfreader.documentedit.screens.ocr.gallery.GalleryActivity
import com.pelvivik.pdfreader.documenteditor.R
import devtools.PdfTool
import devtools.ToolBaseFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectDocumentTypeFragment : ToolBaseFragment() {

    private var adapter: DocumentTypeAdapter? = null
    /**
     * Holds the one running print check; printDocument cancels any earlier job before starting a
     * new one, and onDestroyView cancels it too.
     */
    private var printJob: Job? = null

    /**
     * The launchers are registered as fields because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleGalleryResult(result)
        }

    private val filePickLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            processPickedUri(uri)
        }

    /**
     * The picker opens only if permission is granted; a denial does nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The picker accepts any MIME type; copyPickedFile checks the type afterwards.
                filePickLauncher.launch("*/*")
            }
        }

    override fun getScreenName(): String = "SelectDocumentFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_select_document_type, container, false)

    override fun bindViews(view: View?) {
        view?.findViewById<MaterialToolbar>(R.id.toolbar)?.apply {
            setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.menuPick) {
                    launchFilePicker()
                }
                // Returning true marks every menu click as handled, including items other than
                // menuPick.
                true
            }
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun setupViews() {
        val categories = when (getTool()) {
            // Optimize and watermark offer only PDF and image categories, which matches the
            // formats in getAllowedFileTypes.
            PdfTool.OPTIMIZE, PdfTool.WATERMARK -> listOf(FileCategory.PDF, FileCategory.IMAGE)
            else -> FileCategory.all()
        }
        val fileAdapter = DocumentTypeAdapter(categories).apply {
            setOnItemClickListener { _, _, item ->
                when (item) {
                    FileCategory.IMAGE -> {
                        // Passes an empty list and a flag that is true only for the CONVERT tool.
                        GalleryActivity.launchForPick(
                            galleryLauncher,
                            requireActivity(),
                            arrayListOf(),
                            getTool() == PdfTool.CONVERT
                        )
                    }
                    else -> {
                        openFragment {
                            // The second argument is true only for PRINT; the chosen path goes to
                            // showToolFragment, just as a picked file does.
                            SelectFileFragment.newInstance(item, getTool() == PdfTool.PRINT) { path ->
                                showToolFragment(path)
                            }
                        }
                    }
                }
            }
        }
        adapter = fileAdapter
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = fileAdapter
    }

    private fun handleGalleryResult(result: ActivityResult) {
        // A cancelled result or one with no intent is ignored.
        if (result.resultCode != Activity.RESULT_OK || result.data == null) {
            return
        }

        result.data?.getStringArrayListExtra("list_data")
            ?.takeIf { it.isNotEmpty() }
            ?.let { pickedUris ->
                if (pickedUris.size > 1) {
                    showMergeFragment(pickedUris)
                } else {
                    pickedUris.firstOrNull()?.let { uri ->
                        processPickedUri(Uri.parse(uri))
                    }
                }
            }
    }

    private fun processPickedUri(uri: Uri?) {
        if (uri == null) {
            return
        }

        // Loading is shown here; the success branch and the error branch both hide it.
        showLoading(true)
        Single.fromCallable {
            copyPickedFile(uri)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                showLoading(false)
                showToolFragment(file.absolutePath)
            }, { error ->
                if (error is IllegalArgumentException) {
                    showErrorDialog()
                }
                error.printStackTrace()
                showLoading(false)
            }).also(disposables::add)
    }

    // Content URIs that are not plain paths are copied into a local file first.
    private fun copyPickedFile(uri: Uri): File {
        // The convert cache is cleared on every pick, before anything is copied into it.
        FileUtils.clearConvertsCache(requireContext())

        var file: File? = null
        val path = uri.toString()
        file = File(path)

        if (!file.exists()) {
            val mediaInfo = MediaInfoHelper.INSTANCE.queryMediaInfo(requireContext(), uri)
            if (mediaInfo != null) {
                var displayName = File(mediaInfo.name ?: "").name
                // Example: name "report" with ext "pdf" gives "report.pdf", while a name of
                // "report.pdf" is kept unchanged.
                if (File(displayName).extension.isBlank()) {
                    displayName += ".${mediaInfo.ext ?: ""}"
                }

                file = FileUtils.getConvertFile(requireContext(), displayName)

                val allowedFileTypes = getAllowedFileTypes()
                // Lowercasing lets "SCAN.JPG" match as "jpg".
                val ext = file.extension.lowercase(Locale.ROOT)

                // The type is checked before copying, so nothing is written for an unsupported
                // file.
                if (!FileFormat.isSupported(allowedFileTypes, ext)) {
                    throw IllegalArgumentException("Not support type")
                } else {
                    FileUtils.copyStream(
                        requireContext().contentResolver.openInputStream(uri),
                        file
                    )
                }
            } else {
                file = null
            }
            if (file == null){
                // Reached when the media query returns null; the generic exception reaches the
                // error branch and only gets logged.
                throw Exception("doResultPickFile is null")
            }
        }
        return file
    }

    private fun getAllowedFileTypes(): List<FileFormat> {
        return when (getTool()) {
            PdfTool.OPTIMIZE, PdfTool.WATERMARK -> {
                listOf(FileFormat.JPG, FileFormat.PDF)
            }
            else -> {
                // Tools other than optimize and watermark accept every FileFormat value.
                FileFormat.values().toList()
            }
        }
    }

    private fun showFileDialog(path: String) {
        PrintPasswordErrorDialog(
            requireActivity(),
            File(path)
        ) { file ->
            // "Unlock PDF" starts the unlock tool on the file, so its result screen is the unlock tool's.
            DevelopmentToolsActivity.startWithFile(requireActivity(), PdfTool.UNPROTECT_PDF, file)
        }.show()
    }

    private fun showToolFragment(inputPath: String) {
        // PRINT returns early because printing opens the printer instead of pushing a tool
        // fragment.
        val fragment: ToolBaseFragment = when (getTool()) {
            PdfTool.OPTIMIZE -> ConfirmOptimizeFileFragment.newInstance(inputPath)
            PdfTool.WATERMARK -> ConfirmWatermarkFileFragment.newInstance(inputPath)
            PdfTool.PRINT -> {
                printDocument(inputPath)
                return
            }

            else -> {
                FenlaVexFragment.newInstance(inputPath)
            }
        }

        openFragment { fragment }
    }

    /**
     * More than one picked image is used only by CONVERT; other tools do nothing with the list.
     */
    private fun showMergeFragment(list: List<String>) {
        when (getTool()) {
            PdfTool.CONVERT -> {
                openFragment { ImagePdfFragment.newInstance(list) }
            }
            else -> {
            }
        }
    }

    private fun showErrorDialog() {
        val toolType = getTool()
        val dialog = ConfirmDialog(requireContext())
        dialog.setTitle(R.string.text_error_title)
        // Falls back to the generic message when there is no tool or its notSupportedRes is 0.
        dialog.setMessageRes(toolType?.notSupportedRes?.takeIf { it != 0 } ?: R.string.text_not_support_type_convert)
        dialog.setShowCancel(false)
        dialog.show()
    }

    private fun launchFilePicker() {
        // Below Android 12 the picker first needs the permission from IntentChecker; from Android
        // 12 on it opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (IntentChecker.hasPermission(requireContext())) {
                filePickLauncher.launch("*/*")
            } else {
                IntentChecker.requestPermission(permissionLauncher)
            }
        } else {
            filePickLauncher.launch("*/*")
        }
    }

    private fun openEditor(absolutePath: String) {
        // The printer is started with an empty callback, so nothing happens here when it finishes.
        PdfPrinter.create(requireActivity(), File(absolutePath)).start {
        }
    }

    override fun onDestroyView() {
        // The job is cancelled and the disposables cleared before super, so background work
        // started by this screen does not reach a destroyed view.
        printJob?.cancel()
        printJob = null
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar colour is applied again each time the screen
        // returns.
        applyStatusBarColor(R.color.color_toolbar_bg, true)
    }

    private fun printDocument(absolutePath: String) {
        showLoading(true)
        printJob?.cancel()
        // Runs in the view lifecycle scope on the IO dispatcher, so the job also ends when the
        // view is destroyed.
        printJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (ActivityLauncher.isFragmentInactive(this@SelectDocumentTypeFragment)) {
                return@launch
            }

            // Files that are not PDFs go straight to the printer; PDFs are first read on IO to see
            // whether they are password-protected.
            when(FileUtils.getFileIconType(File(absolutePath)) != FileIconType.PDF) {
                true -> {
                    withContext(Dispatchers.Main) {
                        // Checked again on the main thread because the fragment can become
                        // inactive while the IO work runs.
                        if (ActivityLauncher.isFragmentInactive(this@SelectDocumentTypeFragment)) {
                            return@withContext
                        }
                        showLoading(false)
                        openEditor(absolutePath)
                    }
                }
                else -> {
                    val isPassword = PdfFileUtility.isProtected(File(absolutePath))
                    withContext(Dispatchers.Main) {
                        // Same check after the protection read, before any UI is touched.
                        if (ActivityLauncher.isFragmentInactive(this@SelectDocumentTypeFragment)) {
                            return@withContext
                        }
                        showLoading(false)
                        // A protected PDF opens the password dialog, which can start the unlock
                        // tool, instead of the printer.
                        if (isPassword) {
                            showFileDialog(absolutePath)
                        } else {
                            openEditor(absolutePath)
                        }
                    }
                }
            }
        }
    }

    companion object {
    }
}
