/*
 * Explains the storage permission request and reports the user's answer. Continue clears
 * notifyOnDismiss before calling onContinue and dismissing, so the overridden dismiss skips the
 * dismiss event and onDismissed. Every other dismissal, whether from the cancel button or from
 * back or an outside tap when cancelable, logs the dismiss event and calls onDismissed.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;

import analytics.AnalyticsLogger;

import app.ui2.BaseDialog;

import com.pelvivik.pdfreader.documenteditor.R;

public class StoragePermissionDialog extends BaseDialog implements View.OnClickListener {

    public static abstract class Listener {

        public abstract void onContinue();

        /**
         * called when cancel or be dismissed by clicking outside dialog.
         */
        public void onDismissed() {

        }
    }
    public Context appContext;

    public Listener listener;

    /**
     * Drives both setCancelable and whether the cancel button is shown.
     */
    public boolean cancelable;
    /**
     * Nothing sets it back to true, so after Continue has been tapped, later dismissals of this
     * instance stay silent.
     */
    public boolean notifyOnDismiss = true;

    public StoragePermissionDialog(Context context, boolean cancelable, Listener listener) {
        super(context);
        appContext = context.getApplicationContext();
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_request_permission;
    }

    @Override
    public void initData() {
        setCancelable(cancelable);
        setupButtons();
        AnalyticsLogger.logEvent("storage_permission_dialog_impression");
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void dismiss() {
        if (notifyOnDismiss) {
            AnalyticsLogger.logEvent("storage_permission_dialog_click_dismiss");

            if (listener != null) {
                listener.onDismissed();
            }
        }

        super.dismiss();
    }

    public final void setupButtons() {

        findViewById(R.id.btn_cancel).setVisibility(cancelable ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_continue:
                // Cleared before the dismiss call below, which reads it.
                notifyOnDismiss = false;

                if (listener != null) {
                    listener.onContinue();
                }

                AnalyticsLogger.logEvent("storage_permission_dialog_click_ok");

                dismiss();
                break;

            default:
                break;
        }
    }
}
