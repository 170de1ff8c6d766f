/*
 * Shows a full-screen, non-cancelable loading overlay with a transparent background and an image
 * that is visible while it is open. Dismissing hides and releases the image and runs the optional
 * action. It then closes the window only if the host activity is not destroyed or finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

public class LoadingDialog extends Dialog {
    public View imageView;
    public final Runnable onDismissAction;

    public LoadingDialog(@NonNull Context context) {
        this(context, null);
    }

    public LoadingDialog(@NonNull Context context, Runnable onDismiss) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_document_loading);
        this.onDismissAction = onDismiss;
        imageView = findViewById(R.id.image);
        // Back presses and outside taps cannot close it; only dismiss or close can.
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (imageView != null) imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        imageView = null;
        if (onDismissAction != null) {
            // The action runs even when the window close below is skipped.
            onDismissAction.run();
        }
        Context context = getContext();
        // For a destroyed or finishing activity, super.dismiss is never called; any other context
        // closes normally.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        super.dismiss();
    }

    public static LoadingDialog show(Context context, Runnable onDismiss) {
        return new LoadingDialog(context, onDismiss);
    }

    public void close() {
        dismiss();
    }
}
