/*
 * Shows a centered, full-width progress layout that back and outside taps cannot close, so code
 * must close it. dismissIfShowing does this and skips the call when the dialog is not showing.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui2.SimpleDialog;

import com.pelvivik.pdfreader.documenteditor.R;

public class ProgressDialog extends SimpleDialog {
    public ProgressDialog(Context context) {
        super(context);

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dialog_progress);
        applyWindowLayout();
    }
    public final void applyWindowLayout() {
        Window window = getWindow();
        // Without a window, no gravity, size, animation or background is applied.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void dismissIfShowing() {
        if (this.isShowing()) {
            dismiss();
        }
    }
}
