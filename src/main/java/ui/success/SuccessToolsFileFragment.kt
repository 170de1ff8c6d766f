/*
 * Shows the result screen after a PDF tool has produced a file, with actions to open, rename,
 * convert, share or delete that file. newInstance packs the output path and format into the
 * arguments. setupViews turns the "filePath" argument into the shared file field, which the open,
 * rename, share and delete actions read. A rename updates both the field and the argument, then
 * reruns setupViews to refresh the preview and texts. Colors are applied in onResume. Back,
 * toolbar navigation and a confirmed delete all finish the host activity.
 */
package ui.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.dialog3.ConfirmDialog
import app.dialog3.RenameDialog
import app.prefs.ActivityLauncher
import app.prefs.DisposableUtils
import app.prefs.FileUtils
import app.prefs.ReceivePrefs
import com.google.android.material.appbar.MaterialToolbar
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository
import com.pelvivik.pdfreader.documentedit.view.widget.CardFileView
import com.pelvivik.pdfreader.documenteditor.R
import devtools.PdfTool
import devtools.ToolBaseFragment
import devtools.FragmentLifecycleKt
import documenttype.select.SelectDocumentTypeFragment
import formats.FileFormat
import java.io.File

class SuccessToolsFileFragment : ToolBaseFragment() {

    /**
     * Replaced in setupViews from the "filePath" argument and again after each rename, so the
     * handlers must read this field rather than a copy taken earlier.
     */
    private var file: File = File("")
    /**
     * The argument is read on first access, which happens in applyThemeColors; if "format" is
     * absent, the non-null cast throws at that point.
     */
    private val format by lazy {
        arguments?.getSerializable("format") as FileFormat
    }

    /**
     * These getters look the view up on every access, so they return null before onCreateView and
     * after the view is destroyed; the ?. calls then do nothing.
     */
    private val toolbar: MaterialToolbar? get() = view?.findViewById(R.id.toolbar)
    private val titleBarText: TextView? get() = view?.findViewById(R.id.title_bar)
    private val filePathText: TextView? get() = view?.findViewById(R.id.tvFilePath)
    private val convertSuccessText: TextView? get() = view?.findViewById(R.id.tvConvertSuccess)
    private val cardFileView: CardFileView? get() = view?.findViewById(R.id.cardFile)

    override fun getScreenName(): String {
        return "SuccessToolsFileFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_success_convert_file, container, false)
    }

    override fun setupViews() {
        // setupViews also runs after every rename, so this count goes up once per rename as well
        // as once per screen setup.
        ReceivePrefs.incrementDevelopmentToolsCount(requireActivity())
        file = File(arguments?.getString("filePath") ?: "")
        cardFileView?.setPreviewData(file)
        cardFileView?.setTextSize(
            requireContext().applicationContext.resources.getDimension(R.dimen.text_size_14)
        )
        filePathText?.text = getString(
            R.string.text_format_convert_location,
            file.absoluteFile
        )
        convertSuccessText?.text = successMessage
    }

    /**
     * Rebuilt on each read from the current tool; if tool is null, text_empty stands in for the
     * done label.
     */
    private val successMessage: String
        get() {
            return getString(
                R.string.text_format_tools_success,
                getString(tool?.doneRes ?: R.string.text_empty)
            )
        }

    override fun bindViews(view: View?) {
        FragmentLifecycleKt.addBackPressCallback(this) { handleBack() }
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
        view?.findViewById<View>(R.id.btn_open)?.setOnClickListener { onOpenClick(it) }
        view?.findViewById<View>(R.id.btn_rename)?.setOnClickListener { onRenameClick(it) }
        // The convert button is visible only for PdfTool.CONVERT, but its click listener is
        // attached for every tool.
        view?.findViewById<View>(R.id.btn_convert)?.apply {
            visibility = if (tool == PdfTool.CONVERT)
                View.VISIBLE else View.GONE
            setOnClickListener { onConvertClick(it) }
        }
        view?.findViewById<View>(R.id.btn_share)?.setOnClickListener { onShareClick(it) }
        view?.findViewById<View>(R.id.btn_delete)?.setOnClickListener { onDeleteClick(it) }
    }

    override fun onDestroyView() {
        // Puts the status bar back to the toolbar background color as the view goes away, since
        // applyThemeColors may have tinted the screen with the format color.
        applyStatusBarColor(R.color.color_toolbar_bg, true)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Coloring runs here rather than in setupViews, so it is reapplied each time the fragment
        // returns to the foreground.
        applyThemeColors()
    }

    private fun applyThemeColors() {
        // For example, MERGE gives color_toolbar_bg with color_toolbar icons, while CONVERT gives
        // format.colorRes with color_toolbar_inv icons.
        val isCreatePdfType = tool == PdfTool.MERGE
                || tool == PdfTool.SPLIT
                || tool == PdfTool.WATERMARK
        val background = if (isCreatePdfType)
            ContextCompat.getColor(requireContext(), R.color.color_toolbar_bg) else ContextCompat.getColor(
            requireContext(), format.colorRes
        )
        val iconColor = if (isCreatePdfType)
            ContextCompat.getColor(requireContext(), R.color.color_toolbar) else ContextCompat.getColor(
            requireContext(), R.color.color_toolbar_inv
        )
        toolbar?.let { bar ->
            bar.setBackgroundColor(background)
            bar.setTitleTextColor(iconColor)
            titleBarText?.setTextColor(iconColor)
            DisposableUtils.applyColor(bar, iconColor)
        }

        view?.setBackgroundColor(background)
        applyScreenMode(background, isCreatePdfType)
    }

    companion object {
        /**
         * The keys "filePath" and "format" must match the ones read in setupViews and by the
         * format property.
         */
        fun newInstance(filePath: String, format: FileFormat): SuccessToolsFileFragment {
            val fragment = SuccessToolsFileFragment()
            fragment.arguments = bundleOf("filePath" to filePath, "format" to format)
            return fragment
        }
    }

    private fun handleBack() {
        closeActivity()
    }

    private fun closeActivity() {
        requireActivity().finish()
    }

    private fun onNavigationClick(view: View) {
        closeActivity()
    }

    private fun onOpenClick(view: View) {
        FileUtils.openFile(
            requireActivity(), file, 0, false
        )
    }

    private fun onRenameClick(view: View) {
        showRenameDialog()
    }

    private fun onConvertClick(view: View) {
        // The activity is opened by the fragment's class name, and this screen stays in place
        // underneath.
        ActivityLauncher.openActivity(
            requireActivity(),
            SelectDocumentTypeFragment::class.java.name
        )
    }

    private fun onShareClick(view: View) {
        FileUtils.shareFile(requireActivity(), file)
    }

    private fun onDeleteClick(view: View) {
        showDeleteDialog(file)
    }

    private fun showDeleteDialog(file: File) {
        val confirmDialog = ConfirmDialog(requireContext())
        confirmDialog.setTitle(R.string.text_delete_file)
        confirmDialog.setMessageRes(R.string.text_delete_file_message)
        confirmDialog.setIconRes(R.drawable.ic_dialog_delete)
        confirmDialog.setPositiveTextRes(R.string.suggest_ok)
        confirmDialog.listener = object : ConfirmDialog.Listener {
            override fun onContinue() {
                // The activity is finished right after this call returns, without waiting for the
                // move to the recycle bin.
                RecycleBinRepository.moveFileToRecycleBinAsync(
                    requireContext().applicationContext,
                    file
                )
                // close activity
                requireActivity().finish()
            }

            override fun onCancel() = Unit
        }
        confirmDialog.show()
    }

    private fun showRenameDialog() {
        val dialog = RenameDialog(requireContext(), file.name)
        dialog.setListener(object : RenameDialog.Listener {
            override fun onRenamed(name: String) {
                FileUtils.renameFileAsyncDefault(requireContext(), file, name)
                // The field points to the new sibling path as soon as the rename call returns, so
                // the refresh below shows the new name.
                file = FileUtils.resolveSibling(file, name)
                // setupViews reads the file from the arguments, so they take the new path.
                arguments?.putString("filePath", file.absolutePath)
                setupViews()
            }

            // A name counts as available only if no file with that name exists beside the current
            // file.
            override fun isNameAvailable(name: String?): Boolean = !FileUtils.resolveSibling(
                file,
                name ?: ""
            ).exists()
        })
        dialog.show()
    }
}
