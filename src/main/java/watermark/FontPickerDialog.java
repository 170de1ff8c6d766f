/*
 * Shows a full-screen list of every FontName and reports the chosen font to a callback supplied by
 * the caller. Callers build it through the factory, which sets the preselected font and the
 * callback; the adapter is created lazily on first use and marks that font as selected. Picking an
 * item, pressing back or tapping the toolbar's navigation icon all lead into commitSelection,
 * which passes the first selected font, or HELVETICA_BOLD when none is selected, to the callback
 * and dismisses the dialog.
 */
package watermark;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.MultiSelectAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documenteditor.R;

import devtools.FragmentLifecycleKt;

import app.pdf.watermark.FontName;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FontPickerDialog extends DialogFragment {

    public static final FontPickerFactory Companion = new FontPickerFactory(null);
    public static final FontPickerFactory FACTORY = Companion;

    /**
     * Set only by the factory and not kept in the fragment's arguments, so it is null when the
     * dialog is created any other way; commitSelection then only dismisses.
     */
    public Function1<? super FontName, Unit> listener;

    public FontName selectedFont;

    /**
     * Built on the first getFontAdapter call, which needs an attached context because of
     * requireContext; the list holds the FontName values in declaration order, and the selection
     * callback keeps a reference to this dialog.
     */
    public final Lazy fontAdapter$delegate = LazyKt.lazy(new Function0<MultiSelectAdapter<FontName>>() {
        @Override
        public MultiSelectAdapter<FontName> invoke() {
            Context context = requireContext();
            List fonts = ArraysKt.toList(FontName.values());
            SelectionCallback selectionListener = new SelectionCallback(FontPickerDialog.this);
            FontLabelSelector labelSelector = FontLabelSelector.instance;
            MultiSelectAdapter<FontName> adapter = new MultiSelectAdapter<>(fonts, context, labelSelector, selectionListener, false, 16, null);
            // Preselects the font given to the factory, so reopening the picker shows the current
            // choice.
            adapter.addSelectedItem(selectedFont);
            return adapter;
        }
    });

    /**
     * Lazy caches whatever its first call returns, null included, so these lookups must first run
     * once the view exists; onViewCreated is where they are first read.
     */
    public final Lazy recyclerView$delegate = LazyKt.lazy(new Function0<RecyclerView>() {
        @Override
        public RecyclerView invoke() {
            View view = getView();
            return view != null ? (RecyclerView) view.findViewById(R.id.recycler_view) : null;
        }
    });

    public final Lazy toolbar$delegate = LazyKt.lazy(new Function0<MaterialToolbar>() {
        @Override
        public MaterialToolbar invoke() {
            View view = getView();
            return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
        }
    });

    public static final class FontPickerFactory {
        public FontPickerFactory() {
        }

        public FontPickerFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final FontPickerDialog newInstance(FontName font, Function1<? super FontName, Unit> onChanged) {
            Intrinsics.checkNotNullParameter(onChanged, "onChanged");
            FontPickerDialog result = new FontPickerDialog();
            result.selectedFont = font;
            result.listener = onChanged;
            return result;
        }
    }

    public final void commitSelection() {
        // firstOrNull takes one font from the selected set; with nothing selected the fallback
        // below applies, e.g. an empty set reports HELVETICA_BOLD.
        FontName font = CollectionsKt.firstOrNull(getFontAdapter().getSelectedItems());
        Function1<? super FontName, Unit> listener = this.listener;
        if (listener != null) {
            listener.invoke(font == null ? FontName.HELVETICA_BOLD : font);
        }
        // Dismissal that tolerates state loss lets this run from a selection callback even after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    public final MultiSelectAdapter<FontName> getFontAdapter() {
        return (MultiSelectAdapter) this.fontAdapter$delegate.getValue();
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerView$delegate.getValue();
    }

    public final MaterialToolbar getToolbar() {
        return (MaterialToolbar) this.toolbar$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.style_dialog_full_main);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full-screen window with a transparent, undimmed background
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0F);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A back press commits the current selection rather than just closing, matching the
        // toolbar navigation button.
        FragmentLifecycleKt.addBackPressCallback(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                commit();
                return Unit.INSTANCE;
            }

            public final void commit() {
                FontPickerDialog.this.commitSelection();
            }
        });
        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    FontPickerDialog.onViewCreated$lambda0(FontPickerDialog.this, view2);
                }
            });
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Attaching the adapter here triggers its lazy creation, which applies the preselected
            // font.
            recyclerView.setAdapter(getFontAdapter());
        }
    }

    public static final void onViewCreated$lambda0(FontPickerDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.commitSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_edit_font_watermark, container, false);
    }
}
