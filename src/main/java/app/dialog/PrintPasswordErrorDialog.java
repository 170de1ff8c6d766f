/*
 * Shows an error message about a file with two actions. Continue only closes the dialog.
 * Unprotect, shown only when FileUtils reports the file as PDF, closes the dialog and passes the
 * file to the callback.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;

import app.prefs.FileUtils;

public class PrintPasswordErrorDialog extends BaseDialog {

    public PrintPasswordErrorDialog(@NonNull Context context, File file, FileCallback callback) {
        super(context);
        setContentView(R.layout.sodk_editor_error_print_password);

        Window window = getWindow();
        // Dims the content behind the dialog to half strength.
        if (window != null) {
            window.setDimAmount(0.5f);
        }

        // Unprotecting is only offered for PDF files
        View btnUnprotect = findViewById(R.id.btn_un_protect);
        btnUnprotect.setVisibility(FileUtils.getFileIconType(file) == FileIconType.PDF ? View.VISIBLE : View.GONE);
        btnUnprotect.setOnClickListener(v -> onUnprotectClicked(callback, file, v));

        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View v) {
        this.dismiss();
    }

    private void onUnprotectClicked(FileCallback callback, File file, View v) {
        // Dismisses first; with a null callback the button only closes the dialog.
        this.dismiss();
        if (callback != null) {
            callback.onFileSelected(file);
        }
    }

    public interface FileCallback {

        void onFileSelected(File file);
    }

}
