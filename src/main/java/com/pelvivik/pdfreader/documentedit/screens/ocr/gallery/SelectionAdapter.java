/*
 * Shows a row of image thumbnails for a list of path strings, loading each with Glide and passing
 * taps on as adapter positions to an optional SelectionClickListener. It has no check box and no
 * payload handling, so every bind reloads the image.
 */
package com.pelvivik.pdfreader.documentedit.screens.ocr.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;

public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference with no setter, so a caller that changes this list must call the adapter's
     * notify methods itself.
     */
    public ArrayList<String> items;
    public Activity context;
    public SelectionClickListener listener;

    public SelectionAdapter(
            ArrayList<String> items,
            Activity context
    ) {
        this.items = items;
        this.context = context;
    }

    /**
     * Static because it reads no adapter state; it only finds the thumbnail view.
     */
    public static class SelectionViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;

        public SelectionViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_img);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_image_selection,
                parent,
                false
        );
        return new SelectionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Casts without a check, so the holder must come from onCreateViewHolder; a path that fails to
     * load shows the gray color.
     */
    public final void bindItem(@NonNull RecyclerView.ViewHolder holder, int i) {
        SelectionViewHolder holder2 = (SelectionViewHolder) holder;
        String item = items.get(i);
        Glide
                .with(context)
                .load(item)
                .error(R.color.gray)
                .into(holder2.thumbnail);
        // The position is read at tap time and may be RecyclerView.NO_POSITION if the holder is no
        // longer laid out.
        holder2.itemView.setOnClickListener(view -> {
            onItemClicked(holder2, view);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindItem(holder, i);
    }

    private void onItemClicked(SelectionViewHolder holder, View view) {
        if (listener != null) listener.onItemClick(holder.getAbsoluteAdapterPosition());
    }

    public interface SelectionClickListener {
        void onItemClick(int position);
    }

    public void setListener(SelectionClickListener listener) {
        this.listener = listener;
    }
}
