/*
 * Builds the labels for a single-select text list of number-format categories by resolving each
 * string resource through the given context. It hands the labels and the tap listener to
 * ItemListAdapter.
 */
package adapter;

import android.content.Context;

import com.pelvivik.pdfreader.documenteditor.R;

import app.adapter.ItemListAdapter;

/**
 * The number-format categories of a spreadsheet cell, in the order NumberFormatDialog2 handles
 * the positions: general, number, date and time, fraction, accounting, percentage, currency,
 * local currency.
 */
public class FormatListAdapter extends ItemListAdapter<String> {

    /**
     * The array index is the position the listener receives, so inserting or reordering entries
     * shifts which category a tapped row stands for.
     */
    public static final int[] CATEGORY_NAME_IDS = {
            R.string.sodk_editor_format_category_general,
            R.string.sodk_editor_format_category_number,
            R.string.sodk_editor_format_category_date_time,
            R.string.sodk_editor_format_category_fraction,
            R.string.sodk_editor_format_category_accounting,
            R.string.sodk_editor_format_category_percentage,
            R.string.sodk_editor_format_category_currency,
            R.string.sodk_editor_format_category_local_currency
    };

    public FormatListAdapter(Context context, ItemSelectListener<String> listener) {
        super(labels(context), listener);
    }

    /**
     * Static, so the labels can be built without an adapter. The result always has the same length
     * as CATEGORY_NAME_IDS, eight entries, and entry i comes from id i.
     */
    public static String[] labels(Context context) {
        String[] labels = new String[CATEGORY_NAME_IDS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = context.getString(CATEGORY_NAME_IDS[i]);
        }
        return labels;
    }
}
