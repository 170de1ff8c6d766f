/*
 * Generic RecyclerView adapter that keeps one selected index while subclasses supply the row
 * layout and binding. A tap updates selectedPosition, which redraws the old and new rows so only
 * one is drawn activated. The listener is told afterwards. -1 means nothing is selected.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Single-select list over a fixed array. The selected row is drawn activated; a tap selects the
 * row and reports its position and item to the listener.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseItemAdapter.ItemHolder> {

    public final T[] items;
    public final ItemSelectListener<T> listener;
    /**
     * Subclasses may set this field directly in their constructor, before any row exists, without
     * notifications.
     */
    public int selectedPosition = -1;

    public interface ItemSelectListener<T> {
        void onItemSelected(int position, T item);
    }

    public BaseItemAdapter(T[] items, ItemSelectListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }

    /** Layout of one row. */
    public abstract int getLayoutId();

    /** Shows the item in the row view. */
    public abstract void bind(View itemView, T item, int position);

    public T[] getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Example: moving from 2 to 5 redraws rows 2 and 5. Setting -1 redraws only the old row
        // and leaves none activated, and out-of-range values are stored without a redraw.
        if (old >= 0 && old < getItemCount()) notifyItemChanged(old);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        ItemHolder holder = new ItemHolder(view);
        // The listener is attached once per created view and reads the holder's current position
        // on each tap, so recycled rows report the right item.
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Taps while the holder has no adapter position, as during layout changes, are
            // ignored.
            if (position == RecyclerView.NO_POSITION) return;
            setSelectedPosition(position);
            // Selection is updated before the listener runs, so the listener already sees the new
            // state.
            if (listener != null) listener.onItemSelected(position, items[position]);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The activated state is reset on every bind, so a recycled row drops a stale highlight.
        holder.itemView.setActivated(position == selectedPosition);
        bind(holder.itemView, items[position], position);
    }

    @Override
    public int getItemCount() {
        // A null array shows as an empty list.
        return items == null ? 0 : items.length;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
