/*
 * Turns the FORMATS table into NumberFormatItems and passes them, with the number title, to
 * NumberFormatDialog.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Plain number formats: decimals, thousands separator and the style of negative numbers.
 */
public class NumberStyleDialog extends NumberFormatDialog {

    /**
     * Each pair is a spreadsheet format code and the label that shows 1234.1 in it; for example
     * "0.00E+00" gives "1.23E+03".
     */
    public static final String[][] FORMATS = {
            {"0", "1234"},
            {"0.00", "1234.10"},
            {"#,##0", "1,234"},
            {"#,##0.00", "1,234.10"},
            {"0.00;[Red]-0.00", "-1234.10 (red)"},
            {"#,##0.00_);(#,##0.00)", "(1,234.10)"},
            {"0.00E+00", "1.23E+03"}
    };

    public NumberStyleDialog(@NonNull Context context, SODoc doc, NumberFormatDialog.DismissListener listener) {
        super(context, R.string.sodk_editor_format_category_number, items(FORMATS), doc, listener);
    }

    public static NumberFormatItem[] items(String[][] formats) {
        NumberFormatItem[] items = new NumberFormatItem[formats.length];
        for (int i = 0; i < formats.length; i++) {
            // Index 0 of a pair is the format code and index 1 is its label, kept in table order.
            items[i] = new NumberFormatItem(formats[i][0], formats[i][1]);
        }
        return items;
    }
}
