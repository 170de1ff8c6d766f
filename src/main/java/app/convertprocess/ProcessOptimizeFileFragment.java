/*
 * A process screen that compresses one file. getProcessor packs the two lazily read paths, the
 * detected format and the fixed quality into OptimizeData. onProcessFinished then hands the output
 * path back to a caller waiting for a result, or opens the success screen with the same format.
 * Each icon follows its own file's type.
 */
package app.convertprocess;

import android.os.Bundle;

import java.io.File;

import formats.FileFormat;
import app.pdf.watermark.OptimizeData;
import app.prefs.FileUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import ui.success.SuccessToolsFileFragment;

/**
 * Compresses the file at "filePath" into "toFilePath" with the server's default profile and
 * quality 75.
 */
public final class ProcessOptimizeFileFragment extends ProcessConvertFragment {
    /**
     * Arguments are read once, on first use; a missing path becomes File("").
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
    /**
     * A single stateless factory shared by all callers; create puts both paths into the arguments.
     */
    public static final ProcessOptimizeFileFragment.Factory FACTORY = new ProcessOptimizeFileFragment.Factory();

    @Override
    public void onProcessFinished() {
        String path = this.getToFile().getAbsolutePath();
        if (isResultReady()) {
            this.finishWithFilePath(path);
        } else {
            // The success screen gets the format detected from the input, the same value the
            // processor received.
            this.openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(path, getFileType()));
        }
    }

    @Override
    public OptimizeData getProcessor() {
        return new OptimizeData(this.getFile(), this.getToFile(), this.getFileType(), null, 75);
    }

    @Override
    public FileFormat getFileType() {
        // The format comes from the input file's extension. When fromExtension returns null, PDF
        // is assumed, so the processor and the success screen always get a format.
        FileFormat fileType = FileFormat.Companion.fromExtension(kotlin.io.FilesKt.getExtension(this.getFile()));
        return fileType != null ? fileType : FileFormat.PDF;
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
    public String getScreenName() {
        return "ProcessOptimizeFileFragment";
    }

    public static final class Factory {
        public final ProcessOptimizeFileFragment create(String filePath, String toFilePath) {
            ProcessOptimizeFileFragment fragment = new ProcessOptimizeFileFragment();
            Bundle args = androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath), kotlin.TuplesKt.to("toFilePath", toFilePath));
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
        }
    }
}
