/*
 * Shows a file's name, size, absolute path and last-modified text in TextViews. The file is bound
 * once, from the constructor. Both close buttons and the root view do the same thing: they dismiss
 * the dialog.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;

import app.prefs.FileUtils;
import app.ui2.BaseDialog;

public class FileDetailsDialog extends BaseDialog {


    public FileDetailsDialog(@NonNull Context context, File file) {
        super(context);
        bindFile(file);
    }


    @Override
    public void initData() {
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btn_close_2).setOnClickListener(this::onCloseSecondClicked);
        findViewById(R.id.root).setOnClickListener(this::onRootClicked);
    }

    public final void bindFile(File file) {
        // A null file leaves every text field as the layout defines it.
        if (file == null) return;

        ((TextView) findViewById(R.id.tv_name)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileUtils.formatFileSize(file.length()));
        ((TextView) findViewById(R.id.tv_file_path)).setText(file.getAbsolutePath());
        ((TextView) findViewById(R.id.tv_last_view)).setText(FileUtils.getFullModifiedDateText(file));
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
    private void onCloseSecondClicked(View view) {
        dismiss();
    }

    private void onRootClicked(View view) {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_detail_file;
    }

    @Override
    public void setupViews() {

    }
}
