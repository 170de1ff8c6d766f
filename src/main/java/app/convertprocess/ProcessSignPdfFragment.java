/*
 * A process screen that applies placed signatures. getProcessor gives SignPdfData the input and
 * output paths, and getStatusName makes the run use the tool the sign screen filled. When
 * finished, the output path goes back to a caller waiting for a result, or the success screen
 * opens it as a PDF.
 */
package app.convertprocess;

import android.os.Bundle;

import java.io.File;

import formats.FileFormat;
import app.pdf.watermark.SignPdfData;
import app.prefs.FileUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import ui.success.SuccessToolsFileFragment;

/**
 * Stamps the signatures placed on the sign screen onto the PDF at "filePath" and saves it at
 * "toFilePath". The signatures live in the sign tool the sign screen keeps under
 * "SIGN_PDF_TOOL_KEY", so this screen runs that tool under the same key.
 */
public final class ProcessSignPdfFragment extends ProcessConvertFragment {
    /**
     * Both paths are read from the arguments once, on first use; a missing path becomes File("").
     */
    public final Lazy fileDelegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        String path = arguments != null ? arguments.getString("filePath") : null;
        return new File(path == null ? "" : path);
    });
    public final Lazy toFileDelegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        String path = arguments != null ? arguments.getString("toFilePath") : null;
        return new File(path == null ? "" : path);
    });
    public static final ProcessSignPdfFragment.Factory FACTORY = new ProcessSignPdfFragment.Factory();

    @Override
    public String getStatusName() {
        // Must equal the key the sign screen uses, since the signatures are found through this
        // key.
        return "SIGN_PDF_TOOL_KEY";
    }

    @Override
    public void onProcessFinished() {
        String path = this.getToFile().getAbsolutePath();
        if (isResultReady()) {
            this.finishWithFilePath(path);
        } else {
            this.openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(path, FileFormat.PDF));
        }
    }

    @Override
    public SignPdfData getProcessor() {
        return new SignPdfData(this.getFile().getAbsolutePath(), this.getToFile().getAbsolutePath());
    }

    @Override
    public FileFormat getFileType() {
        // Signing does not change the format, so the output is always treated as PDF.
        return FileFormat.PDF;
    }

    @Override
    public int getFromIconRes() {
        return FileUtils.getFileIconType(this.getFile()).iconRes2;
    }

    @Override
    public int getToIconRes() {
        return FileUtils.getFileIconType(this.getToFile()).iconRes2;
    }

    public final File getFile() {
        return (File) this.fileDelegate.getValue();
    }

    public final File getToFile() {
        return (File) this.toFileDelegate.getValue();
    }

    @Override
    public void cancelProcess() {
        // In result mode, cancelling closes the whole activity; otherwise the base class handles
        // it.
        if (isResultReady()) {
            this.requireActivity().finish();
        } else {
            super.cancelProcess();
        }
    }

    @Override
    public String getScreenName() {
        return "ProcessSignPdfFragment";
    }

    public static final class Factory {
        /**
         * Stateless factory; create stores both paths as strings under the keys the lazy fields
         * read.
         */
        public final ProcessSignPdfFragment create(String filePath, String toFilePath) {
            ProcessSignPdfFragment fragment = new ProcessSignPdfFragment();
            Bundle args = androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath), kotlin.TuplesKt.to("toFilePath", toFilePath));
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
        }
    }
}
