/*
 * Shows a row of page bitmaps, each labelled with its page number, and tracks one selected page. A
 * tap on a row calls setSelectedPosition, which tells the listener and then sends the selection
 * payload for the old and new rows. Those rows take the lighter bind path that only updates the
 * selected state and leaves the image and label alone. setPages swaps in a new list and rebinds
 * every row.
 */
package app.ui.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui.ImageLoader;

import java.util.List;

public class HorizontalPageAdapter extends RecyclerView.Adapter<HorizontalPageAdapter.HorizontalPageViewHolder> {

    /**
     * Matched case-insensitively in the three-argument bind; any other payload, or none, falls
     * through to a full bind.
     */
    public final String selectionPayload = "PAY_SELECTION";

    public List<Bitmap> pages;
    /**
     * Index of the highlighted page; it starts at 0 even when the list is empty.
     */
    public int selectedPosition = 0;

    public OnPageSelectedListener listener;

    public HorizontalPageAdapter(List<Bitmap> page, OnPageSelectedListener listener) {
        this.pages = page;
        this.listener = listener;
    }

    public void setPages(List<Bitmap> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HorizontalPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_page, parent, false));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public final void bindPage(HorizontalPageViewHolder holder, int position) {
        ImageLoader.loadImageFromView(pages.get(position), holder.imageView);
        // Labels are one-based: position 0 shows 1.
        holder.labelView.setText(String.valueOf(position+1));
        holder.itemView.setSelected(selectedPosition == position);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalPageViewHolder holder, int position) {
        bindPage(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalPageViewHolder holder, int position, @NonNull List<Object> payloads) {
        for (Object payload : payloads) {
            if (payload == null) continue;
            if (selectionPayload.equalsIgnoreCase(payload.toString())) {
                // Reads the holder's current adapter position rather than the position argument.
                holder.itemView.setSelected(selectedPosition == holder.getAbsoluteAdapterPosition());
                return;
            }
        }
        // RecyclerView's default here calls the two-argument onBindViewHolder, so the image and
        // label are rebound too.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Re-selecting the current page does nothing, so the listener only hears about real
        // changes.
        if (this.selectedPosition == selectedPosition) return;
        // The listener runs before the field changes, so inside the callback selectedPosition
        // still holds the old page.
        if (listener != null) listener.onPageSelected(selectedPosition);
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previousPosition, selectionPayload);
        notifyItemChanged(this.selectedPosition, selectionPayload);
    }

    public class HorizontalPageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView labelView;

        public HorizontalPageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            labelView = itemView.findViewById(R.id.tv);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            int position = getAbsoluteAdapterPosition();
            setSelectedPosition(position);
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
