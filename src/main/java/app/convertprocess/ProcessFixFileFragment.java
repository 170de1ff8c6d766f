/*
 * Conversion screen that repairs a single file in place. The file path comes from the fragment
 * arguments written by Factory.newInstance and is read lazily into a File. That file feeds FixData
 * as the processor, sets the screen color and both icons, and is handed back by path when the job
 * finishes. Cancelling closes the whole activity instead of going back one step.
 */
package app.convertprocess;

import android.os.Bundle;

import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.io.IOException;

import formats.FileFormat;
import app.pdf.watermark.FixData;
import app.prefs.FileUtils;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ProcessFixFileFragment extends ProcessConvertFragment {
    /**
     * Read on first use, so the arguments must be set before it is accessed. A missing path gives
     * File("") rather than null.
     */
    public final Lazy fileDelegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        String path = arguments != null ? arguments.getString("filePath") : null;
        return new File(path == null ? "" : path);
    });
    public static final ProcessFixFileFragment.Factory FACTORY = new ProcessFixFileFragment.Factory();

    @Override
    public void onProcessFinished() {
        String path = this.getFile().getAbsolutePath();
        this.finishWithFilePath(path);
    }

    @Override
    public FixData getProcessor() {
        return new FixData(this.getFile());
    }

    /**
     * An IOException gets the network-specific fix error; any other exception gets the general fix
     * error without a tool label.
     */
    @Override
    public String getErrorMessage(Exception exception) {
        String message;
        if (exception instanceof IOException) {
            message = this.getString(R.string.format_text_error_tools_fix_network);
        } else {
            message = this.getString(R.string.format_text_error_tools_fix);
        }

        return message;
    }

    @Override
    public FileFormat getFileType() {
        // An unknown or missing extension falls back to PDF, so the toolbar color always resolves.
        FileFormat fileType = FileFormat.Companion.fromExtension(kotlin.io.FilesKt.getExtension(this.getFile()));
        return (FileFormat) (fileType != null ? fileType : FileFormat.PDF);
    }

    @Override
    public int getFromIconRes() {
        return FileUtils.getFileIconType(this.getFile()).iconRes2;
    }

    /**
     * Same icon as the source, since repairing keeps the file's format.
     */
    @Override
    public int getToIconRes() {
        return FileUtils.getFileIconType(this.getFile()).iconRes2;
    }

    public final File getFile() {
        return (File) this.fileDelegate.getValue();
    }

    @Override
    public void cancelProcess() {
        this.requireActivity().finish();
    }



    @Override
    public String getScreenName() {
        return "ProcessFixFileFragment";
    }

    public static final class Factory {
        public final ProcessFixFileFragment newInstance(String filePath) {
            ProcessFixFileFragment fragment = new ProcessFixFileFragment();
            // Stores the path under "filePath", the key fileDelegate reads back.
            Bundle args = androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath));
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
           
        }
    }
}
