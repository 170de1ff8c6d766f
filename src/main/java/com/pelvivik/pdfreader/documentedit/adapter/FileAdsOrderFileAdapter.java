/*
 * Shows a reorderable list of files in a RecyclerView with inline ad rows mixed in. Each ad row is
 * a null entry in files, and adMap maps that entry's position to the ad wrapper bound there.
 * insertInlineAds places the nulls when the list is built in the constructor or replaced through
 * updateFiles, and onItemMoved and the delete button keep the adMap keys aligned as rows move or
 * disappear. Dragging starts from the order button through an ItemTouchHelper that is created in
 * the constructor and attached in onAttachedToRecyclerView, and it reports moves and swipes back
 * through the SwipeAdapterCallback methods. The adapter observes the given Lifecycle and releases
 * its ad wrappers on destroy.
 */
package com.pelvivik.pdfreader.documentedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.InlineAdManager;
import app.ads2.InlineAdManager.InlineAdViewWrapper;

import adview.AdViewHolder;

import com.bumptech.glide.Glide;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documenteditor.R;

import app.config.RemoteConfigHelper;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.selection.callback.SwipeDragCallback;

import app.prefs.DeviceInfoHelper;
import app.prefs.FileDiffCallback;
import app.prefs.FileUtils;

import app.prefs.StatusBars;

public class FileAdsOrderFileAdapter extends RecyclerView.Adapter implements SwipeDragCallback.SwipeAdapterCallback, DefaultLifecycleObserver {
    /**
     * View type codes: getItemViewType returns viewTypeAd for a null entry and viewTypeFile for
     * any other entry.
     */
    private int viewTypeFile = 0;
    private int viewTypeAd = 1;
    private Context context;
    private ItemTouchHelper touchHelper;
    /**
     * Holds the files and null ad placeholders in display order; it is filled from copies, never
     * the caller's list itself.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Wrappers obtained from InlineAdManager; insertInlineAds only adds to this list and onDestroy
     * empties it, so wrappers are reused across updates.
     */
    private final List<InlineAdViewWrapper> inlineAds = new ArrayList<>();
    /**
     * Keyed by list position of the null placeholder, so any move or removal that shifts positions
     * must update these keys to follow their slots.
     */
    private final HashMap<Integer, InlineAdViewWrapper> adMap = new HashMap<>();
    /**
     * Checked at every insertInlineAds call; when it returns false no placeholders are added, and
     * a null predicate lets ads through.
     */
    private Function0<Boolean> shouldShowAds;

    public FileAdsOrderFileAdapter(Lifecycle viewLifecycleOwner, List<File> files, Context context, Function0<Boolean> shouldShowAds) {
        // Registering as an observer is what lets onDestroy release the ad wrappers.
        viewLifecycleOwner.addObserver(this);
        this.files.addAll(files);
        this.context = context;
        this.shouldShowAds = shouldShowAds;
        // Placeholders are inserted before the first bind, so the first getItemCount already
        // counts ad rows.
        insertInlineAds(this.files);
        touchHelper = new ItemTouchHelper(new SwipeDragCallback(this));
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swaps the two entries, so dragging across an ad row moves the null placeholder too, and
        // adMap swaps its keys to match.
        Collections.swap(files, fromPosition, toPosition);
        // Both keys are removed before either is put back, so swapping two ad rows cannot
        // overwrite one wrapper with the other; e.g. moving a file from 6 to 5 over an ad at 5
        // leaves the ad under key 6.
        InlineAdViewWrapper fromAd = adMap.remove(fromPosition);
        InlineAdViewWrapper toAd = adMap.remove(toPosition);
        if (fromAd != null) {
            adMap.put(toPosition, fromAd);
        }
        if (toAd != null) {
            adMap.put(fromPosition, toAd);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        // Equal to files.size(); null placeholders count as rows.
        return !files.isEmpty() ? files.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (files.get(position) == null) {
            return viewTypeAd;
        } else {
            return viewTypeFile;
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Releases every ad wrapper once, then empties the list and the map, so later binds find no
        // ad for any position.
        DefaultLifecycleObserver.super.onDestroy(owner);
        for (InlineAdViewWrapper adViewWrapper :
                inlineAds) {
            if (adViewWrapper == null) {
                continue;
            }
            InlineAdManager.release(adViewWrapper);
        }

        inlineAds.clear();
        adMap.clear();
    }

    public final void bindFileItem(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        if (!files.isEmpty()) {
            File file = files.get(position);
            // A null entry is an ad slot; onBindViewHolder routes ad rows elsewhere, so this check
            // only matters for a direct call.
            if (file != null) {
                // Image files get a thumbnail that Glide loads from the path, with a placeholder
                // shown while it loads; every other type gets the fixed icon of its FileIconType.
                FileIconType iconType = FileUtils.getFileIconType(file);
                assert iconType != null;
                switch (iconType) {
                    case IMAGE:
                        Glide.with(context)
                                .load(file.getAbsolutePath())
                                .centerCrop().placeholder(R.drawable.ic_image_item)
                                .into(viewHolder.thumbnail);
                        break;
                    default:
                        viewHolder.thumbnail.setImageResource(iconType.iconRes);
                        break;
                }

                viewHolder.title.setContentDescription(file.getName());
                viewHolder.title.setText(file.getName());
                // Files modified in the current year show only day and month; older files also
                // show the year.
                String pattern = DeviceInfoHelper.isCurrentYear(file.lastModified()) ? "dd/MM" : "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                Date date = new Date(file.lastModified());
                viewHolder.date.setText(sdf.format(date));
                viewHolder.detail.setText(FileUtils.formatFileSize(file.length()));
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Drag and swipe events reach the ItemTouchHelper only once it is attached here.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeFile) {
            bindFileItem(holder, position);
        } else {
            if (holder instanceof AdViewHolder) {
                // The ad is looked up by row position; a position missing from adMap, as after
                // onDestroy clears it, leaves the ad row unbound.
                InlineAdViewWrapper adViewWrapper = adMap.get(position);
                if (adViewWrapper != null) {
                    ((AdViewHolder) holder).bindAdView(adViewWrapper.getAdView());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeFile) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_order_file, parent, false);
            return new FileViewHolder(v);
        } else {
            //create ad item
            View v = LayoutInflater.from(context).inflate(R.layout.layout_inline_ad_item_view, parent, false);
            return new AdViewHolder(v);
        }
    }

    // Inserts null entries into the list as placeholders for inline ad slots.
    public final void insertInlineAds(List<File> orderFiles) {
        if (shouldShowAds != null && !shouldShowAds.invoke()) {
            return;
        }
        int startPosition = RemoteConfigHelper.getValue("inline_banner_at_doc_list_start_position", 5, Integer.class);
        int interval = RemoteConfigHelper.getValue("inline_banner_at_doc_list_interval", 30, Integer.class);
        // With fewer than startPosition files no ad is wanted; otherwise one ad per interval files
        // plus one, capped at 3, e.g. 70 files with start 5 and interval 30 give min(70/30+1, 3) =
        // 3.
        int numberAdsToShow = orderFiles.size() < startPosition ? 0 : Math.min(orderFiles.size() / interval + 1, 3);

        // Wrappers kept from earlier calls count toward the target, and a null from obtain stops
        // the loop early, so there can be fewer wrappers than wanted.
        while (inlineAds.size() < numberAdsToShow) {
            InlineAdViewWrapper adViewWrapper = InlineAdManager.obtain();
            if (adViewWrapper == null) {
                break;
            }
            inlineAds.add(adViewWrapper);
        }

        // Keys are rebuilt from scratch because the positions of this list differ from those of
        // any earlier run.
        adMap.clear();
        if (inlineAds.isEmpty()) {
            return;
        }
        int adPointer = 0;
        if (orderFiles.size() >= startPosition) {
            // The first slot sits at startPosition, so exactly startPosition files come before it.
            orderFiles.add(startPosition, null);
            adMap.put(startPosition, inlineAds.get(adPointer));
            // Ads rotate through the wrappers; with fewer wrappers than slots, one wrapper is
            // mapped to several positions.
            adPointer = (adPointer + 1) % inlineAds.size();
        }
        int nextAdIndex = startPosition + interval;
        // Positions include nulls already inserted: with 70 files, start 5 and interval 30, nulls
        // go to 5, 35 and 65 for 73 rows, and 95 is past the end so the loop stops.
        while (nextAdIndex < orderFiles.size()) {
            orderFiles.add(nextAdIndex, null);
            adMap.put(nextAdIndex, inlineAds.get(adPointer));
            adPointer = (adPointer + 1) % inlineAds.size();
            nextAdIndex += interval;
        }
    }

    public void updateFiles(List<File> files, boolean smoothUpdate) {
        // Placeholders go into a copy, so the caller's list never receives nulls.
        final List<File> newFiles = new ArrayList<>(files);
        insertInlineAds(newFiles);
        if (smoothUpdate) {
            // The diff compares the current rows with the new rows, so it is computed before files
            // is replaced.
            FileDiffCallback diffCallback = new FileDiffCallback(this.files, newFiles);
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
        }

        this.files.clear();
        this.files.addAll(newFiles);

        if (!smoothUpdate) {
            // Without a smooth update the whole list is redrawn.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDragFinished(@NonNull RecyclerView.ViewHolder holder) {
        // Drops the elevation that onItemSwiped may have raised.
        StatusBars.setElevation(holder.itemView, 0.0f);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Only onDestroy does work; this and the other lifecycle overrides just call the defaults.
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onItemSwiped(@Nullable RecyclerView.ViewHolder holder, int direction) {
        if (holder != null) {
            // Raises the row while the reported direction is nonzero and lays it flat for zero.
            StatusBars.setElevation(holder.itemView, direction != 0 ? 5.0f : 0f);
        }
    }

    public List<File> getFiles() {
        // Returns the adapter's own list, null placeholders included.
        return files;
    }

    /**
     * View Holder for show File
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView date;
        private TextView title;
        private TextView detail;
        private View deleteButton;
        private View orderButton;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imv_item_file__file);
            this.title = itemView.findViewById(R.id.txv_item_item_file__title);
            this.date = itemView.findViewById(R.id.txt_item_item_file___date);
            this.detail = itemView.findViewById(R.id.txv_item_item_file__detail);
            this.deleteButton = itemView.findViewById(R.id.btn_delete);
            this.orderButton = itemView.findViewById(R.id.btn_order);

            deleteButton.setOnClickListener(this::onDeleteClicked);
            orderButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging starts on touch-down on the order button; returning false lets the
                    // event carry on to other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(FileViewHolder.this);
                    }

                    return false;
                }
            });
        }

        private void onDeleteClicked(View view) {
            int adapterPosition = getAbsoluteAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, given when the holder is no longer bound to a row.
            if (adapterPosition == -1) {
                return;
            }
            // Removes by position and shifts later adMap keys down so they still match their
            // placeholders.
            files.remove(adapterPosition);
            // Only file rows have a delete button, so no key equals adapterPosition; e.g. deleting
            // row 3 with ads at 5 and 35 moves them to 4 and 34.
            HashMap<Integer, InlineAdViewWrapper> shifted = new HashMap<>();
            for (Integer key : adMap.keySet()) {
                shifted.put(key > adapterPosition ? key - 1 : key, adMap.get(key));
            }
            adMap.clear();
            adMap.putAll(shifted);
            notifyItemRemoved(adapterPosition);
        }
    }
}
