/*
 * Shows files in a RecyclerView with inline ad rows, in one of two modes chosen by the
 * constructor. Click mode passes a tapped file's path to a FileClickListener; selection mode
 * tracks chosen paths in selectedPaths, one or many, and reports them to a SelectionListener. Ad
 * rows are null entries in files placed by insertInlineAds, and adMap ties each null's position to
 * an ad wrapper. sourceFiles keeps the unfiltered list while search filters it off the main thread
 * and feeds the result through updateFiles as a filtered update. Checkbox changes go out as a
 * PAY_SELECTION payload so rows refresh only the checkbox, and ad wrappers are released when the
 * observed Lifecycle is destroyed.
 */
package com.pelvivik.pdfreader.documentedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.InlineAdManager;
import app.ads2.InlineAdManager.InlineAdViewWrapper;

import adview.AdViewHolder;

import app.click.ClickUtils;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documenteditor.R;

import app.config.RemoteConfigHelper;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import app.prefs.FileDiffCallback;
import app.prefs.FileUtils;

public class FileAdsSelectorFileAdapter extends RecyclerView.Adapter implements DefaultLifecycleObserver {
    /**
     * Payload telling the three-argument onBindViewHolder to refresh only a row's checkbox.
     */
    private final String selectionPayload = "PAY_SELECTION";
    private int viewTypeFile = 0;
    private int viewTypeAd = 1;
    private Context context;
    private List<File> files = new ArrayList<>();
    private Function0<Boolean> shouldShowAds;
    private SelectionListener selectionListener;
    /**
     * Set only by the selection-mode constructor; true shows checkboxes and lets each tap toggle a
     * path, false keeps a single selected path.
     */
    private boolean multiSelect;
    /**
     * Absolute paths of selected files; it can hold paths outside the current filtered list, since
     * toggleSelectAll adds every path of sourceFiles.
     */
    private Set<String> selectedPaths = new HashSet<>();
    /**
     * Select-all toggle state; deselecting a row in multi mode sets it false, so the next
     * toggleSelectAll selects everything again.
     */
    private boolean allSelected;
    private FileClickListener fileClickListener;
    /**
     * When nonzero, rows whose path is in highlightedPaths show this icon in infoIcon; both fields
     * are public and read at bind time.
     */
    @DrawableRes
    public int checkedIconRes;
    public Set<String> highlightedPaths;
    /**
     * The running search, disposed before a new search starts so a late result cannot replace a
     * newer one.
     */
    private Disposable searchDisposable;
    /**
     * Unfiltered list that filterFiles searches; it is the list object the caller passed, not a
     * copy, and only unfiltered updates replace it.
     */
    private List<File> sourceFiles;
    /**
     * Last lowercased query; it starts empty, so search with null or an empty string does nothing
     * until some other query has been set.
     */
    private String query;
    private final List<InlineAdViewWrapper> adList = new ArrayList<>();
    /**
     * Maps the position of each null placeholder in files to the ad wrapper shown there.
     */
    private final HashMap<Integer, InlineAdViewWrapper> adMap = new HashMap<>();


    /**
     * Click mode: taps go to fileClickListener and never change the selection, and multiSelect
     * stays false so checkboxes are hidden.
     */
    public FileAdsSelectorFileAdapter(Lifecycle viewLifecycle,
                                      List<File> files,
                                      Context context,
                                      Function0<Boolean> shouldShowInlineAdPredicate,
                                      FileClickListener fileClickListener) {
        this.sourceFiles = new ArrayList<>();
        this.query = "";

        viewLifecycle.addObserver(this);
        this.files.addAll(files);
        this.context = context;
        this.shouldShowAds = shouldShowInlineAdPredicate;
        this.fileClickListener = fileClickListener;
        this.sourceFiles = files;
        insertInlineAds(this.files);
    }

    /**
     * Selection mode: taps change selectedPaths and are reported to callback.
     */
    public FileAdsSelectorFileAdapter(Lifecycle viewLifecycle,
                                      List<File> files,
                                      Context context,
                                      Function0<Boolean> shouldShowInlineAdPredicate,
                                      SelectionListener callback,
                                      boolean isMultiSelect) {
        this.sourceFiles = new ArrayList<>();
        this.query = "";
        viewLifecycle.addObserver(this);
        this.files.addAll(files);
        this.context = context;
        this.shouldShowAds = shouldShowInlineAdPredicate;
        this.selectionListener = callback;
        this.multiSelect = isMultiSelect;
        this.sourceFiles = files;
        insertInlineAds(this.files);
    }

    /**
     * Runs on an io thread from search; a file matches when its lowercased name contains the
     * lowercased query, e.g. query "rep" matches "Monthly_Report.pdf", and the result has no
     * placeholders because updateFiles adds them.
     */
    private ArrayList filterFiles() throws Exception {
        ArrayList result = new ArrayList();
        for (File file : sourceFiles) {
            if (file.getName().toLowerCase().contains(query)) {
                result.add(file);
            }
        }
        return result;
    }

    // Inserts null entries into the list as placeholders for inline ad slots.
    public final void insertInlineAds(List<File> files) {
        if (shouldShowAds != null && !shouldShowAds.invoke()) {
            return;
        }
        int startPosition = RemoteConfigHelper.getValue("inline_banner_at_doc_list_start_position", 5, Integer.class);
        int interval = RemoteConfigHelper.getValue("inline_banner_at_doc_list_interval", 30, Integer.class);
        // With 40 files, start 5 and interval 30 this gives 40/30+1 = 2 ads, while a list of 4
        // files gets none.
        int numberAdsToShow = files.size() < startPosition ? 0 : Math.min(files.size() / interval + 1, 3);

        // Wrappers accumulate across calls, and a null from obtain stops early, so there can be
        // fewer wrappers than wanted.
        while (adList.size() < numberAdsToShow) {
            InlineAdViewWrapper adViewWrapper = InlineAdManager.obtain();
            if (adViewWrapper == null) {
                break;
            }
            adList.add(adViewWrapper);
        }

        adMap.clear();
        if (adList.isEmpty()) {
            return;
        }
        int adPointer = 0;
        if (files.size() >= startPosition) {
            files.add(startPosition, null);
            adMap.put(startPosition, adList.get(adPointer));
            adPointer = (adPointer + 1) % adList.size();
        }
        int nextAdIndex = startPosition + interval;
        // Each later slot is interval rows past the last, counting inserted nulls: with 40 files,
        // nulls land at 5 and 35, and the next index, 65, is past the 42 rows.
        while (nextAdIndex < files.size()) {
            files.add(nextAdIndex, null);
            adMap.put(nextAdIndex, adList.get(adPointer));
            adPointer = (adPointer + 1) % adList.size();
            nextAdIndex += interval;
        }
    }


    public void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            // Adds every path of sourceFiles, including files hidden by the current search.
            for (File file : sourceFiles) {
                selectedPaths.add(file.getAbsolutePath());
            }
        } else {
            selectedPaths.clear();
        }

        // Every row gets the selection payload; ad rows ignore it.
        notifyItemRangeChanged(0, getItemCount(), selectionPayload);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedPaths);
        }
    }


    public void updateFiles(List<File> files, boolean smoothUpdate, boolean isFiltered) {

        // A filtered update from search keeps sourceFiles so that clearing the query can restore
        // the full list; any other update makes files the new source.
        if (!isFiltered) {
            this.sourceFiles = files;
        }

        // Placeholders go into a copy, so sourceFiles and the caller's list stay free of nulls.
        final List<File> updatedFiles = new ArrayList<>(files);
        insertInlineAds(updatedFiles);
        if (smoothUpdate) {
            // The diff compares current rows with the new rows, so it runs before files is
            // replaced.
            FileDiffCallback diffCallback = new FileDiffCallback(this.files, updatedFiles);
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
        }

        this.files.clear();
        this.files.addAll(updatedFiles);


        if (!smoothUpdate) {
            notifyDataSetChanged();
        }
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
        // Releases each held ad wrapper, then empties the list and map so later binds find no ad.
        DefaultLifecycleObserver.super.onDestroy(owner);

        for (InlineAdViewWrapper adViewWrapper :
                adList) {
            if (adViewWrapper == null) {
                continue;
            }
            InlineAdManager.release(adViewWrapper);
        }

        adList.clear();
        adMap.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // If any payload is the selection marker, only a file row's checkbox is refreshed and the
        // full bind is skipped; other payloads go to the superclass, which does the full bind
        // through the two-argument onBindViewHolder.
        for (Object object : payloads) {
            if (object != null && selectionPayload.equalsIgnoreCase(object.toString())) {
                if (holder instanceof FileAdsSelectorFileAdapter.SelectorViewHolder) {
                    File file = files.get(position);
                    ((FileAdsSelectorFileAdapter.SelectorViewHolder) holder).checkBox.setChecked(file != null && selectedPaths.contains(file.getAbsolutePath()));
                }
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeFile) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_select_file, parent, false);
            return new FileAdsSelectorFileAdapter.SelectorViewHolder(v);
        } else {
            //create ad item
            View v = LayoutInflater.from(context).inflate(R.layout.layout_inline_ad_item_view, parent, false);
            return new AdViewHolder(v);
        }
    }

    public final void bindFileItem(RecyclerView.ViewHolder holder, int position) {
        FileAdsSelectorFileAdapter.SelectorViewHolder viewHolder = (FileAdsSelectorFileAdapter.SelectorViewHolder) holder;
        if (!files.isEmpty()) {
            File file = files.get(position);
            if (file != null) {
                // The checkbox is set from selectedPaths every time, since a recycled holder may
                // show another row's state.
                viewHolder.checkBox.setChecked(selectedPaths.contains(file.getAbsolutePath()));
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
                viewHolder.date.setText(FileUtils.getModifiedDateText(file));
                viewHolder.detail.setText(FileUtils.formatFileSize(file.length()));

                // The icon appears only when all three conditions hold; otherwise it is hidden,
                // which also clears it on recycled holders.
                if (checkedIconRes != 0 && highlightedPaths != null && highlightedPaths.contains(file.getAbsolutePath())) {
                    viewHolder.infoIcon.setImageResource(checkedIconRes);
                    viewHolder.infoIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.infoIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void search(String query) {
        // Null counts as an empty query, and lowercasing lets filterFiles compare against
        // lowercased names.
        final String normalizedQuery = (query != null ? query.toLowerCase() : "");
        if (this.query.equalsIgnoreCase(normalizedQuery)) {
            return;
        }

        this.query = normalizedQuery;

        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        // An empty query restores the full list at once, without a background task.
        if (normalizedQuery.isEmpty()) {
            updateFiles(sourceFiles, false, true);
        } else {
            // Filtering runs on the io scheduler and the result is applied on the main thread;
            // errors go to onSearchError, which leaves the list as it was.
            searchDisposable = Single.fromCallable(this::filterFiles)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSearchResult, FileAdsSelectorFileAdapter::onSearchError);
        }
    }

    private void onSearchResult(ArrayList result) throws Exception {
        // Passes isFiltered as true so sourceFiles keeps the full list.
        updateFiles(result, false, true);
    }

    private static void onSearchError(Throwable throwable) throws Exception {
        /*DO NOTHING*/
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeFile) {
            bindFileItem(holder, position);
        } else {
            if (holder instanceof AdViewHolder) {
                // A position missing from adMap, as after onDestroy, leaves the ad row unbound.
                InlineAdViewWrapper adViewWrapper = adMap.get(position);
                if (adViewWrapper != null) {
                    ((AdViewHolder) holder).bindAdView(adViewWrapper.getAdView());
                }
            }
        }
    }

    /**
     * View Holder for show File
     */
    public class SelectorViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView date;
        private TextView title;
        private TextView detail;
        private CheckBox checkBox;
        private ImageView infoIcon;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imv_item_file__file);
            this.title = itemView.findViewById(R.id.txv_item_item_file__title);
            this.date = itemView.findViewById(R.id.txt_item_item_file___date);
            this.detail = itemView.findViewById(R.id.txv_item_item_file__detail);
            this.checkBox = itemView.findViewById(R.id.iv_check);
            // Visibility is fixed when the holder is created, from multiSelect, which only the
            // constructor sets.
            this.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            this.infoIcon = itemView.findViewById(R.id.imv_item_file__info);
            setupClickListener();
        }

        public void setupClickListener() {
            // Passes 1500 as the throttle value when a click listener is set and 0 in selection
            // mode.
            ClickUtils.setThrottledClickListener(
                    itemView, (fileClickListener == null) ? 0 : 1500, this::onItemClicked
            );
        }

        private Unit onItemClicked(View view) {
            int position = getAbsoluteAdapterPosition();
            // getOrNull gives null for a position out of range, and an ad row's entry is null, so
            // taps on either do nothing.
            File file = CollectionsKt.getOrNull(files, position);
            if (position != RecyclerView.NO_POSITION && file != null) {
                if (fileClickListener != null) {
                    fileClickListener.onFileClicked(file.getAbsolutePath());
                } else {
                    if (multiSelect) {
                        // In multi mode a tap toggles the path; removing one also ends the
                        // select-all state.
                        if (selectedPaths.contains(file.getAbsolutePath())) {
                            selectedPaths.remove(file.getAbsolutePath());
                            allSelected = false;
                        } else {
                            selectedPaths.add(file.getAbsolutePath());
                        }
                    } else {
                        int originPosition = !selectedPaths.isEmpty() ? CollectionsKt.indexOf(selectedPaths, file.getAbsolutePath()) : -1;
                        // Outside multi mode the selection is replaced by the clicked path alone,
                        // so at most one path stays selected.
                        selectedPaths.clear();
                        selectedPaths.add(file.getAbsolutePath());
                        if (originPosition != -1) {
                            notifyItemChanged(position, selectionPayload);
                        }
                    }
                    // Refreshes the clicked row's checkbox through the selection payload.
                    notifyItemChanged(position, selectionPayload);
                    if (selectionListener != null) {
                        // The listener receives the adapter's own set, not a copy.
                        selectionListener.onSelectionChanged(selectedPaths);
                    }
                }
            }
            return null;
        }
    }

    public void setFiles(List<File> files, boolean animate) {
        // An unfiltered update, so the given list also becomes sourceFiles.
        updateFiles(files, animate, false);
    }

    public Set<String> getSelectedPaths() {
        // Returns the adapter's own set, which later taps keep changing.
        return selectedPaths;
    }

    public interface SelectionListener {
        void onSelectionChanged(Set<String> selectedPaths);
    }

    public interface FileClickListener {
        void onFileClicked(String path);
    }

    public void selectPath(String path){
        // Adds the path without notifying rows or the listener, so a row shows it at its next
        // bind.
        selectedPaths.add(path);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Only onDestroy does work; this and the other lifecycle overrides just call the defaults.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }
}
