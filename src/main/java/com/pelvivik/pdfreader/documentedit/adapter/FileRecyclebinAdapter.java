/*
 * Displays recycle-bin entries in a RecyclerView, interleaves inline ad slots with them, and
 * supports multi-select. Ad slots sit in the same items list as null entries. insertInlineAds adds
 * these slots and maps each slot position to a pooled ad in adsByPosition, and getItemViewType
 * turns each null into the ad view type. The selection is a set of adapter positions, so its
 * indices count the ad slots too. Selection changes rebind only the checkboxes, through string
 * payloads. updateItems diffs in a new list with fresh slots and resets the selection, and pooled
 * ads are released when the observed lifecycle reaches onDestroy.
 */
package com.pelvivik.pdfreader.documentedit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import app.ads2.InlineAdManager;
import adview.AdViewHolder;
import app.click.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documenteditor.R;
import app.config.RemoteConfigHelper;
import app.document.model.FileItem2;
import kotlin.jvm.functions.Function0;
import app.prefs.FileListDiff;
import app.prefs.FileUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileRecyclebinAdapter extends RecyclerView.Adapter implements DefaultLifecycleObserver {
    /**
     * File entries plus null ad slots. Every position used in selectedPositions and adsByPosition
     * indexes this list, slots included.
     */
    public List<FileItem2> items = new ArrayList<>();
    /**
     * Adapter positions of checked rows. They stay valid only until the list is replaced, which is
     * why updateItems clears them.
     */
    public Set<Integer> selectedPositions = new HashSet<>();
    public boolean selectionMode = false;
    /**
     * Set by toggleSelectionMode and reset when any single row is deselected. Selecting rows one
     * by one never sets it back to true.
     */
    public boolean allSelected = false;

    public SelectionListener listener;
    public Context context;

    /**
     * Ads obtained from InlineAdManager. The pool grows up to the current maxAds across calls, is
     * reused for later lists, and is emptied only in onDestroy.
     */
    public final List<InlineAdManager.InlineAdViewWrapper> adPool = new ArrayList<>();
    /**
     * Maps a slot position to the ad drawn there. It is rebuilt on each insertInlineAds call that
     * gets past the ads-enabled check.
     */
    public final HashMap<Integer, InlineAdManager.InlineAdViewWrapper> adsByPosition = new HashMap<>();

    public int TYPE_ITEM = 0;
    public int TYPE_AD = 1;

    /**
     * When null, ads are inserted without a check. When it returns false, insertInlineAds adds no
     * slots.
     */
    public Function0<Boolean> adsEnabledCheck;

    /**
     * Registers as a lifecycle observer so onDestroy can release the ad pool. The items are copied
     * first because slot insertion changes the list in place.
     */
    public FileRecyclebinAdapter(Lifecycle lifecycle, List<FileItem2> items, Context context, SelectionListener selectionListener, Function0<Boolean> adsEnabledCheck) {
        lifecycle.addObserver(this);
        this.items.addAll(items);
        this.context = context;
        this.listener = selectionListener;
        this.adsEnabledCheck = adsEnabledCheck;
        insertInlineAds(this.items);

    }

    @Override
    public int getItemCount() {
        return !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is always an ad slot, so the view type follows from the list content alone.
        return items.get(position) == null ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);

        // Releases every pooled ad when the lifecycle callback fires, whether or not it was
        // placed in a slot.
        for (InlineAdManager.InlineAdViewWrapper ad : adPool) {
            if (ad == null) continue;
            InlineAdManager.release(ad);
        }

        adPool.clear();
        adsByPosition.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_ITEM) {
            bindFileItem(holder, position);
        } else {
            // If a slot has no entry in adsByPosition, its holder is left unbound.
            if (holder instanceof AdViewHolder) {
                InlineAdManager.InlineAdViewWrapper ad = adsByPosition.get(position);
                if (ad != null) {
                    ((AdViewHolder) holder).bindAdView(ad.getAdView());
                }
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin_file, parent, false);
            return new FileViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_inline_ad_item_view, parent, false);
            return new AdViewHolder(view);
        }
    }

    /**
     * The title comes from the original path's file name, while the icon type and the image
     * thumbnail come from the recycled path. The date line shows the days left, as given by
     * RecycleBinRepository. The click listener is reattached on every bind, so its debounce
     * matches the current selection mode.
     */
    public final void bindFileItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder h = (FileViewHolder) holder;
        if (!items.isEmpty()) {
            final FileItem2 item = items.get(position);
            if (item != null) {

                File file = new File(item.getOriginalPath());
                File fileForIcon = new File(item.getRecycledPath());

                h.checkBox.setChecked(selectedPositions.contains(h.getBindingAdapterPosition()));
                h.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

                // Image files load the recycled file itself through Glide, center-cropped, with a
                // placeholder. Every other type uses its enum iconRes.
                FileIconType iconType = FileUtils.getFileIconType(fileForIcon);

                switch (iconType) {
                    case IMAGE:
                        RequestBuilder<Drawable> request = Glide.with(context)
                                .load(item.getRecycledPath())
                                .centerCrop();

                        request.placeholder(R.drawable.ic_image_item)
                                .into(h.thumbnail);
                        break;
                    default:
                        h.thumbnail.setImageResource(iconType.iconRes);
                }

                h.title.setContentDescription(file.getName());
                h.title.setText(file.getName());

                long dayRemaing = RecycleBinRepository.INSTANCE.getRemainingDays(item);
                h.date.setText(context.getString(R.string.text_format_delete_permanently, dayRemaing));
            }
        }
        // Runs even when the entry is null, so the holder always has a listener.
        h.attachClickListener();
    }

    /**
     * An inner, non-static class, so clicks can read the adapter's selectionMode, items and
     * listener directly.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView date;
        public CheckBox checkBox;

        public void attachClickListener() {
            // No debounce in selection mode, so quick taps each toggle a row. Otherwise repeated
            // taps within 1500 are merged.
            ClickUtils.setDebouncedClickListener(itemView, selectionMode ? 0 : 1500, this::onItemClicked);
        }

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imv_item_file__file);
            title = itemView.findViewById(R.id.txv_item_item_file__title);
            date = itemView.findViewById(R.id.txt_item_item_file___date);
            checkBox = itemView.findViewById(R.id.iv_check);

        }

        /**
         * Returns null as the Unit result that the Kotlin callback type expects.
         */
        private Unit onItemClicked(View view) {
            int pos = this.getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to a position.
            if (pos == -1) {
                return null;
            }

            if (selectionMode) {
                toggleSelection(pos);
            } else {
                if (listener != null) {
                    // getOrNull guards against positions that went out of range. A null result,
                    // such as an ad slot, skips the callback.
                    FileItem2 itemOrNull = CollectionsKt.getOrNull(items, pos);
                    if (itemOrNull != null)
                        listener.onItemClick(pos, itemOrNull);
                }
            }
            return null;
        }
    }


    /**
     * Iterates a HashSet, so the result's order is not the list order. Stale positions outside the
     * list and slot positions are dropped.
     */
    public List<FileItem2> getSelectedItems() {
        List<FileItem2> selectedFiles = new ArrayList<>();
        for (Integer selectedPosition : selectedPositions) {
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                FileItem2 e = items.get(selectedPosition);
                if (e != null)
                    selectedFiles.add(e);
            }
        }

        return selectedFiles;
    }

    /**
     * Inserts null slots into the given list in place and assigns each one a pooled ad. For
     * example, 100 files with the defaults 5 and 30 give maxAds min(100/30+1, 3) = 3. Slots land
     * at 5, 35, 65 and 95, and the fourth slot reuses the first ad.
     */
    public final void insertInlineAds(List<FileItem2> items) {
        if (adsEnabledCheck != null && !adsEnabledCheck.invoke()) {
            return;
        }

        int startPosition = (int) RemoteConfigHelper.getConfigValue(
                "inline_banner_at_doc_list_start_position",
                5, Integer.class);
        int repeatInterval = (int) RemoteConfigHelper.getConfigValue(
                "inline_banner_at_doc_list_interval",
                30, Integer.class);

        // A list shorter than startPosition asks for no new ads. The count is capped at 3.
        int maxAds = (items.size() < startPosition) ? 0 : Math.min(items.size() / repeatInterval + 1, 3);

        while (adPool.size() < maxAds) {
            InlineAdManager.InlineAdViewWrapper ad = InlineAdManager.obtain();
            // Stops filling as soon as the manager has no ad, so the pool may stay smaller than
            // maxAds.
            if (ad == null) break;
            adPool.add(ad);
        }

        adsByPosition.clear();

        // No ad available, so no slots are inserted
        if (adPool.isEmpty()) {
            return;
        }

        int adIndex = 0;

        // A null entry marks a slot for an inline ad
        if (items.size() >= startPosition) {
            items.add(startPosition, null);
            adsByPosition.put(startPosition, adPool.get(adIndex));
            adIndex = (adIndex + 1) % adPool.size();
        }

        // items.size() is read again each round as slots are added. Each index is therefore a
        // final position, and slots end up exactly repeatInterval apart.
        for (int i = startPosition + repeatInterval; i < items.size(); i += repeatInterval) {
            items.add(i, null);
            adsByPosition.put(i, adPool.get(adIndex));
            // Cycles through the pool, so slots share ads when there are more slots than pooled
            // ads.
            adIndex = (adIndex + 1) % adPool.size();
        }
    }



    /**
     * Flips between selecting every non-null row and selecting none. Ad slots are skipped, so a
     * full selection counts files only.
     */
    public void toggleSelectionMode() {
        allSelected = !allSelected;
        selectedPositions.clear();
        if (allSelected) {
            for (int i = 0; i < getItemCount(); i++) {
                if (items.get(i) != null)
                    selectedPositions.add(i);
            }
        }
        // The payload makes onBindViewHolder update only the checkbox state instead of rebinding
        // whole rows.
        notifyItemRangeChanged(0, getItemCount(), "PAY_TOGGLE_SELECT");

        if (listener != null) {
            listener.onSelectionChanged(selectedPositions);
        }
        if (listener != null) {
            listener.onSelectAllChanged(allSelected);
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Leaving selection mode drops all checked rows. The payload rebind toggles checkbox
     * visibility and reattaches listeners with the new debounce.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedPositions.clear();
        }
        notifyItemRangeChanged(0, getItemCount(), "PAY_CHANGE_SELECTION");
        if (listener != null) {
            listener.onSelectionModeChanged(this.selectionMode);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * index is an adapter position. remove here takes an Object, so the int is boxed and matched
     * by value, not treated as an index.
     */
    public final void toggleSelection(int index) {
        if (selectedPositions.contains(index)) {
            selectedPositions.remove(index);
            allSelected = false;
            if (listener != null) {
                listener.onSelectAllChanged(allSelected);
            }
        } else {
            selectedPositions.add(index);
        }

        notifyItemChanged(index, "PAY_TOGGLE_SELECT");

        if (listener != null) {
            listener.onSelectionChanged(selectedPositions);
        }
    }

    /**
     * Builds the new list with its own ad slots before diffing, so FileListDiff compares the slots
     * on both sides. Afterwards the selection is cleared and selection mode is exited.
     */
    public void updateItems(List<FileItem2> list) {
        List<FileItem2> newItems = new ArrayList<>(list);
        insertInlineAds(newItems);

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new FileListDiff(
                this.items,
                newItems
        ));

        result.dispatchUpdatesTo(this);

        this.selectedPositions.clear();
        this.items.clear();
        this.items.addAll(newItems);
        if (this.selectionMode) {
            setSelectionMode(false);
            if (listener != null) {
                // Sent after setSelectionMode, so the listener first sees the mode change and then
                // an empty selection.
                listener.onSelectionChanged(selectedPositions);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (!payloads.isEmpty()) {
            for (Object o : payloads) {
                if ("PAY_CHANGE_SELECTION".equalsIgnoreCase((String) o)) {

                    if (holder instanceof FileViewHolder) {
                        FileViewHolder h = (FileViewHolder) holder;
                        h.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                        h.attachClickListener();
                    }
                    return;
                }

                if ("PAY_TOGGLE_SELECT".equalsIgnoreCase((String) o)) {

                    if (holder instanceof FileViewHolder) {
                        FileViewHolder h = (FileViewHolder) holder;
                        h.checkBox.setChecked(selectedPositions.contains(holder.getAbsoluteAdapterPosition()));
                    }
                    return;
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Callbacks fired from selection changes and from item taps outside selection mode. The sets
     * passed in are the adapter's live selectedPositions, not copies.
     */
    public interface SelectionListener {
        void onSelectionChanged(Set<Integer> selectedPositions);

        void onSelectionModeChanged(boolean value);

        void onSelectAllChanged(boolean value);

        void onItemClick(int position, FileItem2 item);
    }
}
