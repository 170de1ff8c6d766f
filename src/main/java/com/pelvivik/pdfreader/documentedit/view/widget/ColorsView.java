/*
 * A color picker that lists a fixed palette of 21 hex strings in a RecyclerView, as a horizontal
 * row with a scroll arrow or as a seven-column grid. XML attributes, read in the constructor,
 * choose the layout and whether a leading "none" entry is added. The adapter is built only when
 * the view is attached, so a color chosen before then waits in pendingColor and is applied at that
 * point. A tap on a swatch moves the check mark in the adapter and reaches the listener through
 * ColorSelectedAction; a tap on the arrow reaches it through onArrowClicked.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.AttrIds;

import app.prefs.ColorUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class ColorsView extends FrameLayout {
    public final Lazy recyclerView;
    public final Lazy arrowView;
    /**
     * May be null; every callback checks it and does nothing when no listener is set.
     */
    public ColorSelectionListener listener;

    /**
     * Null until onAttachedToWindow builds it, and replaced with a new adapter on each later
     * attach.
     */
    public ColorAdapter colorAdapter;
    public boolean useNone;
    /**
     * 1 gives the grid; any other value gives a horizontal row, but only 0 also sets up the arrow.
     */
    public int layoutMode;
    public String pendingColor;
    /**
     * Does anything only once setupLayoutManager has activated the arrow (mode 0): the arrow stays
     * visible while the list can still scroll right, and becomes INVISIBLE at the end, so it still
     * takes up its space.
     */
    public final RecyclerView.OnScrollListener scrollListener;
    /**
     * The order here gives the adapter positions; "#FFFF83" appears twice, at indices 9 and 16.
     */
    public final String[] colors = new String[]{"#000000", "#FE0000", "#FFFF00", "#008001", "#00F4F4", "#0000FE", "#FF00FE", "#7C7C7C",
            "#FF6766", "#FFFF83", "#98CB00", "#6BFDFC", "#6665FE", "#FF66FF", "#FFFFFF", "#FFAEAD",
            "#FFFF83", "#65FE65", "#800000", "#9933FF", "#FF7F02"};

    public ColorsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.useNone = false;
        this.layoutMode = 0;
        this.recyclerView = LazyKt.lazy( new RecyclerViewGetter());
        this.arrowView = LazyKt.lazy(new ArrowViewGetter());
        this.scrollListener = (RecyclerView.OnScrollListener) (new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                if (getArrowView().isActivated()) {
                    getArrowView().setVisibility(recyclerView.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
                }

            }
        });

        LayoutInflater.from(context).inflate(com.pelvivik.pdfreader.documenteditor.R.layout.layout_colors_view, (ViewGroup) this);
        if (attrs != null) {
            // Index 0 is the layout mode and index 1 the none flag.
            TypedArray typedArray = context.getResources().obtainAttributes(attrs, AttrIds.colorsViewAttrs);
            this.layoutMode = typedArray.getInt(0, 0);
            this.useNone = typedArray.getBoolean(1, false);
            typedArray.recycle();
        }

        // Reads the listener when the click happens, so a listener set after construction still
        // gets arrow clicks.
        this.getArrowView().setOnClickListener((view) -> {
            ColorSelectionListener listener = this.listener;
            if (listener != null) {
                listener.onArrowClicked();
            }

        });
        // Runs after the attributes are read, so the layout manager matches the final layoutMode.
        this.setupLayoutManager();
    }

    public final void setupLayoutManager() {
        // The grid has 7 columns and orientation 1 (vertical); the linear manager uses orientation
        // 0 (horizontal).
        LinearLayoutManager layoutManager = this.layoutMode == 1 ? (new GridLayoutManager(this.getContext(), 7, 1, false)) : (LinearLayoutManager) (new androidx.recyclerview.widget.LinearLayoutManager(this.getContext(), 0, false));
        this.getRecyclerView().setLayoutManager(layoutManager);
        if (this.layoutMode == 0) {
            View recycler = this.getRecyclerView();
            int bottom = recycler.getPaddingBottom();
            Resources resources = this.getContext().getResources();
            int arrowSizeRes = com.pelvivik.pdfreader.documenteditor.R.dimen.choose_color_arrow_size;
            int arrowSize = resources.getDimensionPixelSize(arrowSizeRes);
            int left = recycler.getPaddingLeft();
            int top = recycler.getPaddingTop();
            // Sets the right padding to the arrow's dimension and keeps the other three paddings.
            recycler.setPadding(left, top, arrowSize, bottom);
            // The activated state is the flag the scroll listener checks before it shows or hides
            // the arrow.
            this.getArrowView().setActivated(true);
            this.getArrowView().setVisibility(View.VISIBLE);
        }

    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed on detach, so the listener is registered only while attached.
        this.getRecyclerView().addOnScrollListener(this.scrollListener);
        // Each attach builds a new adapter with nothing selected, unless a color was set while no
        // adapter existed.
        this.populateAdapter();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getRecyclerView().removeOnScrollListener(this.scrollListener);
    }

    public final void populateAdapter() {
        List<String> list = ArraysKt.toMutableList(this.colors);
        if (this.useNone) {
            // The none entry is the empty string at position 0, which shifts every palette
            // position by one, giving 22 entries.
            list.add(0, "");
        }

        // Mask bit 2 replaces the 0 passed with -1, so the adapter starts with nothing selected.
        this.colorAdapter = new ColorAdapter(list, 0, this.layoutMode, new ColorSelectedAction(), 2, null);
        this.getRecyclerView().setAdapter(this.colorAdapter);
        String pending = this.pendingColor;
        if (pending != null) {
            this.setSelectedColor(pending);
        }

        // Cleared even when nothing was pending, so a color is applied once only.
        this.pendingColor = null;
    }

    /**
     * Returns "" when no adapter exists yet, when nothing is selected, or after the none entry was
     * tapped, since that selects -1.
     */
    public final String getSelectedColor() {
        ColorAdapter adapter = this.colorAdapter;
        String result;
        if (adapter != null) {
            String it = adapter.getSelectedColor();
            result = it != null ? it : "";
        } else {
            result = "";
        }

        return result;
    }

    public final void setListener(ColorSelectionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Before the adapter exists the color is only stored, and populateAdapter calls this again
     * later. After that it takes the color through ColorUtils.stripAlpha and looks for the first
     * palette entry equal to it, case included. For example "#0000FE" selects 5, or 6 with the
     * none entry; "#FFFF83" selects 9, not 16; with no match the position is -1 and the check mark
     * is cleared.
     */
    public final void setSelectedColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        if (this.colorAdapter == null) {
            this.pendingColor = color;
            return;
        }
        String cleaned = ColorUtils.INSTANCE.stripAlpha(color);
        ColorAdapter adapter = this.colorAdapter;
        if (adapter != null) {
            List<String> adapterColors = adapter.getColors();
            if (adapterColors != null) {
                int index = 0;
                Iterator<String> iterator = adapterColors.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(iterator.next(), cleaned)) {
                        break;
                    }
                    index++;
                }

                ColorAdapter current = this.colorAdapter;
                if (current != null) {
                    // Only the check mark changes here; selectedAction is not run, so the listener
                    // is not told about colors set in code.
                    current.setSelectedPosition(index);
                }
            }
        }
    }

    /**
     * Read only in populateAdapter, so it takes effect at the next attach.
     */
    public final void setUseNone(boolean use) {
        this.useNone = use;
    }

    private RecyclerView getRecyclerView() {
        Object value = this.recyclerView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    private View getArrowView() {
        Object value = this.arrowView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-arrowView>(...)");
        return (View) value;
    }


    /**
     * Receives a tapped color as its hex string, or "" for the none entry, and taps on the arrow.
     */
    public interface ColorSelectionListener {
        void onColorSelected(String colorHex);

        void onArrowClicked();
    }

    /**
     * Binds palette strings to swatches and tracks a single selected position, where -1 means
     * none.
     */
    public static final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        public final List<String> colors;
        public int selectedPosition;
        public final int mode;
        public final Function1<String, Unit> selectedAction;


        public final List<String> getColors() {
            return this.colors;
        }

        /**
         * Notifies both the new and the old position with the payload, so only their check marks
         * rebind; -1 is skipped, and if the position is unchanged that row is notified twice.
         */
        public final void setSelectedPosition(int position) {
            int previous = this.selectedPosition;
            this.selectedPosition = position;
            if (position != -1) {
                this.notifyItemChanged(position, "PAY_CHANGE_SELECT");
            }

            if (previous != -1) {
                this.notifyItemChanged(previous, "PAY_CHANGE_SELECT");
            }

        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The empty string is the none entry: it shows the none view and stroke, with no
            // swatch and no check mark, so it never shows as selected.
            String color = this.colors.get(position);
            if (Intrinsics.areEqual(color, "")) {
                holder.getNoneView().setVisibility(View.VISIBLE);
                holder.getColorView().setVisibility(View.GONE);
                holder.getStrokeView().setVisibility(View.VISIBLE);
                holder.getImageView().setVisibility(View.GONE);
            } else {
                holder.getNoneView().setVisibility(View.GONE);
                holder.getColorView().setVisibility(View.VISIBLE);
                View colorView = holder.getColorView();
                // Color.parseColor throws IllegalArgumentException for a malformed string; every
                // palette entry is in #RRGGBB form.
                ColorStateList tint = ColorStateList.valueOf(Color.parseColor(color));
                colorView.setBackgroundTintList(tint);
                // The stroke shows only for the exact string "#FFFFFF", the white swatch.
                holder.getStrokeView().setVisibility(Intrinsics.areEqual(color, "#FFFFFF") ? View.VISIBLE : View.GONE);
                holder.getImageView().setVisibility(position == this.selectedPosition ? View.VISIBLE : View.GONE);
            }

        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position, List<Object> payloads) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(payloads, "payloads");
            Iterator<Object> iterator = payloads.iterator();

            while(iterator.hasNext()) {
                Object payload = iterator.next();
                if (Intrinsics.areEqual(payload, "PAY_CHANGE_SELECT")) {
                    holder.getImageView().setVisibility(holder.getAbsoluteAdapterPosition() == this.selectedPosition ? View.VISIBLE : View.GONE);
                    return;
                }
            }

            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            int layoutRes;
            // Mode 0 inflates the linear item layout; any other mode inflates the grid one.
            if (this.mode == 0) {
                layoutRes = com.pelvivik.pdfreader.documenteditor.R.layout.item_color_linear;
            } else {
                layoutRes = com.pelvivik.pdfreader.documenteditor.R.layout.item_color_grid;
            }
            View dataLayoutView = inflater.inflate(layoutRes, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(dataLayoutView, "dataLayoutView");
            return new ColorViewHolder(dataLayoutView);
        }

        public int getItemCount() {
            return this.colors.size();
        }

        public ColorAdapter(List<String> colors, int selectedPosition, int mode, Function1<? super String, Unit> selectedAction) {
            super();
            Intrinsics.checkNotNullParameter(colors, "colors");
            Intrinsics.checkNotNullParameter(selectedAction, "selectedAction");
            this.colors = colors;
            this.selectedPosition = selectedPosition;
            this.mode = mode;
            this.selectedAction = (Function1<String, Unit>) selectedAction;
        }


        /**
         * getOrNull gives null for -1 or any position out of range, which is then returned as "".
         */
        public final String getSelectedColor() {
            String selected = (String) CollectionsKt.getOrNull(this.colors, this.selectedPosition);
            return selected != null ? selected : "";
        }

        public ColorAdapter(List colors, int selectedPosition, int mode, Function1 selectedAction, int mask, DefaultConstructorMarker $constructor_marker) {
            // Mask bit 2 replaces selectedPosition with -1.
            this(colors, (mask & 2) != 0 ? -1 : selectedPosition, mode, selectedAction);
        }

        public static final class Companion {

            public Companion() {
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }


        public final class ColorViewHolder extends RecyclerView.ViewHolder {
            public final View colorView;
            public final View strokeView;
            public final View noneView;
            public final View imageView;


            public final View getImageView() {
                return this.imageView;
            }

            public final View getColorView() {
                return this.colorView;
            }

            public final View getStrokeView() {
                return this.strokeView;
            }

            /**
             * Each findViewById result is checked, so an item layout missing vColor, vStroke, none
             * or image throws NullPointerException here.
             */
            public ColorViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                View found = itemView.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.vColor);
                Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.vColor)");
                this.colorView = found;
                found = itemView.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.vStroke);
                Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.vStroke)");
                this.strokeView = found;
                found = itemView.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.none);
                Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.none)");
                this.noneView = found;
                found = itemView.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.image);
                Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.image)");
                this.imageView = found;
                // Taps are ignored while the item view is in selected state, or when the holder
                // has no adapter position (NO_POSITION), e.g. while it is being removed.
                itemView.setOnClickListener((view) -> {
                    if (itemView.isSelected()) {
                        return;
                    }
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String color = (String) ColorAdapter.this.getColors().get(position);
                    // Tapping the none entry clears the selection to -1, while the action still
                    // gets "", so the listener can tell that no color was chosen.
                    if (Intrinsics.areEqual(color, "")) {
                        ColorAdapter.this.setSelectedPosition(-1);
                    } else {
                        ColorAdapter.this.setSelectedPosition(position);
                    }

                    Function1<String, Unit> action = ColorAdapter.this.selectedAction;
                    action.invoke(color);
                });
            }

            public final View getNoneView() {
                return this.noneView;
            }
        }


    }

    /**
     * Forwards the adapter's selection callback to whatever listener is set on ColorsView at the
     * moment of the tap.
     */
    private final class ColorSelectedAction extends Lambda implements Function1 {

        protected ColorSelectedAction() {
            super(1);
        }

        public final void selectColor(String color) {
            Intrinsics.checkNotNullParameter(color, "color");
            ColorSelectionListener currentListener = ColorsView.this.listener;
            if (currentListener != null) {
                currentListener.onColorSelected(color);
            }

        }

        /**
         * The adapter passes a String; the result is always Unit.INSTANCE, to satisfy Function1.
         */
        @Override
        public Object invoke(Object o) {
            selectColor((String)o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Lazy initializer that looks up the next_arrow view the first time arrowView is read.
     */
    public final class ArrowViewGetter extends Lambda implements Function0 {
        ArrowViewGetter() {
            super(0);
        }

        public final View invoke() {
            return ColorsView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.next_arrow);
        }

    }

    /**
     * Lazy initializer that looks up recycler_colors the first time recyclerView is read.
     */
    public final class RecyclerViewGetter extends Lambda implements Function0 {
        RecyclerViewGetter() {
            super(0);
        }

        public final RecyclerView invoke() {
            return (RecyclerView) ColorsView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.recycler_colors);
        }
    }
}
