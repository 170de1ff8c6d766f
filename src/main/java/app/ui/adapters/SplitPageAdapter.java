/*
 * Shows split-page thumbnails with 1-based page numbers and a check box. Selected page positions
 * are kept in a set that is reported to the listener after each change. With selectable true, a
 * tap replaces the selection with that one page; otherwise taps toggle pages, and toggleSelectAll
 * flips between all and none. Selection changes refresh items with a payload that the payload bind
 * turns into a check-box-only update.
 */
package app.ui.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SplitPageAdapter extends RecyclerView.Adapter<SplitPageAdapter.PageViewHolder> {

    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Holds adapter positions, not bitmaps; getSelectedPages and the listener receive this same
     * set object.
     */
    public Set<Integer> selected = new HashSet<>();
    public SplitPageListener listener;
    public boolean selectable = false;
    public final String selectionPayload = "PAY_SELECTION";
    /**
     * True after toggleSelectAll has selected everything; it decides whether the next toggle
     * selects all or clears.
     */
    public boolean selectionMode;

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView pageNumberView;
        public CheckBox checkBox;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.pageNumberView = (TextView) itemView.findViewById(R.id.tv);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.iv_check);
            itemView.setOnClickListener(view -> {
                onItemClick(view);
            });
        }

        private void onItemClick(View view) {
            int adapterPosition = getAbsoluteAdapterPosition();
            int preSelectedPositionSelectOnly = -1;
            if (selectable) {
                if (!selected.isEmpty()) {
                    // In single-select mode the set holds at most one position, so the first array
                    // element is the old selection; tapping the selected page again clears it and
                    // adds it back.
                    preSelectedPositionSelectOnly = (Integer) selected.toArray()[0];
                    selected.clear();
                }
                selected.add(adapterPosition);
                notifyItemChanged(adapterPosition, selectionPayload);
                if (preSelectedPositionSelectOnly != -1) {
                    notifyItemChanged(preSelectedPositionSelectOnly, selectionPayload);
                }
            } else {
                // With three pages, toggleSelectAll gives {0, 1, 2}; tapping page 1 then gives {0,
                // 2} and resets selectionMode, so the next toggleSelectAll selects all three again
                // instead of clearing.
                if (selected.contains(adapterPosition)) {
                    selected.remove(adapterPosition);
                    selectionMode = false; // Deselecting any page clears the select-all state
                } else {
                    selected.add(adapterPosition);
                }
                notifyItemChanged(adapterPosition, selectionPayload);
            }
            if (listener != null) {
                listener.onSelectionChanged(selected);
            }
        }
    }

    public SplitPageAdapter(List<Bitmap> bitmaps, boolean selectable, SplitPageListener listener) {
        this.bitmaps.addAll(bitmaps);
        this.selectable = selectable;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_page, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        bindPage(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position, @NonNull List<Object> payloads) {
        for (Object object : payloads) {
            // The match ignores case and goes through toString, so any payload whose text is
            // PAY_SELECTION triggers the check-box-only update.
            if (object != null && "PAY_SELECTION".equalsIgnoreCase(object.toString())) {
                holder.checkBox.setChecked(selected.contains(position));
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return this.bitmaps.size();
    }

    public final void bindPage(PageViewHolder holder, int position) {
        ImageLoader.loadImageFromView(this.bitmaps.get(position), holder.imageView);
        // Positions start at 0, so position 0 is labelled 1.
        holder.pageNumberView.setText("" + (position + 1));
        holder.checkBox.setChecked(selected.contains(position));
    }

    /**
     * Replaces the adapter's own copy and redraws everything; the selected positions are kept and
     * apply to whatever pages now sit at those indexes.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps.clear();
        this.bitmaps.addAll(bitmaps);
        notifyDataSetChanged();
    }


    public Set<Integer> getSelectedPages() {
        return this.selected;
    }

    public void toggleSelectAll() {
        selectionMode = !selectionMode;
        if (selectionMode) {
            // Indexes already in the set are not added twice, since a set ignores duplicates.
            for (int i = 0; i < getItemCount(); i++) {
                selected.add(i);
            }
        } else {
            selected.clear();
        }
        notifyItemRangeChanged(0, getItemCount(), selectionPayload);
        if (listener != null) {
            listener.onSelectionChanged(selected);
        }
    }

    public interface SplitPageListener {
        void onSelectionChanged(Set<Integer> selection);
    }
}
