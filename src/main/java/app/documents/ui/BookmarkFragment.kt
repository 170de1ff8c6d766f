/*
 * Shows the bookmarked files in a list that follows the bookmark flow from StorageRepository. Each
 * emission replaces sourceItems, is sorted off the main thread by the host MainActivity's sort
 * type and direction, and is drawn through updateList. search filters the sorted displayedItems by
 * file name, also on the io scheduler, and refresh redraws displayedItems without a filter. The
 * adapter is created on the first non-empty list and forwards every row action to the
 * FileEventListener taken from the host context in onAttach. onDestroyView disposes both
 * subscriptions and drops the adapter, so the next view builds a new one bound to its own
 * lifecycle.
 */
package app.documents.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ne.AdsManager
import app.config.RemoteConfigHelper
import app.document.model.FileItem
import app.document.model.SortCategory
import app.prefs.DisposableUtils
import app.prefs.FileSorter
import app.selection.callback.FileEventListener
import app.ui.LifecycleCoroutines
import app.ui2.BaseFragment
import app.view.ViewUtils
import io.reactivex.disposables.Disposable
import com.pelvivik.pdfreader.documentedit.adapter.FileItemAdsFragmentAdapter
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.screens.activities.MainActivity
import com.pelvivik.pdfreader.documenteditor.R
import java.io.File
import io.reactivex.Single

class BookmarkFragment : BaseFragment() {
    private var listener: FileEventListener? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FileItemAdsFragmentAdapter? = null
    private var emptyView: View? = null
    private var loadingView: View? = null

    private var sourceItems: List<FileItem> = emptyList() // nguồn dữ liệu
    private var displayedItems: MutableList<FileItem> = mutableListOf() // mảng để search locally

    private var loadDisposable: Disposable? = null
    private var searchDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context does not implement
        // FileEventListener.
        listener = context as FileEventListener
    }

    override fun onDestroyView() {
        // Disposing here stops a pending sort or search from delivering results after the views
        // are gone.
        DisposableUtils.dispose(loadDisposable, searchDisposable)
        adapter = null
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "BookmarkFragment"
    }

    override fun setupViews() {
        // Each bookmark list the flow emits replaces sourceItems and starts a new sort.
        LifecycleCoroutines.launchCollect(this, StorageRepository.getBookmarkFlow()) {
            sourceItems = it
            loadSortedBookmarks()
        }
    }

    override fun bindViews(view: View) {
        emptyView = view.findViewById(R.id.emptyView)
        loadingView = view.findViewById(R.id.loading_view)
        recyclerView = view.findViewById(R.id.rcv_fragment_bookmark_list)

        // Posted so the measurement runs after layout, when the global visible rect has a real
        // size.
        view.post { adjustListHeight(view) }
    }

    private fun adjustListHeight(view: View) {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // For example, a visible height of 1500 px with a 200 px offset dimension gives 1300 px to
        // the empty and loading views.
        val listContentHeight = rect.height() - requireContext().resources.getDimensionPixelOffset(R.dimen._offset_bottom_content)

        emptyView?.layoutParams?.height = listContentHeight
        loadingView?.layoutParams?.height = listContentHeight
    }

    private fun sortBookmarks(): List<FileItem> {
        val activity = activity as? MainActivity
        if (activity != null) {
            // displayedItems is rebuilt from sourceItems only when the host is MainActivity;
            // otherwise the previous displayedItems is returned as it was.
            displayedItems = sourceItems.toMutableList()

            val currentSortType = activity.sortType
            val isAscending = activity.sortAscending
            FileSorter.sortFileItems(SortCategory.BOOKMARK, displayedItems, currentSortType, isAscending)
        }

        return displayedItems.toList()
    }

    private fun loadSortedBookmarks() {
        // On failure the last displayedItems are shown, so the list still leaves the loading
        // state.
        loadDisposable = Single.fromCallable { sortBookmarks() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { showItems(it) },
                { showItems(displayedItems.toList()) }
            )
    }

    fun search(search: String) {
        // A search still running is cancelled so only the latest query's result reaches the list.
        DisposableUtils.dispose(searchDisposable)

        // Errors are ignored, which leaves the current list on screen.
        searchDisposable = Single.fromCallable { filterByName(search) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ showItems(it) }, { })
    }

    private fun filterByName(search: String): List<FileItem> {
        // Both sides are lowercased, so "Rep" matches "report.pdf"; an empty query matches every
        // item.
        val searchLowerCase = search.lowercase()
        return displayedItems.filter { it.file.name.lowercase().contains(searchLowerCase) }
    }

    private fun showItems(items: List<FileItem>) {
        updateList(items)
    }

    fun refresh() {
        // Shows the whole sorted list again, dropping any search filter.
        updateList(displayedItems.toList())
    }

    private fun updateList(files: List<FileItem>) {
        // The loading view is hidden on every result, empty or not.
        ViewUtils.setVisibleOrGone(false, loadingView)
        if (files.isEmpty()) {
            // An existing adapter is cleared; the recycler view's visibility is not changed in
            // this branch.
            adapter?.updateList(emptyList<FileItem>(), false)
            ViewUtils.setVisibleOrGone(true, emptyView)
        } else {
            if (adapter != null) {
                adapter!!.updateList(files, false)
            } else {
                // Built once per view and tied to viewLifecycleOwner's lifecycle. The last lambda
                // allows inline banners only when ads are enabled and the remote flag
                // "inline_banner_at_doc_list" is true.
                adapter = FileItemAdsFragmentAdapter(viewLifecycleOwner.lifecycle,
                    files, requireActivity(), object : FileEventListener {
                        override fun onRename2(
                            file: File,
                            newName: String
                        ) {
                            listener?.onRename2(file, newName)
                        }

                        override fun onDelete2(file: File) {
                            listener?.onDelete2(file)
                        }

                        override fun onShare(file: File) {
                            listener?.onShare(file)
                        }

                        override fun onOpen(file: File) {
                            listener?.onOpen(file)
                        }

                        override fun onDetails(file: File) {
                            listener?.onDetails(file)
                        }

                        override fun onMove(file: File) {
                            listener?.onMove(file)
                        }

                        override fun onCopy(file: File) {
                            listener?.onCopy(file)
                        }

                        override fun onFavorite(file: File) {
                            listener?.onFavorite(file)
                        }
                    }, { AdsManager.isAdsEnabled() && RemoteConfigHelper.getBooleanConfig("inline_banner_at_doc_list")
                    })
            }
            // files is non-empty in this branch, so this hides the empty view and the next line
            // shows the list.
            ViewUtils.setVisibleOrGone(files.isEmpty(), emptyView)
            ViewUtils.setVisibleOrGone(files.isNotEmpty(), recyclerView)
            // Assigned on every update so the adapter is attached the first time it is created.
            recyclerView?.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bookmark, container, false)
    }
}
