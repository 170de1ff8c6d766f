/*
 * Builds four currency formats around the default locale's currency symbol and hands them, with
 * the local-currency title, to NumberFormatDialog.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Currency;
import java.util.Locale;

/**
 * Currency formats in the symbol of the device's locale, with the usual negative styles.
 */
public class CurrencyFormatDialog extends NumberFormatDialog {

    public CurrencyFormatDialog(@NonNull Context context, SODoc doc, NumberFormatDialog.DismissListener listener) {
        super(context, R.string.sodk_editor_format_category_local_currency, formats(localSymbol()), doc, listener);
    }

    public static String localSymbol() {
        try {
            // The symbol depends on both the currency and the default locale; for example
            // Locale.US gives "$".
            return Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
            // A locale without a country has no currency.
            return "$";
        }
    }

    public static NumberFormatItem[] formats(String symbol) {
        // The symbol is quoted so that the format code treats it as literal text.
        String s = "\"" + symbol + "\"";
        return new NumberFormatItem[]{
                new NumberFormatItem(s + "#,##0", symbol + "1,234"),
                new NumberFormatItem(s + "#,##0.00", symbol + "1,234.10"),
                new NumberFormatItem(s + "#,##0.00;[Red]-" + s + "#,##0.00", "-" + symbol + "1,234.10 (red)"),
                new NumberFormatItem(s + "#,##0.00_);(" + s + "#,##0.00)", "(" + symbol + "1,234.10)")
        };
    }
}
