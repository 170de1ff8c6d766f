/*
 * RecyclerView adapter base that holds a list of items and an optional click callback. The
 * callback receives the adapter, the clicked position and that item. Subclasses supply only the
 * holder creation through createViewHolder; this class inflates through the parent's context and
 * wires clicks. updateItems swaps the list and forces a full rebind. getItemCount follows whatever
 * list is currently stored.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<? extends T> items = CollectionsKt.emptyList();
    public Function3<? super ItemListAdapter<T, VH>, ? super Integer, ? super T, Unit> itemClickListener;

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        VH viewHolder = createViewHolder(inflater, parent, viewType);
        // Holders get a click handler only if a listener exists when they are created. A listener
        // set later does not reach holders already made.
        if (getItemClickListener() != null) {
            viewHolder.itemView.setOnClickListener(view -> {
                Function3<ItemListAdapter<T, VH>, Integer, T, Unit> listener =
                        ItemListAdapter.this.getItemClickListener();
                int position = viewHolder.getAbsoluteAdapterPosition();
                // The listener is re-read at click time, so replacing it takes effect.
                // NO_POSITION, for a holder no longer bound to an item, is ignored so
                // get(position) is not called with -1.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.invoke(ItemListAdapter.this, position,
                            ItemListAdapter.this.getItems().get(position));
                }
            });
        }
        return viewHolder;
    }

    public void updateItems(List<? extends T> newList) {
        Intrinsics.checkNotNullParameter(newList, "newList");
        setItems(newList);
        // The stored reference is the caller's list itself. notifyDataSetChanged redraws every
        // visible row, with no item-level animation.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public List<T> getItems() {
        return (List<T>) this.items;
    }

    public void setItems(List<? extends T> items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public Function3<ItemListAdapter<T, VH>, Integer, T, Unit> getItemClickListener() {
        return (Function3<ItemListAdapter<T, VH>, Integer, T, Unit>) (Function3) this.itemClickListener;
    }

    public void setItemClickListener(Function3<? super ItemListAdapter<T, VH>, ? super Integer, ? super T, Unit> listener) {
        this.itemClickListener = listener;
    }

    public final void setOnItemClickListener(Function3<? super ItemListAdapter<T, VH>, ? super Integer, ? super T, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        setItemClickListener(action);
    }
}
