/*
 * Builds a tools screen: a set of entries that open PDF tools, the recycle bin, saved signatures,
 * the scanner or a file picker, plus a bar showing used storage. bindViews makes this fragment the
 * click handler for each entry and finds the storage views, which setupViews then fills from
 * StatFs figures, so those views must be bound first. The FilePicker is created once in onCreate
 * and its pending load is cancelled in onDestroyView.
 */
package app.documents.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.prefs.DisposableUtils;
import app.ui.FilePicker;
import app.ui2.BaseFragment;

import com.pelvivik.pdfreader.documentedit.screens.activities.MainActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.RecycleBinActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.ListSignActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import devtools.PdfTool;

import permissions.IntentChecker;

public class ToolsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created once per fragment instance in onCreate; the file manager entry uses it.
     */
    public FilePicker fileManagerHelper;
    public TextView storageText;
    public ProgressBar storageProgress;

    @Override
    public String getScreenName() {
        return "ToolsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fileManagerHelper = new FilePicker(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending picker load when the view goes away; the picker itself is kept and can
        // launch again.
        FilePicker filePicker = this.fileManagerHelper;
        if (filePicker != null) {
            filePicker.cancelLoad();
        }
        super.onDestroyView();
    }

    /**
     * Used space is total minus free, and the percentage is worked out in double so integer
     * division cannot truncate it to 0. Example: 64,000,000,000 total and 16,000,000,000 free
     * gives 48,000,000,000 used, 0.75 × 100, so 75. Without storage access both sizes come back as
     * 0, which shows zero and an empty bar.
     */
    @Override
    public void setupViews() {
        long tt = totalBytes();
        long ttFre = availableBytes();

        if (tt <= 0) {
            this.storageText.setText(DisposableUtils.formatFileSize(0));
            this.storageProgress.setProgress(0);
            return;
        }
        long pr = (long) ((tt - ttFre));

        this.storageText.setText(DisposableUtils.formatFileSize(pr));
        this.storageProgress.setProgress((int) Math.round((pr / (1.0 * tt)) * 100.0));
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.rll_recycler_bin).setOnClickListener(this);
        view.findViewById(R.id.rll_scan_file).setOnClickListener(this);
        view.findViewById(R.id.rll_merge_pdf).setOnClickListener(this);
        view.findViewById(R.id.rll_split_pdf).setOnClickListener(this);
        view.findViewById(R.id.rll_convert_file).setOnClickListener(this);
        view.findViewById(R.id.rll_optimize).setOnClickListener(this);
        view.findViewById(R.id.rll_protect).setOnClickListener(this);
        view.findViewById(R.id.rll_unprotect).setOnClickListener(this);
        view.findViewById(R.id.rll_watermark).setOnClickListener(this);
        view.findViewById(R.id.rll_print).setOnClickListener(this);
        view.findViewById(R.id.rll_sign_pdf).setOnClickListener(this);
        view.findViewById(R.id.rll_my_sign).setOnClickListener(this);
        view.findViewById(R.id.rll_file_manager).setOnClickListener(this);

        storageText = view.findViewById(R.id.tvStorage);
        storageProgress = view.findViewById(R.id.progressStorage);
    }

    /**
     * Returns 0 when storage access is not granted; otherwise free blocks times block size on the
     * primary external storage.
     */
    public final long availableBytes() {
        if (!IntentChecker.canAccessStorage(requireActivity())) {
            return 0;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }

    /**
     * Same access check, then total block count times block size.
     */
    public final long totalBytes() {
        if (!IntentChecker.canAccessStorage(requireActivity())) {
            return 0;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return (statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }


    /**
     * Most entries start DevelopmentToolsActivity with the matching PdfTool. The file manager
     * entry does nothing if no picker exists, the scanner opens only when hosted by MainActivity,
     * and unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rll_convert_file:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.CONVERT);
                break;
            case R.id.rll_file_manager:
                if (this.fileManagerHelper != null) {
                    this.fileManagerHelper.launchPicker();
                    return;
                }
                return;
            case R.id.rll_merge_pdf:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.MERGE);
                break;
            case R.id.rll_my_sign:
                ListSignActivity.launch(requireContext());
                break;
            case R.id.rll_optimize:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.OPTIMIZE);
                break;
            case R.id.rll_print:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.PRINT);
                break;
            case R.id.rll_protect:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.PROTECT_PDF);
                break;
            case R.id.rll_recycler_bin:
                RecycleBinActivity.launch(requireContext());
                break;
            case R.id.rll_scan_file:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openScanner();
                    return;
                }
                return;
            case R.id.rll_sign_pdf:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.SIGN);
                break;
            case R.id.rll_split_pdf:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.SPLIT);
                break;
            case R.id.rll_unprotect:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.UNPROTECT_PDF);
                break;
            case R.id.rll_watermark:
                DevelopmentToolsActivity.start(requireContext(), PdfTool.WATERMARK);
                break;
            default:
        }
    }
}
