/*
 * Lets the user pick a dash style for the document's current selection from a fixed list, with a
 * colored preview of the chosen pattern. Two parallel arrays drive it: dashPatterns gives each
 * row's pattern, order gives the line type sent to the document for that row, and positionOf maps
 * a document line type back to a row. Each pick updates the preview and the document at once, and
 * dismissing notifies the listener first.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.widget.DottedLineView2;
import com.pelvivik.pdfreader.documenteditor.R;

import app.adapter.LinePatternAdapter;
import androidx.core.content.ContextCompat;

public class LineTypeDialog extends BaseDialog {

    // Line type passed to the document for each list position
    public final int[] order = {0, 2, 5, 1, 6, 7, 3, 8, 9, 4, 10};
    /**
     * Row i shows dashPatterns[i] and sets line type order[i]; both arrays hold 11 entries and
     * their lengths must stay equal.
     */
    public final float[][] dashPatterns = {
            {1f, 0f},
            {1f, 1f},
            {1f, 3f},
            {3f, 1f},
            {4f, 3f},
            {8f, 3f},
            {3f, 1f, 1f, 1f},
            {4f, 3f, 1f, 3f},
            {8f, 3f, 1f, 3f},
            {3f, 1f, 1f, 1f, 1f, 1f},
            {8f, 3f, 1f, 3f, 1f, 3f}
    };
    public LineTypeDialog.LineTypeDismissListener listener;

    public LineTypeDialog(
            @NonNull Context context, SODoc doc, LineTypeDialog.LineTypeDismissListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_line_type);
        this.listener = listener;

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        loadLineTypes(doc);
    }

    public final void loadLineTypes(SODoc doc) {
        DottedLineView2 colorView = findViewById(R.id.vColor);
        colorView.setColor(ContextCompat.getColor(getContext(), R.color.remove_ads_color));

        LinePatternAdapter adapter =
                new LinePatternAdapter(
                        dashPatterns,
                        (pos, pattern) -> applyLineType(colorView, doc, pos, pattern));
        // With no document, this method sets neither the preview pattern nor the selected row.
        if (doc != null) {
            // The document's current line type is mapped back through order to the list position
            // to preview and highlight.
            colorView.setPattern(dashPatterns[positionOf(doc.getSelectionLineType())]);
            adapter.setSelectedPosition(positionOf(doc.getSelectionLineType()));
        }

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setAdapter(adapter);
    }

    /**
     * List position whose entry in order is the line type; the first (solid) row for a type not
     * in order.
     */
    public final int positionOf(int lineType) {
        // Example: line type 5 sits at index 2, so row 2, with pattern {1f, 3f}, is returned.
        for (int i = 0; i < order.length; i++) {
            if (order[i] == lineType) {
                return i;
            }
        }
        return 0;
    }

    private void applyLineType(DottedLineView2 colorView, SODoc doc, int pos, float[] pattern) {
        colorView.setPattern(pattern);
        if (doc != null) {
            // pos indexes order, so the row position is turned back into the document's line type;
            // for example, row 3 sets type 1.
            doc.setSelectionLineType(order[pos]);
        }
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    private void onCloseClicked(View v) {
        this.dismiss();
    }

    public interface LineTypeDismissListener {
        void onDismiss();
    }
}
