/*
 * Each float array goes to a DottedLineView2 in the row, which draws the pattern; selection and
 * taps come from BaseItemAdapter.
 */
package app.adapter;

import android.view.View;

import com.artifex.sonui.editor.widget.DottedLineView2;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * List of line dash patterns, each row drawn as a sample line.
 */
public class LinePatternAdapter extends BaseItemAdapter<float[]> {

    /**
     * Rows follow the order of patterns, and the listener receives the same array instance that
     * was tapped.
     */
    public LinePatternAdapter(float[][] patterns, ItemSelectListener<float[]> listener) {
        super(patterns, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_line_pattern;
    }

    @Override
    public void bind(View itemView, float[] item, int position) {
        DottedLineView2 line = itemView.findViewById(R.id.vLine);
        line.setPattern(item);
    }
}
