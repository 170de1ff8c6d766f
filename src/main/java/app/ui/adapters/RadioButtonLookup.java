/*
 * When invoked, returns the RadioButton with id rd inside the given row view; MultiSelectAdapter
 * wraps it in a lazy value so the lookup runs once per row.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.RadioButton;

import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RadioButtonLookup extends Lambda<RadioButton> implements Function0<RadioButton> {

    public final View view;

    public RadioButtonLookup(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public final RadioButton invoke() {
        return (RadioButton) this.view.findViewById(R.id.rd);
    }

}
