/*
 * Lists items as radio-button rows, using a caller-supplied function for each row's text, and
 * keeps the chosen items in a set. In single-select mode a tap replaces the selection and
 * refreshes the old and new rows. In multi-select mode a tap toggles the tapped item. Both
 * refreshes send the selection payload, so only the radio button's checked state is rebound, and
 * after every tap that changes the selection the listener receives the set. Items are matched by
 * equals and hashCode, so equal items in the list share one checked state.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import kotlin.collections.CollectionsKt;

public final class MultiSelectAdapter<T> extends RecyclerView.Adapter<MultiSelectAdapter<T>.ItemViewHolder> {

   public static final Companion Companion = new Companion(null);
    public final Context context;
    public final Function1<T, String> titleProvider;
    public final List<T> items;
    /**
     * Returned as is by getSelectedItems and passed as is to the listener, so callers hold the
     * same set the adapter changes, not a snapshot.
     */
    public final HashSet<T> selectedItems;
    public final boolean multiSelect;
    public final SelectionListener<T> selectionListener;

    // Applies the default listener and selection mode for the arguments flagged in defaultsMask.
    public MultiSelectAdapter(List items, Context context, Function1 titleProvider, SelectionListener selectionListener, boolean multiSelect, int defaultsMask, DefaultConstructorMarker marker) {
        // The 8 bit in the mask replaces the listener with null and the 0x10 bit forces single
        // selection; for example mask 0x18 gives no listener and single selection.
        this(
                items,
                context,
                titleProvider,
                (defaultsMask & 8) != 0 ? null : selectionListener,
                (defaultsMask & 0x10) != 0 ? false : multiSelect
        );
    }

    public MultiSelectAdapter(List<? extends T> initialItems, Context ctx, Function1<? super T, String> onGetTitle, SelectionListener<T> listener, boolean multi) {
        this.context = ctx;
        this.titleProvider = (Function1<T, String>) onGetTitle;
        this.selectionListener = listener;
        this.multiSelect = multi;

        this.items = new ArrayList<>();
        this.selectedItems = new HashSet<>();

        // Fills the adapter's own list with a copy of initialItems, so later changes to the
        // caller's list are not seen here.
        items.clear();
        items.addAll(initialItems);
    }

    public final void addSelectedItem(T item) {
        // Null is rejected, so the set never holds null. The adapter is not notified, so rows
        // already bound keep their old checked state until they are bound again.
        if (item == null) return;
        selectedItems.add(item);
    }

    public final HashSet<T> getSelectedItems() {
        return selectedItems;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selection_items, viewGroup, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.getRadioButton().setText(this.titleProvider.invoke(this.items.get(position)));
        // getOrNull yields null for a position outside the list, and null is never in the set, so
        // such a row shows unchecked.
        viewHolder.getRadioButton().setChecked(CollectionsKt.contains(this.selectedItems, CollectionsKt.getOrNull(this.items, position)));
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        for (Object payload : payloads) {
            // For the selection payload only the checked state is updated; anything else goes to
            // the full bind.
            if (Intrinsics.areEqual("PAY_SELECTION", payload)) {
                holder.getRadioButton().setChecked(CollectionsKt.contains(this.selectedItems, CollectionsKt.getOrNull(this.items, position)));
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the row's radio button, found on the first getRadioButton call and then reused.
         */
        public final Lazy radioButtonLazy;//rd

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.radioButtonLazy = kotlin.LazyKt.lazy(new RadioButtonLookup(itemView));
            itemView.setOnClickListener(xx -> {
                // Outside a binding this is -1; getOrNull then returns null and the tap is
                // ignored.
                int position = ItemViewHolder.this.getBindingAdapterPosition();

                T item = (T) CollectionsKt.getOrNull(items, position);
                if (item == null) {
                    return;
                }
                if (!multiSelect) {
                    // Tapping the selected item again does nothing, so a single selection cannot
                    // be cleared by tapping.
                    if (Intrinsics.areEqual(CollectionsKt.firstOrNull(selectedItems), item)) {
                        return;
                    }

                    // Locate the previously selected row so it can be refreshed.
                    Iterator<T> iterator = items.iterator();
                    // Linear scan for the index of the current selection. With nothing selected,
                    // firstOrNull is null, no non-null item matches it and i stays -1, so only the
                    // tapped row is refreshed.
                    int i = -1;
                    int i1 = 0;
                    while (true) {
                        if (iterator.hasNext()) {
                            if (Intrinsics.areEqual(iterator.next(), CollectionsKt.firstOrNull(selectedItems))) {
                                i = i1;
                                break;
                            } else {
                                i1++;
                            }
                        } else {
                            break;
                        }
                    }
                    selectedItems.clear();
                    selectedItems.add(item);
                    MultiSelectAdapter.this.notifyItemChanged(position, "PAY_SELECTION");
                    if (i != -1) {
                        MultiSelectAdapter.this.notifyItemChanged(i, "PAY_SELECTION");
                    }
                } else if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    MultiSelectAdapter.this.notifyItemChanged(position, "PAY_SELECTION");
                } else {
                    selectedItems.add(item);
                    MultiSelectAdapter.this.notifyItemChanged(position, "PAY_SELECTION");
                }

                if (selectionListener == null) return;
                selectionListener.onSelectionChanged(selectedItems);
            });
        }

        public final RadioButton getRadioButton() {
            Object value = this.radioButtonLazy.getValue();
            return (RadioButton) value;
        }

    }


    public interface SelectionListener<T> {
        void onSelectionChanged(Set<? extends T> selection);
    }

    public static final class Companion {
        public Companion() {
        }

        /* synthetic */ public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }


}
