/*
 * Builds one accounting format for each entry of SYMBOLS and passes the list, with the accounting
 * title, to NumberFormatDialog, which shows them and applies the choice to the document.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Accounting formats: the symbol at the cell's left edge, negatives in brackets, zero as a dash.
 */
public class AccountingFormatDialog extends NumberFormatDialog {

    /**
     * The empty last entry gives the same layout with no currency symbol.
     */
    public static final String[] SYMBOLS = {"$", "€", "£", "¥", ""};

    public AccountingFormatDialog(@NonNull Context context, SODoc doc, NumberFormatDialog.DismissListener listener) {
        super(context, R.string.sodk_editor_format_category_accounting, formats(), doc, listener);
    }

    public static NumberFormatItem[] formats() {
        NumberFormatItem[] items = new NumberFormatItem[SYMBOLS.length];
        for (int i = 0; i < SYMBOLS.length; i++) {
            String symbol = SYMBOLS[i];
            String s = symbol.isEmpty() ? "" : "\"" + symbol + "\"";
            // Spreadsheet format code in four sections: positive, negative, zero and text. For "$"
            // the code is _("$"* #,##0.00_);_("$"* (#,##0.00);_("$"* "-"??_);_(@_) and the label
            // is "$ 1,234.10"; for "" the label is "1,234.10".
            String format = "_(" + s + "* #,##0.00_);_(" + s + "* (#,##0.00);_(" + s + "* \"-\"??_);_(@_)";
            items[i] = new NumberFormatItem(format, (symbol.isEmpty() ? "" : symbol + " ") + "1,234.10");
        }
        return items;
    }
}
