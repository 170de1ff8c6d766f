/*
 * Shows a grid of colors in a dialog and reports the chosen RGBA string to a ColorPickListener as
 * soon as the grid reports a selection, without closing the dialog. The constructor sets the
 * title, an optional extra header view, the close button and the grid, then applies the initial
 * color last. Every close goes through dismiss, which tells the listener before the window goes
 * away.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documentedit.view.widget.ColorsView;
import com.pelvivik.pdfreader.documenteditor.R;

public class ColorPickerDialog2 extends BaseDialog {

    /**
     * Holds the caller's callbacks; null is allowed, and every call on it checks for null first.
     */
    public ColorPickerDialog2.ColorPickListener listener;
    public ColorsView colorsView;

    public ColorPickerDialog2(
            @NonNull Context context,
            String initialColor,
            boolean useNone,
            int title,
            int content,
            ColorPickerDialog2.ColorPickListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_color_full);
        this.listener = listener;

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        // A zero or negative layout id means no extra content; otherwise the inflated view is
        // appended to header_top.
        if (content > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(content, null);
            ViewGroup viewGroup = findViewById(R.id.header_top);
            viewGroup.addView(view);
        }

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

        colorsView = findViewById(R.id.colorViewsGrid);
        colorsView.setUseNone(useNone);

        colorsView.setListener(new ColorsView.ColorSelectionListener() {
            @Override
            public void onColorSelected(@NonNull String rgbaColor) {
                // Each pick is reported at once through confirmSelection, and the dialog stays
                // open until it is closed.
                confirmSelection();
            }

            @Override
            public void onArrowClicked() {
            }
        });
        setInitialColor(initialColor);
    }

    private void onCloseClicked(View v) {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        // onDismiss fires before the base dismiss, whichever path closed the dialog.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * Reads the grid's current selection rather than the value passed to the selection callback.
     */
    public final void confirmSelection() {
        String selectedColor = colorsView.getSelectedColor();
        // No selection falls back to opaque white
        if (TextUtils.isEmpty(selectedColor)) {
            if (listener != null) {
                listener.onColorPicked(this, "#FFFFFFFF");
            }
        } else {
            if (listener != null) {
                listener.onColorPicked(ColorPickerDialog2.this, selectedColor);
            }
        }
    }

    public final void setInitialColor(String initialColor) {
        colorsView.setSelectedColor(initialColor);
    }

    public interface ColorPickListener {
        void onColorPicked(Dialog sodkColorPickerDialog, String chosenRGBA);

        void onDismiss();
    }
}
