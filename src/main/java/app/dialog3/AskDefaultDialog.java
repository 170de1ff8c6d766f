/*
 * Shows a bottom dialog with Cancel and Confirm buttons that the user cannot cancel any other way.
 * It logs analytics events when it appears and for the outcome, and reports that outcome to a
 * Listener. Confirm calls onStart, marks the dialog confirmed and then dismisses it; Cancel only
 * dismisses it. The dismiss override then calls onResult with the confirmed flag. A confirmed run
 * therefore sees onStart followed by onResult(true), and a cancelled one sees only
 * onResult(false).
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

import analytics.AnalyticsLogger;

public class AskDefaultDialog extends Dialog implements View.OnClickListener {

    public Listener listener;
    public boolean confirmed;

    public AskDefaultDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_bottom_ask_default);
        // Back presses and outside taps cannot close it, so the two buttons are the only way the
        // user ends it.
        setCancelable(false);
        this.listener = listener;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            // The width is the display width in pixels and the height wraps the content, so the
            // sheet spans the screen edge to edge at the bottom.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);

        AnalyticsLogger.logEvent("ask_default_dialog_impression");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any dismissal not preceded by Confirm counts as a dismiss event, including a dismiss
        // called from outside the dialog.
        if (!confirmed) {
            AnalyticsLogger.logEvent("ask_default_dialog_click_dismiss");
        }
        if (listener != null) {
            listener.onResult(confirmed);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnConfirm) {
            if (listener != null) {
                listener.onStart();
            }
            confirmed = true;
            AnalyticsLogger.logEvent("ask_default_dialog_click_ok");
        }
        dismiss();
    }

    public interface Listener {

        void onStart();

        void onResult(boolean state);
    }
}
