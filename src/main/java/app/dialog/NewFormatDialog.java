/*
 * Asks for a name in a full-width dialog that opens with the keyboard shown, optionally
 * pre-filled. Continue rejects an empty entry with a toast and keeps the dialog open. Otherwise it
 * passes the text to the callback and then closes. Cancel closes without calling back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.prefs.ToastUtils;

public class NewFormatDialog extends Dialog {
    public EditText nameInput;
    public Callback listener;

    public NewFormatDialog(Context context, int titleResId, String name, Callback listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_create_new_format);
        this.listener = listener;

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // The width is the screen's full pixel width; the height wraps the content.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ((TextView) findViewById(R.id.tvTitle)).setText(titleResId);
        setupViews(name);
    }

    public final void setupViews(String name) {
        nameInput = findViewById(R.id.edt);
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
            // The cursor goes to the end so that typing appends to the given name.
            nameInput.setSelection(name.length());
        }
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinue);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancel);
    }

    private void onContinue(View view) {
        String inputName = nameInput.getText().toString();
        // Only an empty string is rejected; a name made only of spaces passes through unchanged.
        if (TextUtils.isEmpty(inputName)) {
            String message = getContext().getString(R.string.text_format_not_empty);
            ToastUtils.showShortToast(getContext(), message);
            return;
        }
        if (listener != null) {
            // The callback runs before dismiss, while the dialog is still showing.
            listener.onConfirm(inputName);
        }
        dismiss();
    }

    private void onCancel(View view) {
        dismiss();
    }

    public interface Callback {
        void onConfirm(String text);
    }
}
