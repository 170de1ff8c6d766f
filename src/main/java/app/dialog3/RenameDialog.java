/*
 * Edits a file name without its extension. setupViews splits the name at the last dot, and
 * onContinue re-appends the stored extension before asking the listener whether the name is free.
 * For "report.pdf" the field shows "report" and typing "final" gives "final.pdf"; for "a.tar.gz"
 * only "gz" is set aside. An empty field or a taken name shows a toast and keeps the dialog open.
 * setupViews uses edtName from bindViews, so initData must run first.
 */
package app.dialog3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.prefs.ToastUtils;
import app.ui2.BaseDialog;

import com.pelvivik.pdfreader.documenteditor.R;

public class RenameDialog extends BaseDialog {
    public EditText edtName;

    public Listener listener;
    public Button btnContinue;
    public Button btnCancel;
    public String fileName;
    public String extension;

    public interface Listener {
        boolean isNameAvailable(String name);

        void onRenamed(String name);
    }

    @Override
    public void configureWindow(Window window) {
        // Opens the soft keyboard with the dialog so the name can be typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public RenameDialog(Context context, String fileName) {
        super(context);
        this.fileName = fileName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rename;
    }

    @Override
    public void setupViews() {
        if (!TextUtils.isEmpty(fileName)) {
            int extensionIndex = fileName.lastIndexOf(".");
            // A name that starts with a dot, such as ".notes", gives an empty field and the
            // extension "notes". A trailing dot gives an empty extension, which onContinue does
            // not re-add.
            if (extensionIndex != -1) {
                this.extension = fileName.substring(extensionIndex + 1);
                this.edtName.setText(fileName.substring(0, extensionIndex));
            } else {
                this.edtName.setText(fileName);
            }
        } else {
            this.edtName.setText(fileName);
        }

        // Puts the cursor at the end so typing appends to the base name.
        edtName.setSelection(edtName.getText().length());
    }

    @Override
    public void initData() {
        bindViews();
    }

    public final void bindViews() {
        edtName = findViewById(R.id.edt);
        btnContinue = findViewById(R.id.btn_continue);
        btnCancel = findViewById(R.id.btn_cancel);
        btnContinue.setOnClickListener(this::onContinue);
        btnCancel.setOnClickListener(this::onCancel);
    }

    private void onContinue(View view) {
        String name = edtName.getText().toString();
        if (!TextUtils.isEmpty(this.extension)) {
            // The stored extension is re-added; the empty check below looks at the field itself.
            name = name + "." + extension;
        }
        if (TextUtils.isEmpty(edtName.getText())) {
            ToastUtils.showShortToast(getContext(), getContext().getString(R.string.text_file_name_not_empty));
            return;
        }
        // With no listener, every name is accepted and nothing is reported; the dialog just
        // closes.
        if (listener != null && !listener.isNameAvailable(name)) {
            ToastUtils.showShortToast(getContext(), getContext().getString(R.string.text_file_name_is_exists));
            return;
        }
        if (listener != null) {
            listener.onRenamed(name);
        }
        dismiss();
    }

    private void onCancel(View view) {
        dismiss();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RenameDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
