/*
 * Keeps its own copy of the paths and a set of selected positions. Binding loads each image with
 * Glide and checks its box from the set; a tap on a row toggles that position and rebinds the row,
 * and every change hands the listener a copy of the set.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of images (paths or content URIs) where a tap toggles an image's selection; the listener
 * hears the selected positions after every change.
 */
public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public interface SelectionListener {
        void onSelectionChanged(Set<Integer> selected);
    }

    public final List<String> items = new ArrayList<>();
    /**
     * Positions index into items and keep the order in which they were selected.
     */
    public final LinkedHashSet<Integer> selectedPositions = new LinkedHashSet<>();
    public final SelectionListener listener;

    public ImageAdapter(List<String> items, SelectionListener listener) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        this.listener = listener;
    }

    /**
     * New items clear the selection.
     */
    public final void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // Old positions would point at different images in the new list, so they are dropped and
        // the listener gets an empty set.
        this.selectedPositions.clear();
        notifyDataSetChanged();
        this.listener.onSelectionChanged(getSelectedPositions());
    }

    public final Set<Integer> getSelectedPositions() {
        // A copy, so callers cannot change the adapter's selection.
        return new LinkedHashSet<>(this.selectedPositions);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // If an image fails to load, the row shows the gray colour instead.
        Glide.with(holder.itemView).load(this.items.get(position)).error(R.color.gray).into(holder.image);
        holder.check.setChecked(this.selectedPositions.contains(position));
        // The position is read at tap time, not at bind time, so a row that has moved since
        // binding toggles the right item.
        holder.itemView.setOnClickListener(v -> toggle(holder.getBindingAdapterPosition()));
    }

    public final void toggle(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // remove returns false when the position was not selected, and then it is added: a tap on
        // 3 with {1, 3} leaves {1}, and a second tap gives {1, 3} again.
        if (!this.selectedPositions.remove(position)) {
            this.selectedPositions.add(position);
        }
        notifyItemChanged(position);
        this.listener.onSelectionChanged(getSelectedPositions());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final CheckBox check;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_img);
            this.check = itemView.findViewById(R.id.iv_check);
        }
    }
}
