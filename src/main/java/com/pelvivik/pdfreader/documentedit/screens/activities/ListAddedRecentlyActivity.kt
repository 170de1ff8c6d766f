/*
 * Shows the recently added files of one type, taken from the launch intent, which
 * StorageRepository streams as a flow. Each list the flow emits replaces allFiles and is copied
 * and sorted on a background thread into displayedFiles. The result goes to a single adapter that
 * is created on first use, and search narrows displayedFiles by name. The adapter's selection
 * callback drives the toolbar and the bottom bar, whose delete and share act on the selected
 * items, and the activity is also the FileEventListener for per-row actions. onDestroy clears the
 * current path that initData sets.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.artifex.sonui.MainApp
import com.artifex.sonui.editor.PdfPrinter
import com.google.android.material.appbar.MaterialToolbar
import com.pelvivik.pdfreader.documentedit.adapter.FileItemAdsFragmentAdapter
import com.pelvivik.pdfreader.documentedit.repository.FileRepository
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.view.StateView
import com.pelvivik.pdfreader.documentedit.view.widget.SearchView
import com.pelvivik.pdfreader.documenteditor.R
import analytics.AnalyticsLogger
import app.ui.LifecycleCoroutines
import app.ui2.BaseActivity
import app.selection.callback.FileEventListener
import app.prefs.DisposableUtils
import app.prefs.FileSorter
import app.prefs.FileUtils
import app.prefs.StatusBars
import ne.AdsManager
import app.document.model.FileItem
import app.document.model.SortType
import app.config.RemoteConfigHelper
import app.dialog3.ConfirmDialog
import app.dialog3.SortDialog
import java.io.File
import java.util.Locale

class ListAddedRecentlyActivity : BaseActivity(R.layout.activity_list_added_recently), FileEventListener {

    /**
     * Puts the type under the "type" extra; a null type is later read back as an empty string by
     * typeKey.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, type: String?) {
            context.startActivity(
                Intent(context, ListAddedRecentlyActivity::class.java).putExtra("type", type)
            )
        }
    }

    /**
     * Read once, on first use; a missing extra gives "", which is still passed to every
     * StorageRepository call as the type.
     */
    private val typeKey: String by lazy { intent?.getStringExtra("type") ?: "" }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val toolbar: MaterialToolbar by lazy { findViewById(R.id.toolbar) }
    private val stateView: StateView by lazy { findViewById(R.id.state_view) }
    private val searchView: SearchView by lazy { findViewById(R.id.searchView) }
    private val actionContainer: View by lazy { findViewById(R.id.ln_action_container) }

    private val btnSearch: View by lazy { findViewById(R.id.btnSearch) }
    private val btnSort: View by lazy { findViewById(R.id.btn_sort) }
    private val btnCheck: View by lazy { findViewById(R.id.btn_check) }

    private val bottomActions: View by lazy { findViewById(R.id.bottomActions) }
    private val btnDelete: View by lazy { findViewById(R.id.btn_delete) }
    private val btnShare: View by lazy { findViewById(R.id.btn_share) }

    /**
     * Stays null until the first list is shown, so the handlers that need it return early or do
     * nothing before then.
     */
    private var adapter: FileItemAdsFragmentAdapter? = null
    /**
     * Holds the last job started by onShare, so a new share or onDestroy can cancel it.
     */
    private var loader: PdfPrinter? = null
    /**
     * Collects the search, delete and rename subscriptions so onDestroy disposes them together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Kept apart so that a new search or load can dispose the one still running, and an older
     * result can't overwrite a newer one.
     */
    private var searchDisposable: io.reactivex.disposables.Disposable? = null
    private var loadDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * allFiles is the latest list from the database flow; displayedFiles is its sorted copy and
     * the base list that search filters.
     */
    private var allFiles: List<FileItem> = emptyList()
    private var displayedFiles: MutableList<FileItem> = mutableListOf()
    /**
     * Time order with ascending off until SortDialog sets both through onSortChanged.
     */
    private var sortType: SortType = SortType.TIME
    private var sortAscending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are set before loading starts, so the buttons and the search callback are in
        // place when the first list arrives.
        setupListeners()
        initData()
        loadFromDatabase()
    }

    /**
     * The first back press closes an open search; only a press with search hidden leaves the
     * screen.
     */
    override fun onBackPressed() {
        if (searchView.visibility == View.VISIBLE) {
            searchView.closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Errors are swallowed here so super.onDestroy still runs; clearing the current path undoes
     * initData.
     */
    override fun onDestroy() {
        try {
            disposables.clear()
            loader?.cancel()
            StorageRepository.setCurrentPath(null)
        } catch (_: Exception) {}
        super.onDestroy()
    }

    private fun setupListeners() {
        setupToolbar()
        btnSort.setOnClickListener { showSortDialog() }
        btnCheck.setOnClickListener { onSelectAllClick(it) }

        btnDelete.setOnClickListener { showDeleteConfirm() }
        btnShare.setOnClickListener { shareFiles() }

        btnSearch.setOnClickListener { onSearchIconClick(it) }

        searchView.setCallback(object : SearchView.SearchCallback {
            override fun onSearchOpened() = setSearchMode(true)
            override fun onSearchClosed() = setSearchMode(false)
            override fun onQueryChanged(query: String) = filterFiles(query)
            override fun onSearchCleared() = filterFiles("")
        })
    }

    private fun setupToolbar() {
        DisposableUtils.setToolbarColor(toolbar, androidx.core.content.ContextCompat.getColor(this, R.color.color_toolbar))
        toolbar.setTitle(R.string.text_recently_added)
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun initData() {
        // Runs as soon as the screen opens, so the type's recently-added count is reset even if
        // the list never loads.
        StorageRepository.setCurrentPath(typeKey)
        StorageRepository.resetCountAddedRecentlyByType(typeKey)
    }

    private fun loadFromDatabase() {
        // The loading state stays until the first list is shown, when updateEmptyState swaps in
        // the list or the empty view.
        stateView.showLoading()
        LifecycleCoroutines.collectWithLifecycle(
            this,
            StorageRepository.getAddedRecentlyFilesFlow(typeKey)
        ) { files: List<FileItem> ->
            allFiles = files
            // Every emission triggers a full re-sort from the new allFiles.
            displayedFiles.clear()
            loadRecentFiles()
        }
    }

    private fun loadRecentFiles() {
        // Disposes an earlier sort that is still running, so only the latest request reaches
        // showList.
        DisposableUtils.disposeSafely(loadDisposable)
        loadDisposable?.let { disposables.remove(it) }

        // Sorts on the io scheduler and shows the result on the main thread with reset set, so the
        // adapter replaces its contents.
        loadDisposable = io.reactivex.Single.fromCallable { sortFiles() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<List<FileItem>> { showList(it, true) }, io.reactivex.functions.Consumer<Throwable> { ignoreResult(it) })
    }

    private fun sortFiles(): List<FileItem> {
        // Copies allFiles each time, so sorting never reorders the list received from the flow;
        // the sorted copy is also what filterFiles searches.
        displayedFiles = allFiles.toMutableList()
        FileSorter.sortFileItems(null, displayedFiles, sortType, sortAscending)
        return displayedFiles
    }

    /**
     * The first call builds the adapter and attaches it to the RecyclerView; later calls pass the
     * list and the reset flag to updateList, which calls updateEmptyState when it is done.
     */
    private fun showList(list: List<FileItem>, reset: Boolean) {
        val a = adapter
        if (a != null) {
            a.updateList(list, reset) { updateEmptyState() }
            return
        }

        adapter = FileItemAdsFragmentAdapter(
            lifecycle,
            list,
            this,
            this
        ) {
            // Given to the adapter for its inline banner; it is true only when ads are enabled and
            // the remote flag is on.
            AdsManager.isAdsEnabled() && RemoteConfigHelper.getBooleanConfig("inline_banner_at_doc_list")
        }.apply {
            setSelectionListener(object : app.selection.callback.SelectionListener<FileItem> {
                override fun onSelectionChanged(enabled: Boolean, selectedItems: Set<FileItem>) {
                    updateSelectionUi(enabled, selectedItems)
                }
            })
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        updateEmptyState()
    }

    /**
     * A missing adapter counts as zero items, so the empty view shows and the list is hidden.
     */
    private fun updateEmptyState() {
        if ((adapter?.itemCount ?: 0) <= 0) {
            stateView.showEmpty()
            recyclerView.visibility = View.GONE
        } else {
            stateView.hideAll()
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun filterFiles(query: String) {
        // Does nothing before the first list is shown or when the source list is empty.
        if (allFiles.isEmpty() || adapter == null) return

        DisposableUtils.disposeSafely(searchDisposable)
        searchDisposable?.let { disposables.remove(it) }

        // An empty query restores the whole sorted list, without reset, instead of running a
        // filter.
        if (TextUtils.isEmpty(query)) {
            showList(displayedFiles, false)
            return
        }

        searchDisposable = io.reactivex.Single.fromCallable { filterFilesByName(query) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<List<FileItem>> { showList(it, false) }, io.reactivex.functions.Consumer<Throwable> { ignoreResult(it) })
            .also { disposables.add(it) }
    }

    /**
     * Case-insensitive substring match in the default locale that keeps the sorted order; for
     * example "Report.PDF" matches "rep" and "PDF" but not "rpt".
     */
    private fun filterFilesByName(q: String): List<FileItem> {
        val out = mutableListOf<FileItem>()
        for (item in displayedFiles) {
            val name = item.file.name.lowercase(Locale.getDefault())
            val key = q.lowercase(Locale.getDefault())
            if (name.contains(key)) out.add(item)
        }
        return out
    }

    private fun showSortDialog() {
        // The sort dialog opens only once FileRepository reports that it has loaded.
        if (!FileRepository.instance.isLoaded) return
        SortDialog(this, sortType, sortAscending) { type, asc -> onSortChanged(type, asc) }.show()
    }

    /**
     * Re-sorts from allFiles and shows the whole sorted list with reset set.
     */
    private fun onSortChanged(type: SortType, ascending: Boolean) {
        sortType = type
        sortAscending = ascending
        loadRecentFiles()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns false, so the click is not reported as consumed.
        if (item.itemId == R.id.menuSearch) searchView.openSearch()
        return false
    }

    /**
     * Navigation acts in order: it closes the search and restores the list, otherwise it leaves
     * selection mode, otherwise it goes back.
     */
    private fun onNavigationClick(view: View) {
        if (searchView.visibility == View.VISIBLE) {
            searchView.closeSearch()
            filterFiles("")
        } else {
            val a = adapter
            if (a?.isSelectionMode() == true) {
                a.setSelectionMode(false)
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * The first press turns selection mode on; later presses toggle select all.
     */
    private fun onSelectAllClick(view: View) {
        val a = adapter
        if (a?.isSelectionMode() == true) a.toggleSelectAll() else a?.setSelectionMode(true)
    }

    private fun onSearchIconClick(view: View) {
        searchView.openSearch()
    }

    /**
     * Search mode shows a close icon and hides the search button and the action container.
     */
    private fun setSearchMode(on: Boolean) {
        toolbar.setNavigationIcon(if (on) R.drawable.ic_close else R.drawable.ic_back_screen)
        btnSearch.visibility = if (on) View.GONE else View.VISIBLE
        actionContainer.visibility = if (on) View.GONE else View.VISIBLE
        if (on) stateView.setEmptyContent(R.drawable.ic_empty_list, getString(R.string.no_file_found))
        else stateView.setEmptyContent(R.drawable.ic_empty_list, getString(R.string.no_file_found))
    }

    /**
     * Delete and share are dimmed to 0.3 and disabled while nothing is selected, even in selection
     * mode; the title shows the count, e.g. three items give the selection string formatted with
     * 3.
     */
    private fun updateSelectionUi(enabled: Boolean, selectedItems: Set<FileItem>) {
        val hasSelection = selectedItems.isNotEmpty()
        val enabledAlpha = if (hasSelection) 1f else 0.3f
        StatusBars.setViewsAlpha(enabledAlpha, btnDelete, btnShare)
        btnDelete.isEnabled = hasSelection
        btnShare.isEnabled = hasSelection

        if (enabled) {
            toolbar.setNavigationIcon(R.drawable.ic_close)
            toolbar.title = getString(R.string.text_format_selection, selectedItems.size)
            btnSearch.visibility = View.GONE
            btnSort.visibility = View.GONE
            bottomActions.visibility = View.VISIBLE
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_screen)
            toolbar.setTitle(R.string.text_recently_added)
            btnSearch.visibility = View.VISIBLE
            btnSort.visibility = View.VISIBLE
            bottomActions.visibility = View.GONE
        }
    }

    private fun showDeleteConfirm() {
        // Nothing is shown while finishing, without an adapter, or with an empty or null
        // selection.
        if (isFinishing) return
        val a = adapter ?: return
        val selected = a.selectedItems ?: return
        if (selected.isEmpty()) return

        val dialog = ConfirmDialog(this)
        dialog.setTitle(R.string.text_delete_file)
        dialog.setMessageRes(R.string.text_delete_file_message)
        dialog.setIconRes(R.drawable.ic_dialog_delete)
        dialog.setPositiveTextRes(R.string.suggest_ok)

        dialog.setListener(object : ConfirmDialog.Listener {
            override fun onContinue() {
                // Adapter and selection are read again on confirm, since they may have changed
                // while the dialog was open; the selection is copied before deleteSelected runs,
                // so the files sent to the recycle bin are the ones selected at that moment.
                val adapter = this@ListAddedRecentlyActivity.adapter ?: return
                val selectedFiles = adapter.selectedItems?.toList() ?: return

                adapter.deleteSelected { updateEmptyState() }

                val files = selectedFiles.map { it.file }
                // The rows are removed from the adapter first, and the files are then moved to the
                // recycle bin with the application context.
                RecycleBinRepository.moveToRecycleBinAsync(MainApp.getAppContext(), files)
            }

            override fun onCancel() {}
        })

        dialog.show()
    }

    private fun shareFiles() {
        if (isFinishing) return
        val a = adapter ?: return
        val selected = a.selectedItems ?: return
        if (selected.isEmpty()) return
        val files = selected.map { it.file }
        FileUtils.shareFiles(this, files)
    }

    /**
     * Cancels any previous job before starting a PdfPrinter job for the file.
     */
    override fun onShare(file: File) {
        loader?.cancel()
        loader = PdfPrinter.create(this, file).start { }
    }

    /**
     * Asks for confirmation, then removes the file's row and moves that single file to the recycle
     * bin.
     */
    override fun onOpen(file: File) {
        val dialog = ConfirmDialog(this@ListAddedRecentlyActivity)
        dialog.setTitle(R.string.text_delete_file)
        dialog.setMessageRes(R.string.text_delete_file_message)
        dialog.setIconRes(R.drawable.ic_dialog_delete)
        dialog.setPositiveTextRes(R.string.suggest_ok)
        dialog.setListener(object : ConfirmDialog.Listener {
            override fun onContinue() {
                // Runs removeFromAdapter on the main thread, where the adapter list is changed; a
                // result of -1 means no row matched and nothing is notified.
                io.reactivex.Single.fromCallable { removeFromAdapter(file) }
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<Int> { position ->
                        if (position != -1) {
                            adapter?.notifyItemRemoved(position)
                        }
                    }, io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() })
                    .also { disposables.add(it) }

                RecycleBinRepository.moveFileToRecycleBinAsync(
                    this@ListAddedRecentlyActivity,
                    file
                ).also { disposables.add(it) }
            }

            override fun onCancel() {}
        })

        dialog.show()
    }

    private fun removeFromAdapter(file: File): Int {
        val a = adapter ?: return -1
        val items = a.items
        // The items list can hold other types, so only FileItem rows whose file equals the given
        // one are matched, and only the first match is removed.
        val idx = items.indexOfFirst { it is FileItem && it.file == file }
        if (idx == -1) return -1
        items.removeAt(idx)
        return idx
    }

    /**
     * Creates a home-screen shortcut for the file through FileUtils.
     */
    override fun onDetails(mFile: File) {
        FileUtils.createShortcut(this, mFile)
    }

    /**
     * Shares the single file through FileUtils.
     */
    override fun onDelete2(mFile: File) {
        FileUtils.shareFile(this, mFile)
    }

    /**
     * Adds the file to favorites through StorageRepository.
     */
    override fun onFavorite(file: File) {
        StorageRepository.addFavorite(this, file)
    }

    /**
     * Removes the file from favorites through StorageRepository.
     */
    override fun onCopy(file: File) {
        StorageRepository.removeFavorite(this, file)
    }

    override fun onMove(file: File) {
        // Opens the file in the default viewer, passing 0, and logs an analytics event.
        FileUtils.openFileDefault(this, file, 0)
        AnalyticsLogger.logEvent("open_file_from_added_recently")
    }

    override fun onRename2(file: File, newName: String) {
        // The row is updated on the main thread right away, then the file is renamed on disk; both
        // subscriptions are held in disposables.
        io.reactivex.Single.fromCallable { renameFileInAdapter(file, newName) }
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<Int> { position ->
                if (position != -1) adapter?.notifyItemChanged(position)
            }, io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() })
            .also { disposables.add(it) }

        FileUtils.renameFileAsyncDefault(this, file, newName)
            .also { disposables.add(it) }
    }

    private fun renameFileInAdapter(file: File, newName: String): Int {
        val a = adapter ?: return -1
        val items = a.items
        val idx = items.indexOfFirst { it is FileItem && it.file == file }
        if (idx == -1) return -1
        // Replaces the row with a copy whose path comes from resolveSibling(file, newName) and
        // keeps page, pageCount, times, fileType and bookmark unchanged.
        items[idx] = (items[idx] as FileItem).let { it.copy(FileUtils.resolveSibling(file, newName).absolutePath, it.page, it.pageCount, it.lastOpenTime, it.createdTime, it.fileType, it.bookmark) }
        return idx
    }

    // Errors of the background list loads are ignored.
    private fun ignoreResult(throwable: Throwable) {}
}
