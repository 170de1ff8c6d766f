/*
 * Shows a list of number formats for the selected cells, each a stored format value with a display
 * label. Tapping a row writes its value to the document at once and leaves the dialog open; on
 * opening, the row whose value matches the cells' current format is highlighted. The adapter built
 * by populateFormats is kept in a field because selectCurrentFormat and indexOfFormat read it, so
 * populateFormats has to run first.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

import app.adapter.ItemListAdapter;

public class NumberFormatDialog extends BaseDialog implements View.OnClickListener {

    public NumberFormatDialog.DismissListener listener;
    public SODoc doc;
    public ItemListAdapter<NumberFormatDialog.NumberFormatItem> adapter;

    public NumberFormatDialog(
            @NonNull Context context,
            int title,
            NumberFormatDialog.NumberFormatItem[] items,
            SODoc doc,
            NumberFormatDialog.DismissListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_number_format_fraction);

        this.listener = listener;
        this.doc = doc;

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        findViewById(R.id.btn_close).setOnClickListener(this);

        populateFormats(items);

        selectCurrentFormat();
    }

    public final void populateFormats(NumberFormatDialog.NumberFormatItem[] items) {
        adapter =
                new ItemListAdapter<>(
                        items, (position, item) -> applyFormat(position, item));

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setAdapter(adapter);
    }

    private void applyFormat(int position, NumberFormatDialog.NumberFormatItem item) {
        if (doc != null) {
            // The value string is passed to the document unchanged, and position is not used.
            doc.setSelectedCellFormat(item.value);
        }
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public final void selectCurrentFormat() {
        // Without a document or an adapter, no row is highlighted.
        if (doc == null || adapter == null) {
            return;
        }

        String current = doc.getSelectedCellFormat();
        int position = indexOfFormat(current);
        adapter.setSelectedPosition(position);
    }

    /**
     * Compares values ignoring case and returns the first match, or -1 when none matches,
     * including when format is null.
     */
    public final int indexOfFormat(String format) {
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            NumberFormatDialog.NumberFormatItem item = adapter.getItems()[i];
            if (item.value.equalsIgnoreCase(format)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        }
    }

    /**
     * Pairs the format value sent to the document with the text shown to the user; the label also
     * serves as toString.
     */
    public static class NumberFormatItem {

        public String value;
        public String label;

        public NumberFormatItem(Context context, String value, int labelId) {
            this.value = value;
            // The resource string is resolved once here, so a later locale change does not update
            // it.
            this.label = context.getString(labelId);
        }

        public NumberFormatItem(String value, String label) {
            this.value = value;
            this.label = label;
        }

        @Override
        @NonNull
        public String toString() {
            return label;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
