/*
 * Maps a view to its text only when it is a checked Chip and to null otherwise, so a mapNotNull
 * over a chip group's children keeps just the selected labels.
 */
package app.dialog3;

import android.view.View;

import com.google.android.material.chip.Chip;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChipTextSelector extends Lambda<CharSequence> implements Function1<View, CharSequence> {
    public static final ChipTextSelector INSTANCE = new ChipTextSelector();

    public ChipTextSelector() {
        super(1);
    }

    @Override
    public final CharSequence invoke(View view) {
        if (view instanceof Chip) {
            Chip chip = (Chip) view;
            if (chip.isChecked()) {
                return chip.getText();
            }
        }
        return null;
    }
}
