/*
 * Lets the user pick a scan mode. The OCR button reports CaptureType.OCR, the scan-image button
 * reports CaptureType.SCANNER, and the gallery button calls onGallerySelected instead. The dialog
 * dismisses before it dispatches, so it closes even when no listener is set.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;

import app.ui2.BaseDialog;

import com.pelvivik.pdfreader.documenteditor.R;

import scan.CaptureType;

public class ScanModeDialog extends BaseDialog implements View.OnClickListener {
    public Listener listener;

    public interface Listener {
        void onModeSelected(CaptureType captureType);

        void onGallerySelected();
    }

    public ScanModeDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_scan_mode;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void initData() {
        // Back and outside taps also close it, without calling the listener.
        setCancelable(true);
        setupButtons();
    }

    public final void setupButtons() {
        findViewById(R.id.btn_OCRText).setOnClickListener(this);
        findViewById(R.id.btn_scan_image).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_OCRText:
                listener.onModeSelected(CaptureType.OCR);
                break;

            case R.id.btn_gallery:
                listener.onGallerySelected();
                break;

            case R.id.btn_scan_image:
                listener.onModeSelected(CaptureType.SCANNER);
                break;

            default:
                break;
        }
    }
}
