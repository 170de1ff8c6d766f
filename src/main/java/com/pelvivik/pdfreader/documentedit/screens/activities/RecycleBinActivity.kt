/*
 * Shows the recycle bin: it collects the item list from RecycleBinRepository's flow, displays it
 * through a FileRecyclebinAdapter, and lets the user search, select and permanently delete items,
 * or restore one by tapping it. The flow collector is the only place that reassigns items. Search
 * filters that cached list off the main thread and pushes the result into the adapter, and
 * clearing the search pushes the full list back. The adapter reports selection changes through its
 * listener, which drives the toolbar title, the bottom action bar and the continue button's
 * enabled state. Pending Rx subscriptions are kept in fields and disposed in onDestroy.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.artifex.sonui.editor.Utilities
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.pelvivik.pdfreader.documenteditor.R
import com.pelvivik.pdfreader.documentedit.adapter.FileRecyclebinAdapter
import com.pelvivik.pdfreader.documentedit.adapter.WrapContentLinearLayoutManager
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository
import com.pelvivik.pdfreader.documentedit.view.widget.SearchView
import app.ui.LifecycleCoroutines
import fe.BaseAdActivity
import app.dialog3.ConfirmDialog
import app.prefs.DisposableUtils
import app.config.RemoteConfigHelper
import ne.AdsManager
import app.document.model.FileItem2 as FileItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Locale
import java.util.concurrent.Callable

class RecycleBinActivity : BaseAdActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: FileRecyclebinAdapter? = null
    /**
     * Last list emitted by the repository flow; search always filters this full list, not what the
     * adapter currently shows.
     */
    private var items: List<FileItem> = emptyList()
    private var emptyView: View? = null
    private var mainLayout: View? = null
    private var searchButton: MaterialButton? = null
    private var deleteButton: MaterialButton? = null
    private var bottomActions: View? = null
    private var continueButton: View? = null
    private var searchView: SearchView? = null
    private var loadingView: View? = null
    private var toolbar: MaterialToolbar? = null
    private var searchDisposable: Disposable? = null
    private var restoreDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Kept so showRestoreDialog can refuse to open a second dialog while one is already showing.
     */
    private var restoreDialog: ConfirmDialog? = null
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Plain intent with no extras; the screen loads everything it needs from the
            // repository itself.
            context.startActivity(Intent(context, RecycleBinActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycle_bin)
        bindViews()
        loadItems()
    }

    /**
     * The base ad activity is given the bottom container for the native ad and the top one for the
     * banner.
     */
    override fun getNativeView(): View? = findViewById(R.id.llBannerBottomContainer)
    override fun getBannerView(): View? = findViewById(R.id.llBannerTopContainer)
    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a running search or restore subscription from calling back into a
        // destroyed activity.
        DisposableUtils.dispose(searchDisposable); DisposableUtils.dispose(restoreDisposable)
        searchDisposable = null
        restoreDisposable = null
    }

    private fun bindViews() {
        toolbar = findViewById(R.id.toolbar)
        recyclerView = findViewById(R.id.recycler_view)
        searchView = findViewById(R.id.searchView)
        mainLayout = findViewById(R.id.flMain)
        searchButton = findViewById(R.id.btnSearch)
        deleteButton = findViewById(R.id.btnDelete)
        continueButton = findViewById(R.id.btnContinue)
        bottomActions = findViewById(R.id.bottomActions)
        emptyView = findViewById(R.id.emptyView)
        loadingView = findViewById(R.id.loading_view)
        // Set toolbar navigation click
        toolbar?.setNavigationOnClickListener {
            // The navigation icon unwinds one level at a time: it closes search first, then leaves
            // selection mode, and only then goes back.
            if (searchView?.visibility == View.VISIBLE) {
                setSearchOpen(false)
            } else if (adapter?.isSelectionMode == true) {
                adapter?.setSelectionMode(false)
            } else {
                onBackPressed()
            }
        }
        // Add logic for Search button
        searchButton?.setOnClickListener {
            setSearchOpen(true)
        }
        // Add logic for Select/Unselect All button
        deleteButton?.setOnClickListener {
            // Outside selection mode this button, labelled delete, turns selection mode on. Inside
            // it, setSelectionMode and onSelectAllChanged relabel it select all or unselect all,
            // and the tap goes to the adapter's toggleSelectionMode.
            if (adapter?.isSelectionMode == true) {
                adapter?.toggleSelectionMode()
            } else {
                adapter?.setSelectionMode(true)
            }
        }
        continueButton?.setOnClickListener {
            ConfirmDialog(this).apply {
                setTitle(R.string.text_delete_forever)
                setMessageRes(R.string.text_delete_forever_message)
                setIconRes(R.drawable.ic_dialog_delete)
                setPositiveTextRes(R.string.suggest_ok)
                setListener(object : ConfirmDialog.Listener {
                    override fun onCancel() {
                    }

                    // Uses the adapter's selection as it is when the user confirms. If no adapter
                    // was ever built because only empty lists were loaded, nothing is deleted.
                    override fun onContinue() {
                        if (adapter != null) {
                            val selectedItems = adapter!!.getSelectedItems()
                            RecycleBinRepository.deleteForeverAsync(selectedItems)
                        }
                    }
                })
            }.show()
        }
        searchView?.setCallback(object : SearchView.SearchCallback {
            override fun onQueryChanged(searchText: String) {
                searchItems(searchText)
            }

            override fun onSearchClosed() {
                mainLayout?.visibility = View.VISIBLE
                toolbar?.setNavigationIcon(R.drawable.ic_back_screen)
                Utilities.hideKeyboard(this@RecycleBinActivity, searchView)
            }

            override fun onSearchOpened() {
                mainLayout?.visibility = View.GONE
                toolbar?.setNavigationIcon(R.drawable.ic_close)
            }

            // Restores the full cached list, undoing any filter applied by searchItems.
            override fun onSearchCleared() {
                showItems(items)
            }

            override fun onSearchAction() {
            }
        })
    }

    private fun loadItems() {
        loadingView?.visibility = View.VISIBLE
        // Runs once per emission. An empty list keeps the old adapter but hides the recycler. Each
        // non-empty list builds a brand-new adapter, which resets any selection.
        LifecycleCoroutines.collectFlow(this, RecycleBinRepository.getItemsFlow()) {
            items = it
            loadingView?.visibility = View.GONE
            if (items.isEmpty()) {
                recyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            } else {
                recyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
                setupAdapter(it)
            }
        }
    }

    private fun setupAdapter(files: List<FileItem>) {
        // Passed as a lambda so the adapter re-reads ad availability and the remote flag whenever
        // it calls it, rather than only once here.
        val showBanner: () -> Boolean = {
            AdsManager.canShowAds() && RemoteConfigHelper.getBoolean("inline_banner_at_doc_list")
        }
        adapter = FileRecyclebinAdapter(lifecycle, files, this, object : FileRecyclebinAdapter.SelectionListener {
            override fun onSelectionChanged(selectedPositions: Set<Int>) {
                // Update UI for selected count
                val count = selectedPositions.size
                updateSelectionTitle(count)
            }

            override fun onSelectionModeChanged(enabled: Boolean) {
                setSelectionMode(enabled)
            }

            override fun onItemClick(
                position: Int,
                fileItem: FileItem
            ) {
                showRestoreDialog(fileItem)
            }

            override fun onSelectAllChanged(allSelected: Boolean) {
                // Uses !!, so this assumes bindViews found btnDelete in the layout.
                deleteButton!!.setText(
                    if (allSelected) R.string.text_unselect_all
                    else R.string.text_select_all
                )
            }
        }, showBanner)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        // A fresh adapter starts outside selection mode, so the toolbar title and bottom bar are
        // reset to match.
        setSelectionMode(false)
    }

    private fun searchItems(key: String?) {
        // With nothing loaded there is nothing to filter, and showItems would have no adapter to
        // update.
        if (items.isEmpty()) {
            return
        }
        // A null or empty query shows the full list straight away, without starting a background
        // task.
        if (TextUtils.isEmpty(key)) {
            showItems(items)
            return
        }
        // Cancels the previous filter so a slower earlier query cannot overwrite the results of a
        // newer one.
        DisposableUtils.dispose(searchDisposable)

        // Case-insensitive substring match using the default locale. For example, "Rep" and
        // "annual_Report.pdf" both lowercase, so "rep" is found inside the file name. Errors are
        // swallowed, so the list on screen stays as it was.
        searchDisposable = Single.fromCallable(Callable { items.filter { it.name.lowercase(Locale.getDefault()).contains(key!!.lowercase(Locale.getDefault())) } })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<List<FileItem>> { result -> showItems(result) },
                Consumer<Throwable> { _ -> }
            )
    }

    private fun setSearchOpen(open: Boolean) {
        if (open) {
            // Throws if the searchView id is absent from the layout, because of !!.
            searchView!!.openSearch()
        } else {
            searchView!!.closeSearch()
        }
    }

    private fun showItems(files: List<FileItem>) {
        if (files.isEmpty()) {
            // An empty result shows the empty view even before any adapter exists. It is hidden
            // again only once an adapter is there to display rows.
            emptyView?.visibility = View.VISIBLE
        } else if (adapter != null) {
            emptyView?.visibility = View.GONE
        }
        adapter?.updateItems(files)
    }

    private fun setSelectionMode(enabled: Boolean) {
        if (enabled) {
            bottomActions?.visibility = View.VISIBLE
            searchButton?.visibility = View.GONE
            deleteButton?.setText(R.string.text_select_all)
            // Uses the adapter's current count, so entering the mode with items already selected
            // shows the right title and continue state.
            updateSelectionTitle(adapter?.getSelectedCount() ?: 0)
        } else {
            bottomActions?.visibility = View.GONE
            searchButton?.visibility = View.VISIBLE
            deleteButton?.setText(R.string.delete)
            // Leaving selection mode restores the plain screen title, replacing the selection
            // count.
            toolbar?.setTitle(R.string.text_recyclerbin)
        }
    }

    private fun updateSelectionTitle(count: Int) {
        // The title changes only while selection mode is on. The continue button below is updated
        // in every case.
        if (adapter?.isSelectionMode == true) {
            toolbar?.setTitle(getString(R.string.text_format_selection, count))
        }
        // With a count of 0 the button fades to 0.3 alpha and is disabled; with 1 or more it
        // returns to full opacity and is enabled.
        continueButton?.animate()?.alpha(
            if (count > 0) 1.0f else 0.3f
        )?.start()
        continueButton?.isEnabled = count > 0
    }

    private fun showRestoreDialog(fileItem: FileItem) {
        if (restoreDialog?.isShowing == true) {
            return
        }
        restoreDialog = ConfirmDialog(this).apply {
            setTitle(R.string.text_restore)
            setMessageRes(R.string.text_restore_message)
            setIconRes(R.drawable.ic_dialog_restore)
            setPositiveTextRes(R.string.suggest_ok)
            setListener(object : ConfirmDialog.Listener {
                override fun onCancel() {
                }

                override fun onContinue() {
                    // The repository's returned subscription is stored so onDestroy can dispose it
                    // if the activity ends while the restore is running.
                    restoreDisposable = RecycleBinRepository.restoreItemAsync(this@RecycleBinActivity, fileItem)
                }
            })
        }
        restoreDialog?.show()
    }
}
