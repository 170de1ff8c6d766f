/*
 * Feeds a RecyclerView with a document list that has inline ad rows placed among the file rows,
 * and handles selection mode, bookmarking and the per-file action sheet. The file list is kept
 * twice: filePaths holds only FileItem entries, while items holds the displayed mix of FileItem
 * and AdItem entries that every position lookup reads. updateList rebuilds items from a new file
 * list through insertInlineAds. It then either swaps the list in at once or computes a DiffUtil
 * result on an IO thread and applies it on the main thread. Selection changes reach bound rows as
 * string payloads, so only their checkbox and buttons refresh, and onDestroy from the observed
 * Lifecycle disposes pending work and returns ad wrappers to InlineAdManager.
 */
package com.pelvivik.pdfreader.documentedit.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ads2.InlineAdManager
import app.ads2.InlineAdManager.InlineAdViewWrapper
import app.click.setDebouncedClick
import app.config.RemoteConfigHelper
import app.dialog3.BottomMoreFileDialog
import adview.AdViewHolder
import app.document.model.AdItem
import app.document.model.FileItem
import app.prefs.DisposableUtils
import app.prefs.FileDiffCallback2
import app.prefs.FileUtils
import app.selection.callback.FileEventListener
import app.selection.callback.SelectionListener
import app.selection.callback.ToggleListener
import com.bumptech.glide.Glide
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import com.pelvivik.pdfreader.documentedit.view.widget.BookmarkImageView
import com.pelvivik.pdfreader.documenteditor.R
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * canShowAd is checked on every insertInlineAds call, so returning false stops ads from being
 * placed on the next list update, while wrappers already obtained stay in loadedAds until
 * onDestroy.
 */
class FileItemAdsFragmentAdapter(
    lifecycle: Lifecycle,
    filePaths: List<FileItem>,
    mContext: Activity,
    fileActionListener: FileEventListener?,
    private val canShowAd: () -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DefaultLifecycleObserver {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any item that
     * is not an AdItem is treated as a file row.
     */
    private val fileViewType = 0
    private val adViewType = 1
    private val activity: Activity = mContext
    private val fileActionListener: FileEventListener? = fileActionListener

    /**
     * Displayed rows in adapter order; RecyclerView positions index this list, and its entries are
     * FileItem or AdItem.
     */
    val items: MutableList<Any> = ArrayList()
    /**
     * A HashSet, so membership relies on FileItem equality; it is cleared whenever selection mode
     * is switched off.
     */
    val selectedItems: MutableSet<FileItem> = HashSet()

    /**
     * Files without ad rows; deleteSelected removes from it and passes it back into updateList.
     */
    private var filePaths: MutableList<FileItem> = ArrayList<FileItem>()
    /**
     * Wrappers obtained from InlineAdManager are kept across list updates, reused in turn, and
     * released only in onDestroy.
     */
    private val loadedAds: MutableList<InlineAdViewWrapper> = ArrayList<InlineAdViewWrapper>()
    /**
     * Maps a position in the list built by the last insertInlineAds call to the wrapper shown
     * there; onBindViewHolder looks ads up by position.
     */
    private val adsByPosition: HashMap<Int, InlineAdViewWrapper> = HashMap<Int, InlineAdViewWrapper>()

    private var selectionListener: SelectionListener<FileItem>? = null

    fun setSelectionListener(l: SelectionListener<FileItem>?) {
        selectionListener = l
    }

    private var selectionMode = false
    /**
     * Set only by toggleSelectAll; deselecting a single row resets it, but selecting every row one
     * by one does not set it.
     */
    private var allSelected = false

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    private var diffDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Registering as an observer lets onDestroy run when the lifecycle ends. Ads go straight into
     * items here with no notify call because no rows are bound yet.
     */
    init {
        lifecycle.addObserver(this)

        this.filePaths = filePaths.toMutableList()
        items.addAll(filePaths)
        insertInlineAds(items)
    }

    fun notifySelectionChanged() {
        selectionListener?.onSelectionChanged(selectionMode, selectedItems)
    }

    /**
     * Inserts AdItem entries into the given list in place and records the wrapper for each
     * position. With the defaults 5 and 30 and 70 files, adCount is min(70/30+1, 3) = 3. Ads go at
     * index 5 (size 71), then 35 (size 72) and 65 (size 73), and index 95 ends the loop. Positions
     * count earlier insertions, so betweenItems minus one files sit between two ads.
     */
    private fun insertInlineAds(list: MutableList<Any>) {
        if (!canShowAd.invoke()) {
            return
        }

        val remainingItems: Int =
            RemoteConfigHelper.config2<Int>("inline_banner_at_doc_list_start_position", 5, Int::class.java)
        val betweenItems: Int =
            RemoteConfigHelper.config2<Int>("inline_banner_at_doc_list_interval", 30, Int::class.java)

        val maxAdCount = 3

        // number of ad
        val adCount = if (list.size < remainingItems) 0 else min((list.size / betweenItems + 1), maxAdCount)

        // Stops early when obtain returns null, so fewer wrappers than adCount may be held;
        // wrappers kept from earlier calls count towards the target.
        while (loadedAds.size < adCount) {
            val ad: InlineAdViewWrapper = InlineAdManager.obtain() ?: break
            loadedAds.add(ad)
        }

        // Cleared before placement so positions from an earlier list never map to a row that is
        // now a file.
        adsByPosition.clear()

        // Without any obtained ad there is nothing to place in the list
        if (loadedAds.isEmpty()) {
            return
        }

        var adIndex = 0

        // Insert ad first after remain items
        if (list.size >= remainingItems) {
            // The insertion shifts later entries by one; the loop below steps on from this index,
            // which already includes that shift.
            list.add(remainingItems, AdItem(1))

            adsByPosition[remainingItems] = loadedAds[adIndex]

            adIndex = (adIndex + 1) % loadedAds.size // loop
        }

        // Start loop form remaining
        var index = remainingItems

        while (true) {
            index += betweenItems

            // Compared with the growing list size, so an ad is never placed after the last file.
            if (index >= list.size) {
                break
            }

            list.add(index, AdItem(index))

            adsByPosition[index] = loadedAds[adIndex]

            adIndex = (adIndex + 1) % loadedAds.size // loop
        }
    }

    /**
     * Removes the selected files from filePaths, runs an animated update and then leaves selection
     * mode. With nothing selected it only leaves selection mode, and runnable is not called.
     */
    fun deleteSelected(runnable: Runnable?) {
        if (selectedItems.isEmpty()) {
            setSelectionMode(false)
            return
        }

        filePaths.removeAll(selectedItems)

        updateList(filePaths, true, runnable)

        setSelectionMode(false)
    }

    private val loadingCallback: ToggleListener? = null

    /**
     * Only FileItem rows are collected, so ad rows are never selected; a second call empties the
     * selection.
     */
    fun toggleSelectAll() {
        allSelected = !allSelected
        selectedItems.clear()

        if (allSelected) {
            for (i in 0..<getItemCount()) {
                val o = items[i]
                if (o is FileItem) {
                    selectedItems.add(o)
                }
            }
        }

        // The payload makes bound file rows refresh only their checkbox through the payload branch
        // of onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), PAY_TOGGLE_SELECTION)

        notifySelectionChanged()
    }

    /**
     * Does nothing when the mode is unchanged. Leaving the mode clears the selection before
     * listeners are told; the payload rebind then switches checkboxes and buttons and reapplies
     * the click debounce.
     */
    fun setSelectionMode(selected: Boolean) {
        if (selected == selectionMode) return

        selectionMode = selected

        if (!selectionMode) {
            selectedItems.clear()
        }

        notifySelectionChanged()

        notifyItemRangeChanged(0, getItemCount(), PAY_CHANGE_SELECTION)
    }

    /**
     * position is used only for the rebind; the selection itself is keyed by the FileItem.
     */
    fun toggleItemSelection(position: Int, f: FileItem) {
        val selected = selectedItems.contains(f)

        if (selected) {
            selectedItems.remove(f)
            allSelected = false
        } else {
            selectedItems.add(f)
        }

        notifyItemChanged(position, PAY_TOGGLE_SELECTION)

        notifySelectionChanged()
    }

    fun updateList(listFile: List<FileItem>, z: Boolean) {
        updateList(listFile, z, null)
    }

    /**
     * With z true, the diff runs on Schedulers.io and is applied on the main thread. Loading is
     * shown only if the diff takes longer than 200 ms, because the success path disposes the timer
     * first. On error, or with z false, items are replaced with notifyDataSetChanged. callback
     * runs after the list is in place on each path that completes.
     */
    fun updateList(listFile: List<FileItem>, z: Boolean, callback: Runnable?) {
        // filePaths takes a copy, so later edits to listFile do not reach the adapter.
        filePaths = listFile.toMutableList()
        val newItems: MutableList<Any> = listFile.toMutableList<Any>()

        // Ad positions and adsByPosition are rebuilt here for newItems, before the new list is
        // shown.
        insertInlineAds(newItems)

        if (z) {
            // A diff still pending from an earlier call is disposed so that its result is not
            // applied over this one.
            cancelDiff()

            cancelDelayedLoad()

            delayDisposable = io.reactivex.Completable
                .timer(200L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    showLoading(this)
                }

            diffDisposable = io.reactivex.Single
                .fromCallable<DiffUtil.DiffResult> {
                    calculateDiff(
                        this,
                        newItems
                    )
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    { diffResult: DiffUtil.DiffResult ->
                        cancelDelayedLoad()
                        diffResult.dispatchUpdatesTo(this@FileItemAdsFragmentAdapter)
                        replaceItems(newItems, false)
                        if (loadingCallback != null) loadingCallback.onToggle(false)
                        if (callback != null) callback.run()
                    },
                    { throwable: Throwable? ->
                        cancelDiff()
                        cancelDelayedLoad()
                        replaceItems(newItems, true)
                        if (loadingCallback != null) loadingCallback.onToggle(false)
                        if (callback != null) callback.run()
                    })
        } else {
            cancelDiff()
            cancelDelayedLoad()
            replaceItems(newItems, true)
            if (callback != null) callback.run()
        }
    }

    /**
     * With notifyChanged false the caller is expected to have told RecyclerView about the change
     * itself, as the diff path does with dispatchUpdatesTo.
     */
    fun replaceItems(list: List<Any>, notifyChanged: Boolean) {
        items.clear()
        items.addAll(list)
        if (notifyChanged) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if ((items.size != 0)) items.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is AdItem) adViewType else fileViewType
    }

    /**
     * Payloads are read in order, and the first known selection payload decides the partial
     * rebind. An empty list, or one holding neither constant, falls through to a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        for (o in payloads) {
            if (PAY_CHANGE_SELECTION.equals(o as String?, true)) {
                if (holder is FileViewHolder) {
                    updateItemSelectionView(holder, items[holder.absoluteAdapterPosition])
                }

                return
            }

            if (PAY_TOGGLE_SELECTION.equals(o as String?, true)) {
                if (holder is FileViewHolder) {
                    val `object` = items[holder.absoluteAdapterPosition]

                    holder.checkBox.setChecked((`object` is FileItem) && selectedItems.contains(`object`))
                }
                return
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * In selection mode the more and bookmark buttons are hidden and the checkbox shows the row's
     * state from selectedItems. setupItemClick reruns so the click debounce matches the current
     * mode.
     */
    private fun updateItemSelectionView(holder: FileViewHolder, `object`: Any?) {
        if (selectionMode) {
            holder.moreButton.setVisibility(View.GONE)
            holder.bookmarkView.setVisibility(View.GONE)
            holder.checkBox.setVisibility(View.VISIBLE)
            holder.checkBox.setChecked((`object` is FileItem) && selectedItems.contains(`object`))
        } else {
            holder.moreButton.setVisibility(View.VISIBLE)
            holder.bookmarkView.setVisibility(View.VISIBLE)
            holder.checkBox.setVisibility(View.GONE)
        }

        holder.setupItemClick()
    }

    /**
     * Click listeners are attached once per file holder and find the row at click time, so they
     * stay correct after the holder is recycled. Any type other than fileViewType gets an ad
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == fileViewType) {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false)
            holder = FileViewHolder(view)

            val fileViewHolder: FileViewHolder = holder

            fileViewHolder.bookmarkView.setOnClickListener(View.OnClickListener { v: View? ->
                onBookmarkClicked(
                    fileViewHolder, this, v
                )
            })

            fileViewHolder.moreButton.setOnClickListener(View.OnClickListener { v: View? ->
                onMoreClicked(
                    fileViewHolder, this, v
                )
            })
        } else {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.layout_inline_ad_item_view, parent, false)
            holder = AdViewHolder(view)
        }
        return holder
    }

    /**
     * An ad row binds the wrapper stored for its position; if none is stored, bindAdView is not
     * called.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == fileViewType) {
            bindFileViewHolder(viewHolder, position)
        } else if (viewHolder is AdViewHolder) {
            val wrapper: InlineAdViewWrapper? = adsByPosition[position]
            if (wrapper != null) {
                viewHolder.bindAdView(wrapper.getAdView())
            }
        }
    }

    /**
     * Image files get a Glide-loaded, center-cropped thumbnail with a placeholder; other types
     * show the icon resource of their FileIconType. The file name is also set as the title's
     * content description.
     */
    private fun bindFileViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FileViewHolder

        val `object` = items[position]

        if (`object` is FileItem) {
            val file = `object`.file

            updateItemSelectionView(holder, `object`)

            holder.bookmarkView.setBookmark(`object`.bookmarked)

            val type = FileUtils.getFileIconType(file)

            if (type === FileIconType.IMAGE) {
                Glide.with(activity)
                    .load(file.getAbsolutePath())
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_item)
                    .into(holder.thumbnail)
            } else {
                holder.thumbnail.setImageResource(type.iconRes)
            }
            holder.titleView.setContentDescription(file.getName())

            holder.titleView.setText(file.getName())
            holder.dateView.setText(FileUtils.getModifiedDateText(file))

            holder.detailView.setText(FileUtils.formatFileSize(file.length()))
        }

        holder.setupItemClick()
    }

    private fun cancelDiff() {
        DisposableUtils.dispose(diffDisposable)
        diffDisposable = null
    }

    private var delayDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Disposes the 200 ms timer that would otherwise show the loading state.
     */
    private fun cancelDelayedLoad() {
        DisposableUtils.dispose(delayDisposable)
        delayDisposable = null
    }

    /**
     * Outstanding diff and loading work is disposed and every obtained ad wrapper is handed back to
     * InlineAdManager.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        cancelDiff()
        cancelDelayedLoad()

        for (wrapper: InlineAdViewWrapper in loadedAds) {
            InlineAdManager.release(wrapper)
        }

        // With both collections cleared, a later insertInlineAds starts with no wrappers and
        // obtains new ones.
        adsByPosition.clear()
        loadedAds.clear()
    }


    /**
     * Finds the row's views once when the holder is created; being inner, it reads selectionMode
     * and items from the adapter when clicked.
     */
    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView =
            itemView.findViewById(R.id.imv_item_file__file)

        val titleView: TextView =
            itemView.findViewById(R.id.txv_item_item_file__title)

        val dateView: TextView =
            itemView.findViewById(R.id.txt_item_item_file___date)

        val detailView: TextView =
            itemView.findViewById(R.id.txv_item_item_file__detail)

        val moreButton: ImageView =
            itemView.findViewById(R.id.imv_item_item_file__more__choose)

        val bookmarkView: BookmarkImageView =
            itemView.findViewById(R.id.imv_item_item_file__bookmark)

        val checkBox: CheckBox =
            itemView.findViewById(R.id.iv_check)

        /**
         * Reregistered on every bind: the debounce interval is 0 in selection mode, so quick taps
         * toggle rows, and 1500 otherwise. Taps on ad rows or on rows with no position are
         * ignored; outside selection mode the file path goes to onMove.
         */
        fun setupItemClick() {
            setDebouncedClick(
                itemView,
                if (selectionMode) 0 else 1500
            ) { _ ->
                val position = getBindingAdapterPosition()

                if (position == -1) return@setDebouncedClick

                val `object` = items.getOrNull(position)

                if (`object` is FileItem) {
                    if (selectionMode) {
                        toggleItemSelection(position, `object`)
                    } else {
                        if (fileActionListener != null) fileActionListener.onMove(File(`object`.path))
                    }
                }
            }
        }
    }

    companion object {
        private const val PAY_CHANGE_SELECTION = "PAY_CHANGE_SELECTION"
        private const val PAY_TOGGLE_SELECTION = "PAY_TOGGLE_SELECTION"

        /**
         * Flips bookmarked on a copy of the FileItem and stores it in items so a later rebind
         * shows the new state; filePaths still holds the earlier instance. The listener is called
         * and the icon is set directly, with no notify call.
         */
        private fun onBookmarkClicked(holder: FileViewHolder, adapter: FileItemAdsFragmentAdapter, view: View?) {
            val adapterPosition = holder.getBindingAdapterPosition()

            if (adapterPosition == -1) {
                return
            }

            val `object` = adapter.items.getOrNull(adapterPosition)

            val listener = adapter.fileActionListener

            if (listener == null || `object` !is FileItem) return

            val updatedItem = `object`.copy(`object`.filePath, `object`.page, `object`.pageCount, `object`.lastOpenTime, `object`.createdTime, `object`.fileType, !`object`.bookmarked)
            adapter.items[adapterPosition] = updatedItem

            if (updatedItem.bookmarked) {
                listener.onFavorite(`object`.file)
                holder.bookmarkView.setBookmark(true)
            } else {
                listener.onCopy(`object`.file)
                holder.bookmarkView.setBookmark(false)
            }
        }

        /**
         * Opens BottomMoreFileDialog for the clicked row. Each action callback passes the file
         * captured when the sheet opened to fileActionListener if one is set, while
         * onBookmarkChanged only updates this holder's icon.
         */
        private fun onMoreClicked(holder: FileViewHolder, adapter: FileItemAdsFragmentAdapter, view: View?) {
            val adapterPosition = holder.getBindingAdapterPosition()

            if (adapterPosition == -1) {
                return
            }

            val `object` = adapter.items.getOrNull(adapterPosition)

            if (`object` !is FileItem) {
                return
            }

            val file = `object`.file

            val bottomSheet =
                BottomMoreFileDialog(
                    adapter.activity,
                    file,
                    object : BottomMoreFileDialog.ItemActionListener {
                        override fun onBookmarkChanged(f: File, isBookmark: Boolean) {
                            holder.bookmarkView.setBookmark(isBookmark)
                        }

                        override fun onShare() {
                            if (adapter.fileActionListener != null) {
                                adapter.fileActionListener.onDelete2(file)
                            }
                        }

                        override fun onRename(file: File, newName: String) {
                            if (adapter.fileActionListener != null) {
                                adapter.fileActionListener.onRename2(file, newName)
                            }
                        }

                        override fun onCreateShortcut() {
                            if (adapter.fileActionListener != null) {
                                adapter.fileActionListener.onDetails(file)
                            }
                        }

                        override fun onPrint() {
                            if (adapter.fileActionListener != null) {
                                adapter.fileActionListener.onShare(file)
                            }
                        }

                        override fun onDelete() {
                            if (adapter.fileActionListener != null) {
                                adapter.fileActionListener.onOpen(file)
                            }
                        }

                        override fun open() {
                            if (adapter.fileActionListener != null) {
                                adapter.fileActionListener.onMove(file)
                            }
                        }
                    })

            bottomSheet.show()
        }

        private fun showLoading(adapter: FileItemAdsFragmentAdapter) {
            if (adapter.loadingCallback != null) {
                adapter.loadingCallback.onToggle(true)
            }
        }

        /**
         * Compares the items currently shown with the new list through FileDiffCallback2;
         * updateList runs this off the main thread.
         */
        private fun calculateDiff(adapter: FileItemAdsFragmentAdapter, cloneableList: MutableList<Any>): DiffUtil.DiffResult {
            val callback = FileDiffCallback2(adapter.items, cloneableList)
            return DiffUtil.calculateDiff(callback)
        }
    }
}
