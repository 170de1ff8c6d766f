/*
 * Offers the top-level cell number-format choices for an SODoc and routes each choice to the right
 * next step. Position 0 applies "General" at once and dismisses; the other handled positions hide
 * this dialog's root view and open a sub-dialog. Each sub-dialog gets this::dismiss, so finishing
 * it also dismisses this dialog and fires dismissListener. The fraction, percentage and currency
 * lists are built here (from the fixed arrays, inline values and the currencies.json asset) and
 * shown through NumberFormatDialog under a category title.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documenteditor.R;

import adapter.FormatListAdapter;

import app.dialog.NumberFormatDialog.NumberFormatItem;

import json.JsonAssetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NumberFormatDialog2 extends BaseDialog {

    /**
     * Paired by index with formatNameIds; buildFractionFormats walks formatPatterns.length and
     * reads both arrays, so both must keep the same length (9 each now).
     */
    public final static String[] formatPatterns = {
            "# ?/?", "# ??/??", "#\\ ???/???", "#\\ ?/2",
            "#\\ ?/4", "#\\ ?/8", "#\\ ?/16", "#\\ ?/10", "#\\ ?/100"};
    public final static int[] formatNameIds = {
            R.string.sodk_editor_up_to_one_digit,
            R.string.sodk_editor_up_to_two_digits,
            R.string.sodk_editor_up_to_three_digits,
            R.string.sodk_editor_as_halves,
            R.string.sodk_editor_as_quarters,
            R.string.sodk_editor_as_eighths,
            R.string.sodk_editor_as_sixteenths,
            R.string.sodk_editor_as_tenths,
            R.string.sodk_editor_as_hundredths
    };

    public FormatListAdapter adapter;
    public NumberFormatDialog2.DismissListener dismissListener;
    /**
     * May be null; only the "General" case checks it, the others pass it on to the sub-dialogs.
     */
    public SODoc doc;

    public NumberFormatDialog2(@NonNull Context context, SODoc doc, NumberFormatDialog2.DismissListener dismissListener) {
        super(context);
        setContentView(R.layout.dialog_choose_number_formats);
        this.dismissListener = dismissListener;
        this.doc = doc;
        initAdapter();
        afterInit();
    }

    // Hook run at the end of the constructor; does nothing
    public final void afterInit() {
    }

    public final void initAdapter() {
        // The label passed back by the adapter is not used; only the position decides the action.
        adapter = new FormatListAdapter(getContext(), (position, label) -> {
            onFormatSelected(position, label);
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    private void onFormatSelected(int position, String label) {
        // Positions other than 0 to 7 fall through the switch and leave the dialog open with
        // nothing applied.
        switch (position) {
            case 0:
                if (doc != null) {
                    // Applied directly with no sub-dialog, and dismiss runs even when doc is null.
                    doc.setSelectedCellFormat("General");
                }
                dismiss();
                break;
            case 1:
                selectNumberStyle();
                break;
            case 2:
                selectTimeStyle();
                break;
            case 3:
                buildFractionFormats();
                break;
            case 4:
                selectAccountingStyle();
                break;
            case 5:
                buildPercentageFormats();
                break;
            case 6:
                showCurrencyFormats();
                break;
            case 7:
                selectCurrencyStyle();
                break;
        }
    }

    // Helper to hide root layout and run follow-up action
    public final void hideRootAndRun(Runnable action) {
        // Hiding the content instead of dismissing keeps this dialog alive behind the sub-dialog,
        // so dismissListener fires only when the sub-dialog calls back into dismiss.
        findViewById(R.id.root).setVisibility(View.GONE);
        action.run();
    }

    public final void selectAccountingStyle() {
        hideRootAndRun(this::showAccountingDialog);
    }

    public final void selectTimeStyle() {
        hideRootAndRun(this::showTimeDialog);
    }

    public final void selectCurrencyStyle() {
        hideRootAndRun(this::showCurrencyDialog);
    }

    public final void selectNumberStyle() {
        hideRootAndRun(this::showNumberStyleDialog);
    }

    public final void buildPercentageFormats() {
        List<NumberFormatItem> formats = new ArrayList<>();

        // Each label shows a sample value formatted with that many decimals, for example "%.2f" of
        // 0.12 gives "0.12%". String.format uses the default locale, so the separator may be a
        // comma. The first argument is the format code given to the document.
        formats.add(new NumberFormatItem(String.format("%d", 0) + "%", "0%"));
        formats.add(new NumberFormatItem("0.1%", String.format("%.1f", 0.1) + "%"));
        formats.add(new NumberFormatItem("0.12%", String.format("%.2f", 0.12) + "%"));
        formats.add(new NumberFormatItem("0.123%", String.format("%.3f", 0.123) + "%"));
        formats.add(new NumberFormatItem("0.1234%", String.format("%.4f", 0.1234) + "%"));
        formats.add(new NumberFormatItem("0.12345%", String.format("%.5f", 0.12345) + "%"));
        formats.add(new NumberFormatItem("0.123456%", String.format("%.6f", 0.123456) + "%"));
        formats.add(new NumberFormatItem("0.1234567%", String.format("%.7f", 0.1234567) + "%"));
        formats.add(new NumberFormatItem("0.12345678%", String.format("%.8f", 0.12345678) + "%"));
        formats.add(new NumberFormatItem("0.123456789%", String.format("%.9f", 0.123456789) + "%"));

        // The list is copied to an array and the lambda runs at once inside hideRootAndRun, so the
        // sub-dialog opens immediately.
        hideRootAndRun(() -> showPercentageFormats(formats.toArray(new NumberFormatItem[0])));
    }

    public final void buildFractionFormats() {
        // Entry i pairs formatPatterns[i] with formatNameIds[i]; for i = 3, "#\\ ?/2" is shown
        // with the as-halves string.
        NumberFormatItem[] formats = new NumberFormatItem[formatPatterns.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = new NumberFormatItem(getContext(), formatPatterns[i], formatNameIds[i]);
        }
        hideRootAndRun(() -> showFractionFormats(formats));
    }

    public final void showCurrencyFormats() {
        // Each object in the "currencies" array of the asset becomes one item through
        // parseFormatOption.
        List<NumberFormatItem> items = JsonAssetLoader.load(
                getContext(),
                "currencies.json",
                "currencies",
                NumberFormatDialog2::parseFormatOption);

        hideRootAndRun(() -> showCategoryFormats(items));
    }

    /**
     * Takes the format code from "format" and the shown text from "description";
     * JSONObject.getString throws if either key is missing.
     */
    public static NumberFormatItem parseFormatOption(JSONObject o) throws Exception {
        String format = o.getString("format");
        String label = o.getString("description");
        return new NumberFormatItem(format, label);
    }

    private void showCategoryFormats(List<NumberFormatItem> items) {
        // The chosen category's title resource and item array are passed along with doc, and
        // this::dismiss closes this dialog when that list finishes.
        NumberFormatDialog numberFormatDialog = new NumberFormatDialog(getContext(), R.string.sodk_editor_format_category_accounting, items.toArray(new NumberFormatItem[0]), doc, this::dismiss);
        numberFormatDialog.show();
    }

    private void showNumberStyleDialog() {
        new NumberStyleDialog(getContext(), doc, this::dismiss).show();
    }

    private void showCurrencyDialog() {
        new CurrencyFormatDialog(getContext(), doc, this::dismiss).show();
    }

    private void showTimeDialog() {
        new DateTimeFormatDialog(getContext(), doc, this::dismiss).show();
    }

    private void showFractionFormats(NumberFormatItem[] formats) {
        NumberFormatDialog numberFormatDialog = new NumberFormatDialog(getContext(), R.string.sodk_editor_format_category_fraction, formats, doc, this::dismiss);
        numberFormatDialog.show();
    }

    private void showAccountingDialog() {
        new AccountingFormatDialog(getContext(), doc, this::dismiss).show();
    }

    private void showPercentageFormats(NumberFormatItem[] formats) {
        NumberFormatDialog numberFormatDialog = new NumberFormatDialog(getContext(), R.string.sodk_editor_format_category_percentage, formats, doc, this::dismiss);
        numberFormatDialog.show();
    }

    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
