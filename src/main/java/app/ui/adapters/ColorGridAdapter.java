/*
 * Shows a grid of color swatches built from color strings and draws a tick on each selected one.
 * Selection changes through selectColor, called from code without a listener call, or through a
 * tap, which also reports to the listener. Both replace the set with the single new color and
 * refresh only the old and new positions with the PAY_SELECTION payload, which the payload bind
 * turns into a tick-only update. Each holder looks up its views lazily on first use.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.ColorViewHolder> {
    public static final Companion Companion = new Companion(null);

    public final List<String> colors;
    /**
     * Normally holds one color, but addSelectedColor adds without clearing, so it can hold
     * several; code that asks for the previous selection then takes whichever entry the set
     * iterates first.
     */
    public final HashSet<String> selectedColors;
    public final ColorSelectionListener listener;
    public final Context context;

    public interface ColorSelectionListener {
        void onSelectionChanged(Set<String> selectedColors);

        void onColorSelected(String color);
    }

    private static final String PAY_SELECTION = "PAY_SELECTION";

    public ColorGridAdapter(@NonNull List<String> items, @NonNull Context context, ColorSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.colors = new ArrayList<>();
        this.selectedColors = new HashSet<>();
        this.colors.clear();
        this.colors.addAll(items);
    }

    /**
     * Adds without notifying the adapter, so the tick appears only at the item's next bind.
     */
    public final void addSelectedColor(@Nullable String color) {
        if (color == null) return;
        selectedColors.add(color);
    }

    public final void selectColor(@Nullable String color) {
        if (color == null) return;
        // With nothing selected, firstOrNull gives null and indexOf gives -1. For example, with
        // colors [#FFFFFF, #000000, #FF0000], #000000 selected and selectColor("#FF0000"), the
        // positions are 1 and 2, and both are refreshed.
        int previousSelectPosition = CollectionsKt.indexOf(colors, CollectionsKt.firstOrNull(selectedColors));
        int selectPosition = CollectionsKt.indexOf(colors, color);

        // Covers re-selecting the current color, and also a color missing from the list while
        // nothing listed is selected; there both values are -1 and the set stays as it was.
        if (previousSelectPosition == selectPosition) return;

        this.selectedColors.clear();
        selectedColors.add(color);

        if (previousSelectPosition != -1)
            notifyItemChanged(previousSelectPosition, PAY_SELECTION);
        if (selectPosition != -1)
            notifyItemChanged(selectPosition, PAY_SELECTION);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder viewHolder, int position) {
        String color = CollectionsKt.getOrNull(this.colors, position);
        if (color == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a valid color string; visibility 0 is VISIBLE and 8 is GONE.
        int color2 = Color.parseColor(color);
        viewHolder.getVColor().setBackgroundTintList(ColorStateList.valueOf(color2));
        viewHolder.getImage().setVisibility(CollectionsKt.contains(selectedColors, CollectionsKt.getOrNull(colors, position)) ? 0 : 8);
        // White and black swatches get a visible stroke
        viewHolder.getVStroke().setVisibility((color2 == -1 || color2 == -16777216) ? 0 : 8);
    }


    public final void clearSelection() {
        if (this.selectedColors.isEmpty()) {
            return;
        }
        this.selectedColors.clear();
        // Refreshes every item without a payload, so each one gets a full bind; the listener is
        // not told.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, int position, List<Object> payloads) {
        for (Object payload : payloads) {
            // A selection payload updates only the tick; any other payload list goes to the
            // default, which does a full bind.
            if (Intrinsics.areEqual(PAY_SELECTION, payload)) {
                holder.getImage().setVisibility(CollectionsKt.contains(selectedColors, CollectionsKt.getOrNull(colors, position)) ? 0 : 8);
                return;
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_grid_2, viewGroup, false);

        return new ColorViewHolder(view);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final Lazy vColorView;
        public final Lazy vStrokeView;
        public final Lazy imageView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // Each lookup runs on the first getter call and is then cached, so findViewById runs
            // at most once per view per holder.
            this.vColorView = LazyKt.lazy(() -> itemView.findViewById(R.id.vColor));
            this.vStrokeView = LazyKt.lazy(() -> itemView.findViewById(R.id.vStroke));
            this.imageView = LazyKt.lazy(() -> itemView.findViewById(R.id.image));

            itemView.setOnClickListener(v -> onItemClick(ColorViewHolder.this, ColorGridAdapter.this, v));
        }

        public final View getVColor() {
            return (View) this.vColorView.getValue();
        }

        public final View getVStroke() {
            return (View) this.vStrokeView.getValue();
        }

        public final View getImage() {
            return (View) this.imageView.getValue();
        }

        public static void onItemClick(ColorViewHolder this$0, ColorGridAdapter this$1, View it) {
            String color;

            // A click before layout settles gives NO_POSITION; getOrNull returns null for it and
            // the click is dropped.
            int position = this$0.getBindingAdapterPosition();
            if ((color = (String) CollectionsKt.getOrNull(this$1.colors, position)) == null) {
                return;
            }
            // Tapping the swatch that is already selected does nothing, so the listener is not
            // called again.
            if (Intrinsics.areEqual(CollectionsKt.firstOrNull(this$1.selectedColors), color)) {
                return;
            }

            // Walks the list to find the current selection's index, ending at -1 when nothing is
            // selected or the selected color is not in the list.
            int previousSelectPosition = 0;
            Iterator<String> iterator = this$1.colors.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (Intrinsics.areEqual(iterator.next(), CollectionsKt.firstOrNull(this$1.selectedColors))) {
                        break;
                    }
                    previousSelectPosition += 1;
                } else {
                    previousSelectPosition = -1;
                    break;
                }
            }
            this$1.selectedColors.clear();
            this$1.selectedColors.add(color);
            this$1.notifyItemChanged(position, PAY_SELECTION);
            if (previousSelectPosition != -1) {
                this$1.notifyItemChanged(previousSelectPosition, PAY_SELECTION);
            }
            // The listener gets the adapter's own set object, not a copy, and hears
            // onSelectionChanged before onColorSelected.
            ColorSelectionListener colorSelectionListener = this$1.listener;
            if (colorSelectionListener != null) {
                colorSelectionListener.onSelectionChanged(this$1.selectedColors);
            }
            ColorSelectionListener colorSelectionListener2 = this$1.listener;
            if (colorSelectionListener2 != null) {
                colorSelectionListener2.onColorSelected(color);
            }

        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
