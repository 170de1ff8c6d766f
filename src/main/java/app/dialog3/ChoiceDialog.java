/*
 * Shows a dialog that lists items and lets the user confirm one of them. Rows are drawn by a
 * MultiSelectAdapter that takes its row text from titleProvider and starts with the initial choice
 * already selected. Continue passes the adapter's first selected item to onSelected and closes the
 * dialog. Cancel only closes it. The adapter and the two views are built lazily on first use and
 * then cached. Because the view lookups keep whatever findViewById returns the first time, they
 * must not be read before the dialog's content view is set.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui.adapters.MultiSelectAdapter;
import app.ui2.BaseDialog;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChoiceDialog<T> extends BaseDialog {

    public final int titleRes;
    public final List<T> items;
    public final Function1<T, String> titleProvider;
    public final T selected;
    public final Function1<T, Unit> onSelected;
    /**
     * Created once on first call to getAdapter, so the preselection in AdapterInitializer is
     * applied only once per dialog instance.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(new AdapterInitializer());
    public final Lazy titleView$delegate = LazyKt.lazy(new TitleViewInitializer());
    public final Lazy recyclerView$delegate = LazyKt.lazy(new RecyclerViewInitializer());

    public ChoiceDialog(Context context,
                        int titleRes,
                        List<? extends T> items,
                        Function1<? super T, String> onGetTitle,
                        T selected,
                        Function1<? super T, Unit> onChanged) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onGetTitle, "onGetTitle");
        Intrinsics.checkNotNullParameter(onChanged, "onChanged");
        this.titleRes = titleRes;
        this.items = (List<T>) items;
        this.titleProvider = (Function1<T, String>) onGetTitle;
        this.selected = selected;
        this.onSelected = (Function1<T, Unit>) onChanged;
    }

    private void onContinueClicked(View it) {
        // Only the first selected item counts, even if the adapter holds several. When nothing is
        // selected the method returns early and the dialog stays open with no callback.
        T firstItem = CollectionsKt.firstOrNull(getAdapter().getSelectedItems());
        if (firstItem == null) {
            return;
        }
        this.onSelected.invoke(firstItem);
        // Dismissal comes after the callback, so onSelected runs while the dialog is still
        // showing.
        dismiss();
    }

    /**
     * Static bridge that the continue button's listener calls to reach the private handler.
     */
    public static final void onContinueClicked$lambda$1(ChoiceDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.onContinueClicked(it);
    }

    @Override
    public void initData() {
        this.getTitleView().setText(titleRes);
        ((Button) findViewById(R.id.btn_continue))
                .setOnClickListener(view -> onContinueClicked$lambda$1(this, view));
        ((Button) findViewById(R.id.btn_cancel))
                .setOnClickListener(view -> onCancelClicked$lambda$2(this, view));
    }

    private void onCancelClicked(View it) {
        this.dismiss();
    }

    public static final void onCancelClicked$lambda$2(ChoiceDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.onCancelClicked(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_selection_items;
    }

    @Override
    public void setupViews() {
        // Reading getRecyclerView here forces the lazy view lookup, so the layout must already be
        // set on the dialog.
        this.getRecyclerView().setAdapter(this.getAdapter());
    }

    public final MultiSelectAdapter<T> getAdapter() {
        return (MultiSelectAdapter) this.adapter$delegate.getValue();
    }

    public final TextView getTitleView() {
        Object value = this.titleView$delegate.getValue();
        // Throws a NullPointerException if the layout has no view with the id tvTitle.
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvTitle>(...)");
        return (TextView) value;
    }

    public final RecyclerView getRecyclerView() {
        Object value = this.recyclerView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    private final class AdapterInitializer extends Lambda<MultiSelectAdapter<T>>
            implements Function0<MultiSelectAdapter<T>> {

        AdapterInitializer() {
            super(0);
        }

        @Override
        public final MultiSelectAdapter<T> invoke() {
            // The row text for each item comes from the dialog's title provider, and the list is
            // the one passed to the constructor.
            MultiSelectAdapter<T> adapter = new MultiSelectAdapter<>(
                ChoiceDialog.peekItems(ChoiceDialog.this),
                ChoiceDialog.this.getContext(),
                ChoiceDialog.peekTitleProvider(ChoiceDialog.this),
                null, false, 24, null
            );
            // Preselects the initial choice, so pressing continue without touching the list
            // reports that same value back.
            adapter.addSelectedItem((T) ChoiceDialog.peekSelected(ChoiceDialog.this));
            return adapter;
        }
    }

    private final class TitleViewInitializer extends Lambda<TextView>
            implements Function0<TextView> {

        TitleViewInitializer() {
            super(0);
        }

        @Override
        public final TextView invoke() {
            return ChoiceDialog.this.findViewById(R.id.tvTitle);
        }
    }

    private final class RecyclerViewInitializer extends Lambda<RecyclerView>
            implements Function0<RecyclerView> {

        RecyclerViewInitializer() {
            super(0);
        }

        @Override
        public final RecyclerView invoke() {
            return ChoiceDialog.this.findViewById(R.id.recyclerView);
        }
    }

    // Accessors used by the lazy initializers above
    public static final Object peekSelected(ChoiceDialog outer) {
        return outer.selected;
    }

    public static final List peekItems(ChoiceDialog outer) {
        return outer.items;
    }

    public static final Function1 peekTitleProvider(ChoiceDialog outer) {
        return outer.titleProvider;
    }
}
