/*
 * Asks for a document password and reports the outcome through the p_2.d_2 callback: a() on cancel
 * and b(password) when a password is entered. Back press and outside touches cannot close the
 * dialog. When failed is true, the message line switches to an error text in red. While the field
 * has focus its parent view is marked selected, and an eye button switches the field between
 * masked and plain text.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.artifex.sonui.editor.p_2;
import com.pelvivik.pdfreader.documenteditor.R;

import androidx.core.content.ContextCompat;

public class PasswordPromptDialog extends BaseDialog {

    public PasswordPromptDialog(
            @NonNull Context context,
            p_2.d_2 callback,
            boolean failed) {
        super(context);
        setContentView(R.layout.sodk_editor_password_prompt);

        // Only the two buttons close the dialog.
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        EditText editText = findViewById(R.id.editTextDialogUserInput);
        editText.setOnFocusChangeListener((view, hasFocus) -> setFocusHighlight(view, hasFocus));
        // Applies the highlight once for the initial focus state, since the listener only fires on
        // later changes.
        setFocusHighlight(editText, editText.isFocused());

        ImageView btnShowPassword = findViewById(R.id.btn_toggle_password);
        btnShowPassword.setOnClickListener(v -> togglePasswordVisibility(btnShowPassword, editText, v));

        findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClicked(callback, v));
        findViewById(R.id.btn_continue).setOnClickListener(v -> onContinueClicked(editText, callback, v));

        if (failed) {
            TextView tvMessage = findViewById(R.id.tvMessage);
            tvMessage.setText(R.string.sodk_enter_password_error);
            tvMessage.setTextColor(ContextCompat.getColor(context, R.color.sodk_editor_palette_red));
        }
    }

    /**
     * Selects the parent view rather than the field, so a background on the container can show the
     * focused state.
     */
    public static void setFocusHighlight(View view, boolean hasFocus) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View group = (View) parent;
            group.setSelected(hasFocus);
        }

    }

    public static void togglePasswordVisibility(ImageView btnShowPassword, EditText editText, View v) {
        boolean newVisibility;
        // Masks only when the button is activated and the field is not already masked; in every
        // other state the text is shown. The check compares simple class names, so any class named
        // PasswordTransformationMethod counts as masked.
        if (btnShowPassword.isActivated() && !editText.getTransformationMethod().getClass().getSimpleName().equals(PasswordTransformationMethod.class.getSimpleName())) {
            editText.setTransformationMethod(new PasswordTransformationMethod());
            newVisibility = false;
        } else {
            editText.setTransformationMethod(new SingleLineTransformationMethod());
            newVisibility = true;
        }
        // Puts the cursor after the last character once the method has been swapped.
        editText.setSelection(editText.getText().length());
        btnShowPassword.setActivated(newVisibility);
        btnShowPassword.setImageResource(newVisibility ? R.drawable.ic_password_hide : R.drawable.ic_password_view);
    }

    private void onCancelClicked(p_2.d_2 callback, View v) {
        this.dismiss();
        if (callback != null) {
            callback.a();
        }
    }

    private void onContinueClicked(EditText editText, p_2.d_2 callback, View v) {
        // Dismisses before reporting, so the callback runs with the dialog already closed.
        this.dismiss();
        String password = editText.getText()
                .toString();
        // An empty password counts as cancelling
        if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.a();
            }
        } else {
            if (callback != null) {
                callback.b(password);
            }
        }
    }
}
