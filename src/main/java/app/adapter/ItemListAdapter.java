/*
 * Concrete text row: every item uses item_dialog_text and its text is written into tvTitle.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Single-select list of items shown by their text (toString()).
 */
public class ItemListAdapter<T> extends BaseItemAdapter<T> {

    public ItemListAdapter(T[] items, ItemSelectListener<T> listener) {
        super(items, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_text;
    }

    @Override
    public void bind(View itemView, T item, int position) {
        TextView text = itemView.findViewById(R.id.tvTitle);
        // String.valueOf turns a null item into the text "null" instead of throwing.
        text.setText(String.valueOf(item));
    }
}
