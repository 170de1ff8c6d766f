/*
 * Tells the user a document could not be opened and offers two ways out. Cancel closes the dialog
 * and finishes the activity. Continue hands the file path from the activity's launching intent to
 * a repair tool. Back press and outside touches cannot close the dialog, so one of the buttons
 * must be used. show3 creates and shows it, and does nothing for an activity that is null or
 * finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import app.prefs.ToastUtils;
import devtools.PdfTool;
import devtools.ToolConfig;

public class OpenErrorDialog extends Dialog {

    public OpenErrorDialog(Activity activity, String text) {
        super(activity, R.style.dialog_style);
        setContentView(R.layout.dialog_error_open_document);

        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Full screen width and content height; the transparent background lets the layout
            // draw its own shape.
            window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setText(text);

        bindActions(activity);
    }

    public final void bindActions(Activity activity) {
        // The path comes from the launching intent's data URI and stays empty when there is none,
        // which continue treats as an error.
        String filePath = "";
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            filePath = activity.getIntent().getData().getPath();
        }

        final String finalPath = filePath;
        findViewById(R.id.btn_continue).setOnClickListener((v) -> onContinueClicked(finalPath, activity, v));
        findViewById(R.id.btn_cancel).setOnClickListener((v) -> onCancelClicked(activity, v));
    }

    private void onCancelClicked(Activity activity, View v) {
        closeAndFinish(activity);
    }

    private void onContinueClicked(String filePath, Activity activity, View v) {
        // Example: an intent without data leaves the path empty, so continue shows a toast and
        // finishes the activity instead.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast(activity, getContext().getString(R.string.text_error_file_path));
            closeAndFinish(activity);
        } else {
            dismiss();
            // Hand the file over to the repair tool
            DevelopmentToolsActivity.startForResult(activity, ToolConfig.create(PdfTool.FIX, filePath), 69906);
        }
    }

    public final void closeAndFinish(Activity activity) {
        // Dismisses first so the dialog window does not outlive the activity.
        dismiss();
        activity.finish();
    }

    public static void show3(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            new OpenErrorDialog(activity, message).show();
        }
    }
}
