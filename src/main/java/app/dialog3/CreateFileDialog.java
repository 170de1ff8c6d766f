/*
 * Offers the choices for creating a new file. Every tap on a button or on the root view closes the
 * dialog first and then, if a listener is set, routes by view id. The scanner and templates
 * buttons each have their own callback, and the four format buttons all call onFormatSelected with
 * the matching FileCategory.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

import app.document.model.FileCategory;
import app.ui2.BaseDialog;

public class CreateFileDialog extends BaseDialog implements View.OnClickListener {
    public CreateFileListener listener;

    public CreateFileDialog(@NonNull Context context, CreateFileListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void initData() {
        findViewById(R.id.btn_scanner).setOnClickListener(this);
        findViewById(R.id.btn_word).setOnClickListener(this);
        findViewById(R.id.btn_pdf).setOnClickListener(this);
        findViewById(R.id.btn_excel).setOnClickListener(this);
        findViewById(R.id.btn_ppt).setOnClickListener(this);
        findViewById(R.id.btn_templates).setOnClickListener(this);
        // The root view is registered too, so a tap outside the buttons also lands in onClick and
        // closes the dialog.
        findViewById(R.id.root).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Runs before the listener check, so the dialog closes even when listener is null.
        dismiss();
        if (listener == null) {
            return;
        }
        // The root view's id matches no case, so a tap on it only dismisses.
        switch (v.getId()) {
            case R.id.btn_scanner:
                listener.onScannerClicked();
                break;
            case R.id.btn_word:
                listener.onFormatSelected(FileCategory.WORD);
                break;
            case R.id.btn_pdf:
                listener.onFormatSelected(FileCategory.PDF);
                break;
            case R.id.btn_excel:
                listener.onFormatSelected(FileCategory.EXCEL);
                break;
            case R.id.btn_ppt:
                listener.onFormatSelected(FileCategory.PPT);
                break;
            case R.id.btn_templates:
                listener.onTemplatesClicked();
                break;
        }
    }

    /**
     * Lets the caller open the scanner, open the templates, or start a document of a given
     * category.
     */
    public interface CreateFileListener {
        void onScannerClicked();
        void onTemplatesClicked();
        void onFormatSelected(FileCategory fileType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_create_file;
    }

    @Override
    public void setupViews() {

    }
}
