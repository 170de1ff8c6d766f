package watermark;

import app.ui.adapters.MultiSelectAdapter;

import app.pdf.watermark.FontName;

import java.util.Set;

/**
 * Forwards adapter selection events to the dialog. The set itself is ignored because
 * commitSelection reads the adapter directly.
 */
public final class SelectionCallback implements MultiSelectAdapter.SelectionListener<FontName> {
    public final FontPickerDialog this$0;

    public SelectionCallback(FontPickerDialog fontPickerDialog) {
        this.this$0 = fontPickerDialog;
    }

    // Any change of the selection commits the chosen font and closes the dialog.
    @Override
    public void onSelectionChanged(Set<? extends FontName> set) {
        this.this$0.commitSelection();
    }
}
