/*
 * Shows a centered, full-width waiting dialog while a search runs, which the user can only leave
 * through its cancel button. That button notifies the listener, if one is set, and then dismisses.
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

import com.pelvivik.pdfreader.documenteditor.R;

public class SearchingDialog extends Dialog {

    public SearchCancelListener listener;

    public SearchingDialog(Context context, SearchCancelListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_searching);
        // With cancelable off, the back key cannot close the dialog, so the cancel button is the
        // way out and the listener is never skipped.
        setCancelable(false);
        this.listener = listener;

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initViews();
    }

    public final void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View v) {
        // A null listener is tolerated; the dialog still closes.
        if (listener != null) listener.onSearchCancelled();
        dismiss();
    }

    public interface SearchCancelListener {
        void onSearchCancelled();
    }

}
