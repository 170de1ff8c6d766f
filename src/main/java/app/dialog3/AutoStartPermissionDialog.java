/*
 * Shows a centered dialog that asks for an auto-start permission and reports the user's choice to
 * a PermissionListener. The notifyOnDismiss flag decides what dismiss reports. Cancel, or any
 * other dismissal, calls onDismissed. Done clears the flag first and calls onDone, so pressing
 * Done reports only onDone.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui2.SimpleDialog;

public class AutoStartPermissionDialog extends SimpleDialog implements View.OnClickListener {

    public PermissionListener listener;
    public boolean notifyOnDismiss = true;
    public Context appContext;

    public AutoStartPermissionDialog(Context context, PermissionListener listener) {
        super(context);
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void initViews() {
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_request_permission_auto_start);
        setupWindow();
        bindButtons();

    }

    @Override
    public void bindListeners() {

    }

    public final void bindButtons() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        // The width fills the screen and the height wraps the content; the transparent background
        // removes the default window frame so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // The listener hears about the close before the dialog itself is dismissed.
        if (notifyOnDismiss && listener != null) {
            listener.onDismissed();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_done:
                // Cleared before dismiss so that the Done path does not also report onDismissed.
                notifyOnDismiss = false;
                if (listener != null) {
                    listener.onDone();
                }
                dismiss();
                break;

        }
    }

    public abstract static class PermissionListener {
        public abstract void onDismissed();

        public abstract void onDone();
    }
}
