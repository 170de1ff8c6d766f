/*
 * Shows a 3×3 grid of buttons that sets the horizontal and vertical alignment of an SODoc
 * selection. Each cell carries its "row,col" position as a tag. A click parses that tag, writes
 * the column as the horizontal value and the row as the vertical one, then reads both back from
 * the document to highlight the matching cell. Dismissing notifies the listener, if there is one,
 * before closing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

public class AlignmentDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Indexed [row][column], where the row is the vertical position and the column the horizontal
     * one, matching the tag written by createCell.
     */
    public final View[][] cells = new View[3][3];
    public SODoc document;
    public Listener listener;

    public interface Listener {
        void onDismiss();
    }

    public AlignmentDialog(@NonNull Context context, SODoc document, Listener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_alignment);
        this.listener = listener;
        this.document = document;
        bindCells();
        updateSelection();
    }

    public final View createCell(int resId, int row, int col) {
        View view = findViewById(resId);
        view.setTag(row + "," + col);
        view.setOnClickListener(this);
        return view;
    }

    public final void bindCells() {
        cells[0][0] = createCell(R.id.btn_top_left, 0, 0);
        cells[0][1] = createCell(R.id.btn_top, 0, 1);
        cells[0][2] = createCell(R.id.btn_top_right, 0, 2);

        cells[1][0] = createCell(R.id.btn_left, 1, 0);
        cells[1][1] = createCell(R.id.btn_center, 1, 1);
        cells[1][2] = createCell(R.id.btn_right, 1, 2);

        cells[2][0] = createCell(R.id.btn_bottom_left, 2, 0);
        cells[2][1] = createCell(R.id.btn_bottom, 2, 1);
        cells[2][2] = createCell(R.id.btn_bottom_right, 2, 2);

        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public final void applyAlignment(View view) {
        // Tag "2,1" gives row 2 and column 1, so the document gets horizontal 1 and vertical 2; a
        // row or column outside 0–2 leaves that axis untouched.
        String[] coords = ((String) view.getTag()).split(",");
        int row = Integer.parseInt(coords[0]);
        int column = Integer.parseInt(coords[1]);

        if (column == 0) {
            document.setSelectionAlignment(0);
        } else if (column == 1) {
            document.setSelectionAlignment(1);
        } else if (column == 2) {
            document.setSelectionAlignment(2);
        }
        if (row == 0) {
            document.setSelectionAlignmentV(0);
        } else if (row == 1) {
            document.setSelectionAlignmentV(1);
        } else if (row == 2) {
            document.setSelectionAlignmentV(2);
        }
    }

    public final void updateSelection() {
        if (document == null)
            return;
        int horizontal = document.getSelectionAlignment();
        int vertical = document.getSelectionAlignmentV();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Exactly one cell is selected when both values read back are in 0–2; if the
                // document reports anything else, no cell is highlighted.
                cells[i][j].setSelected(j == horizontal && i == vertical);
            }
        }
    }

    @Override
    public void dismiss() {
        if (listener != null)
            listener.onDismiss();
        super.dismiss();
    }

    @Override
    public void onClick(View text) {
        // Without a listener every click is ignored, the close button included.
        if (listener == null)
            return;
        if (text.getId() == R.id.btn_close) {
            dismiss();
            return;
        }
        applyAlignment(text);
        // The highlight comes from the values read back from the document, not from the view that
        // was tapped.
        updateSelection();
    }
}
