/*
 * Lists the document files of one category from the shared FileRepository and lets the user pick
 * one for the current protect or unprotect tool. The category comes from the "type" argument set
 * by newInstance, and it drives the list contents, the toolbar colour and the titles. setupViews
 * registers the fragment as a repository listener. Each onChanged rereads the list off the main
 * thread and pushes it into one reused adapter. A tap runs a protection check on an IO thread and
 * then opens the next screen or shows a dialog. onDestroyView cancels both jobs and unregisters
 * the listener.
 */
package app.protect.select

import ne.AdsManager
import ads.manager.AdManager
import app.ads4.AdClickListener
import app.ads4.BannerAdType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdStyles
import app.ads2.AdUnitIds
import app.adconfig.BannerConfig
import app.config.RemoteConfigHelper
import app.convert.ConfirmProtectFileFragment
import app.convert.UnProtectFileFragment
import app.dialog3.ConfirmDialog
import app.document.model.FileCategory
import app.pdf.PdfFileUtility
import app.prefs.ActivityLauncher
import app.prefs.DisposableUtils
import app.prefs.ToastUtils
import app.ui.SearchHelper
import com.google.android.material.appbar.MaterialToolbar
import com.pelvivik.pdfreader.documentedit.adapter.FileAdsSelectorFileAdapter
import com.pelvivik.pdfreader.documentedit.repository.FileRepository
import com.pelvivik.pdfreader.documenteditor.R
import devtools.PdfTool
import devtools.ToolBaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import androidx.core.content.ContextCompat
import kotlin.io.nameWithoutExtension

class SelectDocumentFileWithProtectFragment : ToolBaseFragment(), FileRepository.ChangeListener {

    private var fileList: RecyclerView? = null
    private var contentContainer: View? = null
    private var adapter: FileAdsSelectorFileAdapter? = null

    private var loadingView: View? = null
    private var emptyView: View? = null
    private var toolbar: MaterialToolbar? = null

    private var searchHelper: SearchHelper? = null
    private var bannerController: AdManager? = null
    private var fileSyncJob: Job? = null
    private var searchJob: Job? = null

    /**
     * Read once from the arguments; a missing or non-FileCategory value gives null, which makes
     * filesForType empty and makes titles and colours fall back to text_empty and
     * color_toolbar_bg.
     */
    private val typeArgument: FileCategory? by lazy {
        arguments?.getSerializable("type") as? FileCategory
    }

    private val fileType: FileCategory?
        get() = typeArgument

    /**
     * Each read asks the repository again, so the result reflects its state at call time; for
     * example EXCEL returns excelFiles, and null or any category not listed here returns an empty
     * list.
     */
    private val filesForType: List<File>
        get() {
            return when (fileType) {
                FileCategory.WORD -> FileRepository.getInstance().wordFiles
                FileCategory.PDF -> FileRepository.getInstance().pdfFiles
                FileCategory.EXCEL -> FileRepository.getInstance().excelFiles
                FileCategory.PPT -> FileRepository.getInstance().powerPointFiles
                FileCategory.TXT -> FileRepository.getInstance().listTxtFile
                else -> emptyList()
            }
        }

    override fun getScreenName(): String {
        return "SelectDocumentFileWithProtectFragment"
    }

    /**
     * Used when the tool is PROTECT_PDF but the file is already protected; it has only an OK
     * button, and "/docs/report.pdf" shows as "report" in the message.
     */
    private fun showProtectDialog(path: String) {
        val dialog = ConfirmDialog(context)
        dialog.setTitleText(getString(R.string.text_protect_file, getString(fileType?.titleRes ?: R.string.text_empty)))
        dialog.setMessage(getString(R.string.format_text_file_is_protected, File(path).nameWithoutExtension))
        dialog.setIconRes(R.drawable.ic_dialog_lock)
        dialog.setPositiveTextRes(R.string.suggest_ok)
        dialog.setShowCancel(false)
        dialog.show()
    }

    /**
     * Counterpart for UNPROTECT_PDF when the chosen file is not protected, with the same
     * single-button layout.
     */
    private fun showUnprotectDialog(path: String) {
        val dialog = ConfirmDialog(context)
        dialog.setTitleText(getString(R.string.format_text_unlock_file, getString(fileType?.titleRes ?: R.string.text_empty)))
        dialog.setMessage(getString(R.string.format_text_file_is_unlocked, File(path).nameWithoutExtension))
        dialog.setIconRes(R.drawable.ic_dialog_lock)
        dialog.setPositiveTextRes(R.string.suggest_ok)
        dialog.setShowCancel(false)
        dialog.show()
    }

    /**
     * Does nothing unless both the view and the toolbar exist, so it must run after bindViews has
     * assigned the toolbar; queries typed before the adapter exists are dropped by the null-safe
     * call.
     */
    private fun setupSearch() {
        val fragmentView = view ?: return
        searchHelper = setupSearch(fragmentView, toolbar ?: return) { query -> adapter?.search(query) }
    }

    /**
     * A null adapter counts as zero items, so the empty view shows until the first list arrives.
     */
    private fun updateEmptyState() {
        if ((adapter?.getItemCount() ?: 0) > 0) {
            emptyView?.visibility = View.GONE
            contentContainer?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.VISIBLE
            contentContainer?.visibility = View.GONE
        }
    }

    /**
     * The listener added here is removed in onDestroyView; skipping it when there is no view keeps
     * onChanged from touching views that were never bound.
     */
    override fun setupViews() {
        if (view == null || this.isDetached) {
            return
        }
        FileRepository.getInstance().addListener(this)
    }

    override fun bindViews(fragmentRootView: View) {
        fileList = fragmentRootView.findViewById(R.id.rcv_fragment_file_list)
        contentContainer = fragmentRootView.findViewById(R.id.main_content_container)
        emptyView = fragmentRootView.findViewById(R.id.emptyView)
        loadingView = fragmentRootView.findViewById(R.id.loading_view)
        toolbar = fragmentRootView.findViewById(R.id.toolbar_fragments)
        // Apply color to the toolbar
       val bgColor = ContextCompat.getColor(requireContext(), fileType?.colorRes ?: R.color.color_toolbar_bg)
        toolbar?.setBackgroundColor(bgColor)
         toolbar?.setTitle(fileType?.titleRes ?: R.string.text_empty)
        DisposableUtils.setToolbarIconColor(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar_inv))
        // Called last because setupSearch returns early while the toolbar is still null.
        setupSearch()
    }

    /**
     * Runs only while the activity exists and is not finishing; the previous sync job is cancelled
     * so an older file list cannot land after a newer one.
     */
    override fun onChanged() {
        if (activity != null && !(activity?.isFinishing ?: true)) {
            if (fileSyncJob != null) {
                fileSyncJob?.cancel()
            }
            // Read the file list off the main thread, then update the list on the main thread
            fileSyncJob = (this as LifecycleOwner).lifecycleScope.launch(Dispatchers.Default) {
                val files = filesForType
                // This launch is a child of fileSyncJob, so cancelling that job also drops a UI
                // update that has not run yet.
                launch(Dispatchers.Main) {
                    try {
                        // The adapter is built on the first change and reused afterwards; the
                        // first lambda decides inline banners from the ad gate and the remote
                        // flag, and the second routes taps to doSelectFile.
                        if (adapter != null) {
                            adapter!!.setFiles(files, true)
                        } else {
                            adapter = FileAdsSelectorFileAdapter(
                                viewLifecycleOwner.lifecycle,
                                files,
                                activity,
                                {
                                    AdsManager.canShowAds() && RemoteConfigHelper.getBooleanConfig(
                                        "inline_banner_at_doc_list"
                                    )
                                },
                                { path -> doSelectFile(path) }
                            )
                        }
                        // Attached only once, so later refreshes go through setFiles without
                        // resetting the RecyclerView.
                        if (fileList?.adapter == null) {
                            fileList?.adapter = adapter
                        }
                        loadingView?.visibility = View.GONE
                        updateEmptyState()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        emptyView?.visibility = View.VISIBLE
                        contentContainer?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Sets up a banner, not an interstitial: it binds one into llBannerMain, gated by canShowAds,
     * and returns early if the view or activity is missing. A click on the ad hides the frame.
     */
    override fun loadInterstitials() {
        bannerController = AdManager({ AdsManager.canShowAds() }, lifecycle)
        val bannerFrame = view?.findViewById<ViewGroup>(R.id.llBannerMain) ?: return
        val bannerAdConfig = BannerConfig().apply {
            adId = AdUnitIds.nativeAdUnits
            bannerAdType = BannerAdType.BANNER
            loadPolicy = AdStyles.instance.bannerStyle(this@SelectDocumentFileWithProtectFragment.activity ?: return).build()
            activity = this@SelectDocumentFileWithProtectFragment.activity ?: return
        }
        val result = bannerController?.bindBannerAd(bannerFrame, bannerAdConfig) ?: return
        bannerController?.setBannerListener(result, object : AdClickListener {
            override fun onAdClicked() {
                bannerFrame.visibility = View.GONE
            }
        })
    }

    /**
     * A new tap cancels any check still running, so only the latest file decides. After the IO
     * check, the fragment is tested again before any UI work. PROTECT_PDF with a protected file
     * shows the protect dialog, and an unprotected file opens ConfirmProtectFileFragment.
     * UNPROTECT_PDF with a protected file opens UnProtectFileFragment, and an unprotected file
     * shows the unlock dialog. Any other tool shows a coming-soon toast.
     */
    fun doSelectFile(path: String) {
        if (ActivityLauncher.isFragmentGone(this)) return
        showLoading(true)
        if (searchJob != null) searchJob!!.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val isProtected = PdfFileUtility.isProtected(File(path))
            withContext(Dispatchers.Main) {
                if (ActivityLauncher.isFragmentGone(this@SelectDocumentFileWithProtectFragment)) return@withContext
                showLoading(false)
                when (tool) {
                    PdfTool.PROTECT_PDF -> {
                        if (isProtected) showProtectDialog(path)
                        else openFragment { ConfirmProtectFileFragment.newInstance(path) }
                    }
                    PdfTool.UNPROTECT_PDF -> {
                        if (isProtected) openFragment { UnProtectFileFragment.newInstance(path) }
                        else showUnprotectDialog(path)
                    }
                    else -> ToastUtils.showShortToast(requireContext(), getString(R.string.coming_soon))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_select_document_file, container, false)
    }

    /**
     * Teardown runs before super, releasing search and the banner, stopping both jobs and
     * unregistering so the repository no longer calls onChanged.
     */
    override fun onDestroyView() {
        searchHelper?.release()
        bannerController?.onDestroy()
        fileSyncJob?.cancel()
        fileSyncJob = null
        searchJob?.cancel()
        searchJob = null
        FileRepository.getInstance().removeListener(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
         // Reapplied on every resume so the status bar keeps the category colour that bindViews
         // gives the toolbar.
         applyStatusBarColor(fileType?.colorRes?: R.color.color_toolbar_bg, false)

    }


    companion object {
        /**
         * PDF is the default category; the value is stored under the same "type" key that
         * typeArgument reads.
         */
        fun newInstance(type: FileCategory = FileCategory.PDF): SelectDocumentFileWithProtectFragment {
            return SelectDocumentFileWithProtectFragment().apply {
                arguments = bundleOf("type" to type)
            }
        }
    }
}
