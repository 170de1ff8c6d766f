/*
 * Keeps the rows of a file list in which null entries stand for inline ad slots, and maps those
 * nulls to a separate view type. setItems rebuilds the rows with fresh slots, trims the selection,
 * then either refreshes at once or diffs on an IO thread and applies the result on the main
 * thread; while a diff is in flight, runWhenLoaded queues work that onLoaded later drains.
 * Selection changes travel as PAY_SELECTION payloads, so only the check box state of a row is
 * rebound. Ad views come from InlineAdManager, are kept in loadedAds across updates, and are
 * handed back when the lifecycle owner is destroyed.
 */
package com.pelvivik.pdfreader.documentedit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import adview.AdViewHolder;
import app.ads2.InlineAdManager;
import app.ads2.InlineAdManager.InlineAdViewWrapper;
import app.click.ClickUtils;
import app.config.RemoteConfigHelper;
import app.dialog3.BottomMoreFileDialog;
import app.prefs.DisposableUtils;
import app.prefs.FileDiffCallback;
import app.prefs.FileUtils;
import app.selection.callback.FileEventListener;
import app.selection.callback.SelectionListener;
import app.selection.callback.ToggleListener;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

/**
 * Row adapter of one file category: File rows with inline ad rows (null entries) between them,
 * the per-file "more" sheet, and a select mode with check boxes. Row events go to the
 * FileEventListener with the same slot wiring as FileItemAdsFragmentAdapter.
 */
public class FileAdsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefaultLifecycleObserver {

    /**
     * Payload marker: a bind that carries it only refreshes the more button and check box of a
     * file row.
     */
    public static final String PAY_SELECTION = "PAY_SELECTION";
    public static final int VIEW_TYPE_FILE = 0;
    public static final int VIEW_TYPE_AD = 1;

    public final Activity activity;
    public final FileEventListener fileActionListener;
    public final Function0<Boolean> canShowAd;
    /**
     * Shown rows: files, with null at each inline ad slot.
     */
    public final List<File> items = new ArrayList<>();
    /**
     * Insertion-ordered, and matched by File equality, so a file stays selected across list
     * updates as long as an equal File is still listed.
     */
    public final Set<File> selectedFiles = new LinkedHashSet<>();
    /**
     * Ad views taken from InlineAdManager; the list only grows, and later updates reuse the same
     * views.
     */
    public final List<InlineAdViewWrapper> loadedAds = new ArrayList<>();
    /**
     * Maps a row index in the list that includes the ad slots to the ad shown at that slot; it is
     * rebuilt by every insertInlineAds call.
     */
    public final HashMap<Integer, InlineAdViewWrapper> adsByPosition = new HashMap<>();
    public final List<Runnable> pendingAfterLoad = new ArrayList<>();
    public SelectionListener<File> selectionListener;
    public ToggleListener loadingListener;
    public boolean selectMode;
    /**
     * True from the start of an animated setItems until onLoaded runs.
     */
    public boolean loading;
    public Disposable diffDisposable;
    /**
     * The 200 ms timer that shows the loading indicator; onLoaded disposes it, so a fast diff
     * never shows the indicator.
     */
    public Disposable delayDisposable;

    public FileAdsFragmentAdapter(Lifecycle lifecycle, List<File> files, Activity activity,
                                  FileEventListener fileActionListener, Function0<Boolean> canShowAd) {
        this.activity = activity;
        this.fileActionListener = fileActionListener;
        this.canShowAd = canShowAd;
        // Registers the adapter so onDestroy can release the ads.
        lifecycle.addObserver(this);
        items.addAll(files);
        // The slots are placed here too, so the first bind already shows ads.
        insertInlineAds(items);
    }

    public void setSelectionListener(SelectionListener<File> listener) {
        this.selectionListener = listener;
    }

    /**
     * Told true when a list update takes longer than 200 ms, and false once it is shown.
     */
    public void setOnSelectModeChanged(ToggleListener listener) {
        this.loadingListener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean enabled) {
        // Repeating the current mode does nothing, which avoids a needless rebind of every row.
        if (enabled == selectMode) return;
        selectMode = enabled;
        // The selection is cleared before the listener is told, so on leaving select mode it sees
        // an empty set.
        if (!enabled) {
            selectedFiles.clear();
        }
        notifySelectionChanged();
        // Every row rebinds with the payload, swapping between the more button and the check box.
        notifyItemRangeChanged(0, getItemCount(), PAY_SELECTION);
    }

    /**
     * Leaves select mode, dropping the selection.
     */
    public void clearSelection() {
        // Cleared first, so in either branch the listener is told about an empty set.
        selectedFiles.clear();
        if (selectMode) {
            setSelectMode(false);
        } else {
            notifySelectionChanged();
        }
    }

    public void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectMode, selectedFiles);
        }
    }

    public void toggleSelection(int position, File file) {
        // remove returns false when the file was not selected, so one call flips its state.
        if (!selectedFiles.remove(file)) {
            selectedFiles.add(file);
        }
        notifyItemChanged(position, PAY_SELECTION);
        notifySelectionChanged();
    }

    /**
     * Runs the action once the list update in flight is shown, or now when none is.
     */
    public void runWhenLoaded(Runnable action) {
        if (loading) {
            pendingAfterLoad.add(action);
        } else {
            action.run();
        }
    }

    /**
     * Replaces the rows with the files (ads inserted again). With animate the change is diffed off
     * the main thread; otherwise the list is refreshed at once.
     */
    public void setItems(List<File> files, boolean animate) {
        // Works on a copy, so the caller's list never gets the null ad slots.
        List<File> newItems = new ArrayList<>(files);
        insertInlineAds(newItems);
        // Selected files no longer listed are dropped from the selection, and the listener told.
        if (selectedFiles.retainAll(newItems)) {
            notifySelectionChanged();
        }
        // Cancels the previous diff and timer so an older result cannot overwrite these rows;
        // queued pendingAfterLoad actions stay and run after this update.
        DisposableUtils.dispose(diffDisposable, delayDisposable);
        if (!animate) {
            replaceItems(newItems);
            notifyDataSetChanged();
            onLoaded();
            return;
        }
        loading = true;
        delayDisposable = Completable.timer(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> setLoading(true));
        // A snapshot, so the background diff never reads items while the main thread changes it.
        List<File> oldItems = new ArrayList<>(items);
        diffDisposable = Single.fromCallable(() -> DiffUtil.calculateDiff(new FileDiffCallback(oldItems, newItems)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Items must hold the new list before dispatch, because the notifications it
                    // fires make binds read items.
                    replaceItems(newItems);
                    result.dispatchUpdatesTo(this);
                    onLoaded();
                }, error -> {
                    // If the diff fails, the rows are still replaced, with a full refresh instead
                    // of animations.
                    replaceItems(newItems);
                    notifyDataSetChanged();
                    onLoaded();
                });
    }

    public void replaceItems(List<File> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void onLoaded() {
        DisposableUtils.dispose(delayDisposable);
        loading = false;
        // Sent even when the timer never showed the indicator.
        setLoading(false);
        // The queue is copied and cleared before any action runs, so an action that starts another
        // animated update queues its work for that update and does not change the list being
        // iterated.
        List<Runnable> actions = new ArrayList<>(pendingAfterLoad);
        pendingAfterLoad.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public void setLoading(boolean show) {
        if (loadingListener != null) {
            loadingListener.onToggle(show);
        }
    }

    /**
     * Inserts null ad slots: the first after the configured start position, then one every
     * interval rows, at most three ads, reused round-robin.
     */
    public void insertInlineAds(List<File> list) {
        // Cleared first, so no stale slot mapping stays when ads are off or the list is too short.
        adsByPosition.clear();
        if (canShowAd == null || !canShowAd.invoke()) {
            return;
        }
        int startPosition = RemoteConfigHelper.getConfigValue("inline_banner_at_doc_list_start_position", 5, Integer.class);
        int interval = RemoteConfigHelper.getConfigValue("inline_banner_at_doc_list_interval", 30, Integer.class);
        // With the defaults 5 and 30: 70 files give min(70/30+1, 3) = 3 ads, 20 files give 1, and
        // 4 files give 0.
        int adCount = list.size() < startPosition ? 0 : Math.min(list.size() / interval + 1, 3);
        while (loadedAds.size() < adCount) {
            InlineAdViewWrapper ad = InlineAdManager.obtain();
            // obtain may return null, which ends the loop; the ads already held are then reused
            // for more slots.
            if (ad == null) break;
            loadedAds.add(ad);
        }
        if (loadedAds.isEmpty() || list.size() < startPosition) {
            return;
        }
        int adIndex = 0;
        // Traced with 70 files: a slot at 5 makes 71 rows, then one at 35 (72 rows) and one at 65
        // (73 rows); 95 is past the end, so it stops. Indices count earlier slots, so 29 files sit
        // between two slots.
        list.add(startPosition, null);
        adsByPosition.put(startPosition, loadedAds.get(adIndex));
        // The modulo cycles through the held ads; with a single ad every slot gets that ad.
        adIndex = (adIndex + 1) % loadedAds.size();
        int index = startPosition + interval;
        // list.size() grows with each insert, so the bound is read again on every pass.
        while (index < list.size()) {
            list.add(index, null);
            adsByPosition.put(index, loadedAds.get(adIndex));
            adIndex = (adIndex + 1) % loadedAds.size();
            index += interval;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_inline_ad_item_view, parent, false));
        }
        FileViewHolder holder = new FileViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_file, parent, false));
        // Set once per holder; the clicked row is found at click time, not here.
        holder.moreButton.setOnClickListener(v -> onMoreClicked(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload bind of a file row skips the thumbnail load and text setup.
        if (payloads.contains(PAY_SELECTION) && holder instanceof FileViewHolder) {
            ((FileViewHolder) holder).bindSelection(items.get(position));
            return;
        }
        // The base class forwards to the two-argument bind, so ad rows and payload-free binds get
        // a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileViewHolder) {
            ((FileViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof AdViewHolder) {
            InlineAdViewWrapper wrapper = adsByPosition.get(position);
            // A slot with no mapped ad is left as inflated.
            if (wrapper != null) {
                ((AdViewHolder) holder).bindAdView(wrapper.getAdView());
            }
        }
    }

    public void onMoreClicked(FileViewHolder holder) {
        // A holder with no adapter position yields -1, and getOrNull turns that, like an ad slot,
        // into null, so no sheet opens.
        int position = holder.getBindingAdapterPosition();
        File file = CollectionsKt.getOrNull(items, position);
        if (file == null) return;
        // The file is captured at click time, so the sheet's callbacks act on it even if the rows
        // change meanwhile.
        new BottomMoreFileDialog(activity, file, new BottomMoreFileDialog.ItemActionListener() {
            @Override
            public void onBookmarkChanged(File f, boolean isBookmark) {
            }

            @Override
            public void onShare() {
                if (fileActionListener != null) fileActionListener.onDelete2(file);
            }

            @Override
            public void onRename(File f, String newName) {
                if (fileActionListener != null) fileActionListener.onRename2(f, newName);
            }

            @Override
            public void onCreateShortcut() {
                if (fileActionListener != null) fileActionListener.onDetails(file);
            }

            @Override
            public void onPrint() {
                if (fileActionListener != null) fileActionListener.onShare(file);
            }

            @Override
            public void onDelete() {
                if (fileActionListener != null) fileActionListener.onOpen(file);
            }

            @Override
            public void open() {
                if (fileActionListener != null) fileActionListener.onMove(file);
            }
        }).show();
    }

    /**
     * Outstanding work is disposed and the placed ads go back to InlineAdManager.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DisposableUtils.dispose(diffDisposable, delayDisposable);
        // Each held ad goes back to InlineAdManager.
        for (InlineAdViewWrapper wrapper : loadedAds) {
            if (wrapper != null) InlineAdManager.release(wrapper);
        }
        adsByPosition.clear();
        // Queued actions are dropped so none run after destroy.
        pendingAfterLoad.clear();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView titleView;
        public final TextView dateView;
        public final TextView detailView;
        public final ImageView moreButton;
        public final View bookmarkView;
        public final CheckBox checkBox;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imv_item_file__file);
            titleView = itemView.findViewById(R.id.txv_item_item_file__title);
            dateView = itemView.findViewById(R.id.txt_item_item_file___date);
            detailView = itemView.findViewById(R.id.txv_item_item_file__detail);
            moreButton = itemView.findViewById(R.id.imv_item_item_file__more__choose);
            bookmarkView = itemView.findViewById(R.id.imv_item_item_file__bookmark);
            checkBox = itemView.findViewById(R.id.iv_check);
            // Bookmarks are set from the "more" sheet in these lists.
            bookmarkView.setVisibility(View.GONE);
        }

        public void bind(File file) {
            // Ad slots hold null and never reach this holder; the guard only keeps a null row from
            // crashing.
            if (file == null) return;
            FileIconType type = FileUtils.getFileIconType(file);
            // Images get a centre-cropped thumbnail with a placeholder, and other types get their
            // type's static icon.
            if (type == FileIconType.IMAGE) {
                Glide.with(activity).load(file.getAbsolutePath()).centerCrop()
                        .placeholder(R.drawable.ic_image_item).into(thumbnail);
            } else {
                thumbnail.setImageResource(type.iconRes);
            }
            titleView.setContentDescription(file.getName());
            titleView.setText(file.getName());
            dateView.setText(FileUtils.getModifiedDateText(file));
            detailView.setText(FileUtils.formatFileSize(file.length()));
            bindSelection(file);
        }

        /**
         * In select mode the check box replaces the more button; a row tap toggles the file
         * instead of opening it, and is not debounced.
         */
        public void bindSelection(File file) {
            moreButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(file != null && selectedFiles.contains(file));
            // The click handler is set again on every bind, so the debounce delay follows the
            // current mode.
            ClickUtils.setDebouncedClick(itemView, selectMode ? 0 : 1500, this::onItemClicked);
        }

        public Unit onItemClicked(View view) {
            int position = getBindingAdapterPosition();
            // The position is read at tap time, so a row moved by an update still resolves to its
            // current file.
            File file = CollectionsKt.getOrNull(items, position);
            if (file == null) return Unit.INSTANCE;
            if (selectMode) {
                // Toggling passes the position so only that row rebinds with the selection
                // payload.
                toggleSelection(position, file);
            } else if (fileActionListener != null) {
                // Outside select mode the tap goes to the listener's onMove with the file.
                fileActionListener.onMove(file);
            }
            return Unit.INSTANCE;
        }
    }
}
