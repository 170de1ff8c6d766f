/*
 * Each row shows a width label and a bar whose pixel height is derived from the width.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * List of line widths in points, each row with its value and a bar of that thickness.
 */
public class LineWidthAdapter extends BaseItemAdapter<Float> {

    public LineWidthAdapter(Float[] widths, ItemSelectListener<Float> listener) {
        super(widths, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_line_width;
    }

    @Override
    public void bind(View itemView, Float item, int position) {
        TextView text = itemView.findViewById(R.id.tvTitle);
        // String concatenation prints the Float as it is, for example 2 as "2.0 pt".
        text.setText(item + " pt");
        View bar = itemView.findViewById(R.id.vLine);
        // Same thickness rule as the dialog's preview: 1.5 times the width, at least 1 px.
        int pxHeight = Math.max(1, (int) ((item * 3) / 2));
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        lp.height = pxHeight;
        bar.setLayoutParams(lp);
    }
}
