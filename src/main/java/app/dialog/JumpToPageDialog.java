/*
 * Shows a page-number prompt, checks the typed number against the page count and hands the chosen
 * page to a listener as a 0-based index. The keyboard's GO action and the continue button both
 * lead to confirmJump, which either shows an error and keeps the dialog open or calls the listener
 * and dismisses. Typing hides any error and shows the clear button only while there is text. The
 * window is centered, as wide as the screen, and opens with the keyboard visible.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.prefs.ToastUtils;

public class JumpToPageDialog extends Dialog {

    /**
     * Set in initViews; confirmJump reads it, so the view lookup must have run first, which the
     * constructor ensures.
     */
    public EditText edtPage;
    /**
     * May be null; a valid page then only dismisses the dialog.
     */
    public OnPageSelectedListener listener;

    public interface OnPageSelectedListener {
        void onPageSelected(int pageIndex);
    }

    public JumpToPageDialog(Context context, int totalPages, OnPageSelectedListener listener) {
        super(context, R.style.dialog_style);
        // The layout must be set before initViews, because its findViewById calls search this
        // content view.
        setContentView(R.layout.dialog_jump_to_page);
        this.listener = listener;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            // Width is the full screen width in pixels; height wraps the content.
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews(totalPages);
    }

    public final void initViews(int totalPage) {
        this.edtPage = findViewById(R.id.edt);
        View clearButton = findViewById(R.id.btn_close);
        TextView textViewError = findViewById(R.id.tvError);
        clearButton.setOnClickListener(this::clearInput);

        edtPage.setHint(getContext().getString(R.string.text_format_jump_page, 1, totalPage));
        // Only IME_ACTION_GO is consumed; any other action returns false so the editor's default
        // handling still runs.
        edtPage.setOnEditorActionListener((v, actionId, event) -> onEditorAction(totalPage, textViewError, v, actionId, event));
        edtPage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // INVISIBLE rather than GONE keeps the error line's space, so the layout does not
                // jump while typing.
                textViewError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View btnContinue = findViewById(R.id.btn_continue);
        View btnCancel = findViewById(R.id.btn_cancel);
        btnContinue.setOnClickListener(v -> onContinueClick(totalPage, textViewError, v));
        btnCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * An empty field shows a toast and leaves the dialog open without touching the error line.
     */
    public final void confirmJump(int totalPages, TextView textViewError) {
        String input = edtPage.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShortToast(getContext(), getContext().getString(R.string.text_page_not_empty));
            return;
        }

        // The entered page number is 1-based, the listener gets a 0-based index; a number too long
        // to read is out of range as well
        int pageIndex = -1;
        try {
            pageIndex = Integer.parseInt(input) - 1;
        } catch (Exception ignored) {
        }

        // Pages 1 to totalPages are accepted: with totalPages 10, 0 and 11 are rejected.
        if (pageIndex < 0 || pageIndex >= totalPages) {
            textViewError.setText(getContext().getString(R.string.text_error_enter_page, totalPages));
            textViewError.setVisibility(View.VISIBLE);
            // Selecting the whole entry lets the next keystrokes replace the rejected number.
            edtPage.setSelection(0, edtPage.getText().length());
            return;
        }

        if (listener != null) {
            listener.onPageSelected(pageIndex);
        }
        // Dismissal comes after the listener call, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

    private void clearInput(View v) {
        edtPage.setText("");
    }

    private boolean onEditorAction(int totalPages, TextView textViewError, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            confirmJump(totalPages, textViewError);
            return true;
        }
        return false;
    }

    private void onContinueClick(int totalPages, TextView textViewError, View v) {
        confirmJump(totalPages, textViewError);
    }

    private void onCancelClick(View v) {
        dismiss();
    }
}
