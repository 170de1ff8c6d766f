/*
 * Shows image thumbnails in a RecyclerView, loading each picture by its path through Glide and
 * showing a check box that is ticked when that path is in the shared selectPaths list. The adapter
 * keeps the lists it is given rather than copies, so a caller can change selectPaths and then
 * notify with a "SELECTION" payload to refresh only the check boxes. Taps are passed on as adapter
 * positions to an optional ItemClickListener set after construction.
 */
package com.pelvivik.pdfreader.documentedit.screens.ocr.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelvivik.pdfreader.documenteditor.R;

import media.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ImageItem> list;
    public Activity context;
    public ItemClickListener itemClickListener;
    public ArrayList<String> selectPaths;
    /**
     * Read only when a view holder is built, so changing it later affects only holders inflated
     * afterwards; holders already made keep their check box visibility.
     */
    public boolean isSelectionMode;

    public ImageFolderAdapter(
            ArrayList<ImageItem> list,
            Activity context,
            ArrayList<String> selectPaths, boolean isSelectionMode
    ) {
        this.list = list;
        this.context = context;
        this.selectPaths = selectPaths;
        this.isSelectionMode = isSelectionMode;
    }

    public class ImageFolderViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public CheckBox checkBox;

        public ImageFolderViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_img);
            checkBox = v.findViewById(R.id.iv_check);
            // GONE rather than INVISIBLE, so a hidden check box takes no space in the cell.
            checkBox.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_image_folder,
                parent,
                false
        );
        return new ImageFolderViewHolder(v);
    }

    public void setItems(List<ImageItem> list) {
        // Clearing and refilling keeps the same list object that was passed to the constructor,
        // instead of storing the argument.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return list != null ? list.size() : 0;
    }

    public ImageItem getItem(int index) {
        return list.get(index);
    }

    public List<ImageItem> getItems() {
        return list;
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position,
            @NonNull List<Object> payloads
    ) {
        // If no payload reads "SELECTION" (any case, via toString), or there are no payloads, the
        // bind falls through to a full rebind.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                String pay = payload.toString();
                // Only the selection changed: refresh the check box without reloading the image.
                if ("SELECTION".equalsIgnoreCase(pay)) {
                    if (holder instanceof ImageFolderViewHolder) {
                        ((ImageFolderViewHolder) holder).checkBox.setChecked(selectPaths.contains(getItem(position).getPath()));
                    }
                    return;
                }
            }
        }
        // RecyclerView's base version calls the two-argument onBindViewHolder, which runs bindItem
        // and reloads the image.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Casts without a check, so the holder must come from onCreateViewHolder; an image that fails
     * to load shows the gray color, and the check box matches selectPaths by exact path string.
     */
    public final void bindItem(@NonNull RecyclerView.ViewHolder holder, int i) {
        ImageFolderViewHolder holder2 = (ImageFolderViewHolder) holder;
        ImageItem item = list.get(i);
        Glide
                .with(context)
                .load(item.getPath())
                .error(R.color.gray)
                .into(holder2.thumbnail);
        // The position is read when the tap happens, not taken from i, so it stays right after
        // items move.
        holder2.itemView.setOnClickListener(view -> {
            onItemClicked(holder2, view);
        });
        holder2.checkBox.setChecked(selectPaths.contains(item.getPath()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindItem(holder, i);
    }

    private void onItemClicked(ImageFolderViewHolder holder, View view) {
        // The listener may get RecyclerView.NO_POSITION (-1) if the holder has no adapter position
        // at tap time.
        if (itemClickListener != null) itemClickListener.onItemClick(holder.getAbsoluteAdapterPosition());
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
