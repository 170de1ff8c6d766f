/*
 * Offers a fixed list of line widths, highlights the entry equal to the current width and sizes a
 * preview bar to match. Picking a width updates the preview and reports the width to the listener
 * without closing the dialog; dismissing notifies the listener first.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.adapter.LineWidthAdapter;

public class LineWidthDialog extends BaseDialog {

    public final Float[] widths = {0.25f, 0.5f, 1f, 1.5f, 3f, 4.5f, 6f, 8f, 12f, 18f, 24f};
    public LineWidthDialog.LineWidthListener listener;

    public LineWidthDialog(@NonNull Context context, float width, LineWidthDialog.LineWidthListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_line_width);

        this.listener = listener;

        View close = findViewById(R.id.btn_close);
        close.setOnClickListener(this::onCloseClicked);

        loadWidths(width);
    }

    public final void loadWidths(float w) {
        View colorView = findViewById(R.id.vColor);
        LineWidthAdapter adapter =
                new LineWidthAdapter(
                        widths, (position, width) -> applyLineWidth(colorView, position, width));

        // The preview uses the given width as it is, even when the highlight falls back to the
        // default row.
        int index = indexOfWidth(w);
        applyPreviewHeight(colorView, w);
        adapter.setSelectedPosition(index);

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setAdapter(adapter);
    }

    // Falls back to the third entry when the width is not in the list
    public final int indexOfWidth(float w) {
        for (int i = 0; i < widths.length; i++) {
            // Exact float match: 1.5f finds index 3, while 1.4f finds nothing.
            if (widths[i] == w) {
                return i;
            }
        }

        return 2;
    }

    private void applyLineWidth(View colorView, int index, Float item) {
        applyPreviewHeight(colorView, item);
        if (listener != null) {
            listener.onWidthSelected(item);
        }
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public final void applyPreviewHeight(View colorView, Float item) {
        // Height is 1.5 pixels per width unit, truncated: 24 gives 36 and 1 gives 1, while 0.25
        // and 0.5 truncate to 0 and are raised to 1 so the bar stays visible.
        int pxHeight = (int) ((item * 3) / 2);
        if (pxHeight < 1) {
            pxHeight = 1;
        }
        // The view must already have layout params from its parent layout, because they are edited
        // in place.
        ViewGroup.LayoutParams lp = colorView.getLayoutParams();
        lp.height = pxHeight;
        colorView.setLayoutParams(lp);
    }

    private void onCloseClicked(View v) {
        this.dismiss();
    }

    public interface LineWidthListener {
        void onWidthSelected(float newWidth);

        void onDismiss();
    }
}
