/*
 * Shows two choices, edit and basic, in a full-width panel at the bottom of the screen with the
 * keyboard hidden. A tap on either button dismisses the dialog and then reports which one was
 * picked to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

public class PdfOptionDialog extends Dialog implements View.OnClickListener {

    public OptionListener listener;

    public interface OptionListener {

        void onEditSelected();

        void onBasicSelected();
    }

    public PdfOptionDialog(@NonNull Context context, OptionListener optionListener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_choose_option_pdf);
        this.listener = optionListener;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            // Width is the full screen width in pixels; height wraps the two buttons.
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_basic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even when no listener is set, and before the callback
        // opens whatever comes next.
        dismiss();
        if (this.listener == null) {
            return;
        }
        int id = v.getId();
        // Only the two known button ids trigger a callback; any other view just closes the dialog.
        if (id == R.id.btn_basic) {
            this.listener.onBasicSelected();
        } else if (id == R.id.btn_edit) {
            this.listener.onEditSelected();
        }
    }
}
