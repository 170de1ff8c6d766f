/*
 * Shows the recently opened documents as a list that can be sorted and searched. setupViews
 * collects the recent-files flow, and each emission stores the list in allFiles and calls
 * loadFiles. loadFiles sorts a copy on the io scheduler using MainActivity's sort settings and
 * keeps the result in displayedFiles. search filters displayedFiles, and refreshFiles re-shows it.
 * Every path ends in showFiles on the main thread, which creates the adapter once and reuses it
 * until onDestroyView clears it.
 */
package app.documents.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.DisposableUtils
import app.prefs.FileSorter
import app.selection.callback.FileEventListener
import app.config.RemoteConfigHelper
import app.ui.LifecycleCoroutines
import app.ui2.BaseFragment
import app.view.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.pelvivik.pdfreader.documentedit.adapter.FileItemAdsFragmentAdapter
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.screens.activities.MainActivity
import com.pelvivik.pdfreader.documenteditor.R
import ne.AdsManager
import app.document.model.FileItem
import app.document.model.SortCategory
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import java.io.File
import java.util.ArrayList

class RecentFragment : BaseFragment(){

    /**
     * Set in bindViews and left as it is when the view is destroyed.
     */
    var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var loadingView: View? = null
    /**
     * Holds the running sort, which is disposed before each new load so only the latest one
     * reaches showFiles.
     */
    private var loadDisposable: Disposable? = null
    private var adapter: FileItemAdsFragmentAdapter? = null
    private var listener: FileEventListener? = null
    /**
     * The latest unsorted list from the repository flow.
     */
    private var allFiles: List<FileItem> = emptyList()
    /**
     * The last sorted list, which search and refreshFiles read from.
     */
    private var displayedFiles: MutableList<FileItem> = mutableListOf()

    /**
     * Search errors are dropped, so the list already shown stays on screen.
     */
    private object IgnoreErrorHandler {
        fun handle(throwable: Throwable?) {}
    }

    /**
     * Passed to the adapter as a function, so the ads check and the config flag are read each time
     * the adapter calls it, not once.
     */
    private object InlineBannerEnabled : () -> Boolean {
        override fun invoke(): Boolean {
            return AdsManager.isEnabled() && RemoteConfigHelper.getBooleanConfig("inline_banner_at_doc_list")
        }
    }

    override fun getScreenName(): String {
        return "RecentFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is null when the host does not implement FileEventListener, and the forwarding
        // listener in showFiles then drops events.
        listener = context as? FileEventListener
    }

    override fun onDestroyView() {
        // Disposing both jobs stops a late result from reaching showFiles after the view is gone.
        // Clearing the adapter makes the next view build a new one with its own
        // viewLifecycleOwner.
        DisposableUtils.dispose(loadDisposable, searchDisposable)
        adapter = null
        super.onDestroyView()
    }

    override fun setupViews() {
        LifecycleCoroutines.collect(scope = this, flow = StorageRepository.getOpenRecentlyFlow()) { list: List<FileItem> ->
            allFiles = list
            loadFiles()
        }
    }

    fun loadFiles() {
        // Cancels any earlier sort so an older list cannot finish last and overwrite a newer one.
        DisposableUtils.dispose(loadDisposable)
        loadDisposable = Single.fromCallable {
            // Each load sorts its own copy: a load still running on another thread can't swap it.
            (activity as? MainActivity)?.let { main ->
                val files = allFiles.toMutableList()
                FileSorter.sortFileItems(SortCategory.RECENT, files, main.sortType, main.sortAscending)
                displayedFiles = files
                files.toList()
            }
            ?: displayedFiles.toList()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list -> showFiles(list) }, { showFiles(displayedFiles.toList()) })
    }

    fun refreshFiles() {
        // Re-shows the current sorted list without sorting it again.
        showFiles(displayedFiles.toList())
    }

    private var searchDisposable: Disposable? = null

    fun search(search: String) {
        DisposableUtils.dispose(searchDisposable)
        searchDisposable = Single.fromCallable {
            // Matching ignores case and works on substrings. For example, "rep" matches
            // "Report.pdf" and "myREP.docx". An empty query matches every file, and the results
            // keep the sorted order.
            val query = search.lowercase()
            displayedFiles.filter { item ->
                item.getFile().getName().lowercase().contains(query)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { filtered -> showFiles(filtered) },
                IgnoreErrorHandler::handle
            )
    }

    private fun showFiles(files: List<FileItem>) {
        // The loading view is hidden for every result, including an empty one.
        ViewUtils.setVisibleOrGone(false, loadingView)
        if (files.isEmpty()) {
            // Clears any existing adapter and returns early, so recyclerView keeps whatever
            // visibility it had before.
            adapter?.updateList(ArrayList<FileItem>(), false)
            ViewUtils.setVisibleOrGone(true, emptyView)
            return
        }

        if (adapter != null) {
            adapter?.updateList(files, false)
        } else {
            val lifecycle = viewLifecycleOwner.lifecycle
            // Forwards every event to the listener currently attached to this fragment
            val eventListener = object : app.selection.callback.FileEventListener {
                override fun onRename2(file: File, newName: String) { listener?.onRename2(file, newName) }
                override fun onDelete2(file: File) { listener?.onDelete2(file) }
                override fun onShare(file: File) { listener?.onShare(file) }
                override fun onOpen(file: File) { listener?.onOpen(file) }
                override fun onDetails(file: File) { listener?.onDetails(file) }
                override fun onMove(file: File) { listener?.onMove(file) }
                override fun onCopy(file: File) { listener?.onCopy(file) }
                override fun onFavorite(file: File) { listener?.onFavorite(file) }
            }
            // Built only for the first non-empty list after the view is created, and tied to the
            // view's lifecycle.
            adapter = FileItemAdsFragmentAdapter(lifecycle, files, requireActivity(), eventListener, InlineBannerEnabled)
        }

        // The list is never empty at this point, so this always hides emptyView and shows
        // recyclerView.
        val isEmpty = files.isEmpty()
        ViewUtils.setVisibleOrGone(isEmpty, emptyView)
        ViewUtils.setVisibleOrGone(!isEmpty, recyclerView)
        recyclerView?.adapter = adapter
    }

    override fun bindViews(view: View) {
        this.recyclerView = view.findViewById(R.id.rcv_fragment_recent_list)
        this.emptyView = view.findViewById(R.id.emptyView)
        this.loadingView = view.findViewById(R.id.loading_view)
        
        // Size the empty and loading views to the visible area minus the bottom offset
        view.post {
            val localVisibleRect = Rect()
            view.getGlobalVisibleRect(localVisibleRect)
            val availableHeight = localVisibleRect.height() - requireContext().resources.getDimensionPixelOffset(R.dimen._offset_bottom_content)
            
            val emptyViewParams = emptyView?.layoutParams
            if (emptyViewParams != null) {
                emptyViewParams.height = availableHeight
            }
            
            val loadingViewParams = loadingView?.layoutParams
            if (loadingViewParams != null) {
                loadingViewParams.height = availableHeight
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here, because the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }
}
