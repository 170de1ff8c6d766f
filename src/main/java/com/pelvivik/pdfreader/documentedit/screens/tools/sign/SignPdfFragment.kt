/*
 * Lets the user place signature images on page previews of a PDF and hands the placements to a
 * signing tool. setupViews asks the service for page thumbnails at screen width, and showPreviews
 * gives them to SignContainerView and to a horizontal page strip, which the container callback
 * keeps in sync. A picked signature image comes back through the activity result, is decoded and
 * added as a sticker. Done turns the stickers into SignItems, gives them to a SignPdfTool stored
 * under a string key, and opens the confirm screen. Both tool keys are shared with onDestroyView,
 * which releases them.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools.sign

import android.animation.Animator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import animation.AlphaAnimator
import app.convert.ConfirmSignPdfFragment
import app.dialog3.ColorPickerDialog
import app.dialog3.ConfirmDialog
import app.pdf.watermark.GenerateThumbnailData
import app.pdf.watermark.ProcessStep
import app.pdf.watermark.SignPdfData
import app.valritra.SignPdfTool
import app.valritra.ThumbnailPdfTool
import app.prefs.DisposableUtils
import app.prefs.ToastUtils
import app.prefs.isGone
import app.ui.BitmapUtils
import app.ui.adapters.HorizontalPageAdapter
import androidx.core.content.ContextCompat
import com.artifex.sonui.MainApp
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.pelvivik.pdfreader.documenteditor.R
import devtools.ToolBaseFragment
import kotlin.io.nameWithoutExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.ProgressListener
import edit.EditableView
import java.io.File

class SignPdfFragment : ToolBaseFragment() {
    override fun getScreenName() = "SignPDFFragment"

    companion object {
        /**
         * The "data" key must match the one sourceFile reads.
         */
        fun newInstance(filePath: String) = SignPdfFragment().apply {
            arguments = bundleOf("data" to filePath)
        }
    }

    /**
     * Each accessor looks the view up again on every call and yields null once the view is gone,
     * so every ?. call on them does nothing after onDestroyView.
     */
    private val toolbar get() = view?.findViewById<MaterialToolbar>(R.id.toolbar_fragments)
    private val signContainer get() = view?.findViewById<SignContainerView>(R.id.signContainerView)
    private val pagesContainer get() = view?.findViewById<View>(R.id.pages_container)
    private val recyclerView get() = view?.findViewById<RecyclerView>(R.id.recycler_view_pages)
    private val fabAdd get() = view?.findViewById<View>(R.id.fabAdd)
    private val lnToolbar get() = view?.findViewById<View>(R.id.ln_toolbar)
    private val loadingView get() = view?.findViewById<View>(R.id.loading_view)
    private val btnColor get() = view?.findViewById<View>(R.id.btn_color)
    private val btnCopy get() = view?.findViewById<MaterialButton>(R.id.btn_copy)
    private val btnDone get() = view?.findViewById<MaterialButton>(R.id.btn_done)
    private val vColor get() = view?.findViewById<ImageView>(R.id.vColor)
    private val vColorStroke get() = view?.findViewById<View>(R.id.vColorStroke)
    /**
     * Read once from the arguments on first use and then cached for the fragment's lifetime.
     */
    private val sourceFile by lazy { File(arguments?.getString("data").orEmpty()) }

    private var adapter: HorizontalPageAdapter? = null
    /**
     * Holds only the latest image decode; it is cancelled before a new one starts and in
     * onDestroyView.
     */
    private var loadJob: Job? = null
    private var animator: Animator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sign_pdf, container, false)
    }

    override fun setupViews() {
        runOnService { service ->
            if (isGone) return@runOnService
            // This key is the same one onDestroyView uses to release the thumbnail tool; the
            // thumbnail width passed is the display width in pixels.
            service.start(
                "SIGN_PREVIEW_PDF_TOOL_KEY",
                GenerateThumbnailData(
                    sourceFile.absolutePath,
                    MainApp.getAppContext().resources.displayMetrics.widthPixels
                ) { pages -> showPreviews(pages) },
                object : ProgressListener {
                    override fun onProgress(progress: Float) = Unit
                    override fun onStatusChanged(status: ProcessStep, e: Exception?) {
                        // Progress is ignored; only the ERROR status reacts, by offering to leave
                        // the screen.
                        if (status == ProcessStep.ERROR) showErrorDialog()
                    }
                }
            )
        }
    }

    override fun bindViews(v: View) {
        toolbar?.apply {
            title = sourceFile.nameWithoutExtension
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            // onMenuItemClick returns false, so no menu item is consumed here.
            setOnMenuItemClickListener(::onMenuItemClick)
            DisposableUtils.applyToolbarTint(this, ContextCompat.getColor(requireContext(), R.color.color_toolbar_inv))
        }
        fabAdd?.setOnClickListener {
            resultLauncher.launch(ListSignActivity.createIntent(requireContext()))
        }
        btnColor?.setOnClickListener {
            ColorPickerDialog(
                requireContext(),
                null, { color: String -> onColorSelected(color) }
            ).show()
        }
        btnCopy?.setOnClickListener { signContainer?.copySignature() }
        btnDone?.setOnClickListener { doAddSign() }
        // A page index from the container selects and scrolls the page strip. A sticker change
        // switches the toolbar mode, where a null entry means nothing is selected and the colour
        // falls back to 0.
        signContainer?.setCallback(object : SignContainerView.StickerListener {
            override fun onPageSelected(index: Int) {
                adapter?.setSelectedPosition(index)
                recyclerView?.scrollToPosition(index)
            }

            override fun onStickerChanged(entry: EditableView?) {
                updateToolbarMode(entry != null, entry?.getTintColor() ?: 0)
            }
        })
    }

    override fun onDestroyView() {
        animator?.cancel()
        animator = null
        // Both tools are looked up with getOrNull, so a key that was never created is skipped
        // rather than created.
        runOnService {
            it.getOrNull<ThumbnailPdfTool>("SIGN_PREVIEW_PDF_TOOL_KEY")?.release()
            it.getOrNull<SignPdfTool>("SIGN_PDF_TOOL_KEY")?.release()
        }
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarColor(R.color.color_pdf, false)
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is started, as the
     * Activity Result API requires. Only RESULT_OK forwards the returned Uri; a cancelled pick
     * does nothing.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) loadSignImage(result.data?.data)
    }

    // Decodes the picked signature image off the main flow, then adds it as a sticker on the main thread.
    private fun loadSignImage(uri: Uri?) {
        if (uri == null) return
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The Uri's path is passed as the image location; a null bitmap ends the coroutine
                // without adding a sticker.
                val bitmap = BitmapUtils.loadScreenSized(MainApp.getAppContext(), uri.path) ?: return@launch
                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the image was decoding.
                    if (isGone) return@withContext
                    signContainer?.addSignSticker(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showPreviews(items: List<Bitmap>) {
        if (isGone) return
        setLoading(false)
        signContainer?.setData(items)
        // The first call creates the adapter, whose click scrolls the container to that page.
        // Later calls reuse it with the new pages. The adapter is assigned to the RecyclerView
        // each time.
        adapter?.setPages(items) ?: run {
            adapter = HorizontalPageAdapter(items) { position ->
                signContainer?.scrollToPage(position)
            }
        }
        recyclerView?.adapter = adapter
        animator?.cancel()
        // Fades the container and page strip from 0 to 1 over 300 ms. Any earlier fade is
        // cancelled first so two animators do not run at once.
        animator = AlphaAnimator.animateAlpha(
            duration = 300L,
            originAlpha = 0f,
            endAlpha = 1f,
            signContainer,
            pagesContainer
        )
    }

    private fun doAddSign() {
        setLoading(true)
        // Each sticker's page, bitmap, translation, scale, rotation and tint are captured at click
        // time. A missing container gives an empty list and the toast below.
        val signItems = signContainer?.stickers?.map {
            SignPdfData.SignItem(
                it.page,
                it.bitmap,
                it.translatePointF,
                it.scale,
                it.rotate,
                it.getTintColor()
            )
        }.orEmpty()

        if (signItems.isEmpty()) {
            setLoading(false)
            ToastUtils.showShortToast(requireContext(), getString(R.string.text_empty_sign))
            return
        }
        // Loading is cleared inside the service callback. The sign list is set on the tool under
        // the signing key before the confirm fragment opens with the same source path.
        runOnService {
            setLoading(false)
            it.getOrCreate("SIGN_PDF_TOOL_KEY", SignPdfTool())?.apply {
                setSigns(signItems)
                openFragment { ConfirmSignPdfFragment.newInstance(sourceFile.absolutePath) }
            }
        }
    }

    /**
     * While a sticker is selected, the colour/copy toolbar replaces the add button and Done, and
     * the title changes. With nothing selected, the file name title comes back.
     */
    private fun updateToolbarMode(isSelect: Boolean, color: Int) {
        if (isSelect) {
            lnToolbar?.isVisible = true
            fabAdd?.isVisible = false
            toolbar?.setTitle(R.string.text_add_signuature)
            updateColorPreview(color)
            btnDone?.isVisible = false
        } else {
            lnToolbar?.isVisible = false
            fabAdd?.isVisible = true
            toolbar?.title = sourceFile.nameWithoutExtension
            btnDone?.isVisible = true
        }
    }

    private fun onMenuItemClick(item: MenuItem) = false

    private fun showErrorDialog() {
        if (isGone) return
        // The dialog cannot be cancelled and has no cancel button, so its only way out is
        // continue, which goes back.
        val dialog = ConfirmDialog(requireContext())
        dialog.setTitle(R.string.text_error_title)
        dialog.setMessageRes(R.string.request_messages_status_error)
        dialog.setCancelable(false)
        dialog.setListener(object : ConfirmDialog.Listener {
            override fun onContinue() {
                if (isGone) return
                requireActivity().onBackPressed()
            }
            override fun onCancel() = Unit
        })
        dialog.setShowCancel(false)
        dialog.show()
    }

    private fun setLoading(isLoading: Boolean) {
        loadingView?.isVisible = isLoading
    }

    /**
     * A colour of 0 means no tint: the icon is shown, the background is cleared and the stroke is
     * hidden. Any other value fills a circle, so 0xFFFF0000 shows a red dot with its stroke ring.
     */
    private fun updateColorPreview(color: Int) {
        val imagePreview = vColor ?: return
        if (color == 0) {
            imagePreview.setImageResource(R.drawable.sodk_editor_icon_text_background_color)
            imagePreview.backgroundTintList = null
            imagePreview.setBackgroundResource(0)
            vColorStroke?.isVisible = false
            return
        }
        imagePreview.setImageResource(0)
        imagePreview.setBackgroundResource(R.drawable.bg_circle)
        imagePreview.backgroundTintList = ColorStateList.valueOf(color)
        vColorStroke?.isVisible = true
    }

    /**
     * Color.parseColor turns strings such as "#FF0000" into 0xFFFF0000 and throws
     * IllegalArgumentException on an unknown format. The parsed colour goes to both the preview
     * and the container's signature colour.
     */
    private fun onColorSelected(color: String) {
        updateColorPreview(Color.parseColor(color))
        signContainer?.setSignColor(Color.parseColor(color))
    }
}
