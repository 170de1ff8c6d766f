/*
 * A process screen that extracts pages. getProcessor gives SplitData the input path, the output
 * path and the page list, all read lazily from the arguments. onProcessFinished returns the output
 * to a caller waiting for a result, or opens the success screen as a PDF. Each icon follows its
 * own file's type.
 */
package app.convertprocess;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import formats.FileFormat;
import app.pdf.watermark.SplitData;
import app.prefs.FileUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import ui.success.SuccessToolsFileFragment;

/**
 * Copies the chosen pages ("pages", 0-based) of the PDF at "filePath" into a new PDF at
 * "toFilePath".
 */
public final class ProcessSplitFileFragment extends ProcessConvertFragment {
    /**
     * Read once, on first use; a missing path becomes File("").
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
     * A missing list gives an empty one. Example: [0, 2] copies the first and third pages.
     */
    public final Lazy pagesDelegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        ArrayList<Integer> pages = arguments != null ? arguments.getIntegerArrayList("pages") : null;
        return pages == null ? new ArrayList<Integer>() : pages;
    });
    public static final ProcessSplitFileFragment.Factory FACTORY = new ProcessSplitFileFragment.Factory();

    @Override
    public void onProcessFinished() {
        String path = this.getToFile().getAbsolutePath();
        if (isResultReady()) {
            this.finishWithFilePath(path);
        } else {
            // path is computed before the branch, so both outcomes use the same absolute output
            // path.
            this.openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(path, FileFormat.PDF));
        }
    }

    @Override
    public SplitData getProcessor() {
        return new SplitData(this.getFile().getAbsolutePath(), this.getToFile().getAbsolutePath(), this.getPages());
    }

    @Override
    public FileFormat getFileType() {
        // The output of a page split is always a PDF.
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

    public final List<Integer> getPages() {
        return (List<Integer>) this.pagesDelegate.getValue();
    }

    @Override
    public String getScreenName() {
        return "ProcessSplitFileFragment";
    }

    public static final class Factory {
        public final ProcessSplitFileFragment create(String filePath, String toFilePath, List<Integer> pages) {
            ProcessSplitFileFragment fragment = new ProcessSplitFileFragment();
            // pages is copied into a new ArrayList, so later changes to the caller's list do not
            // reach the arguments. That ArrayList is also what getIntegerArrayList reads back.
            Bundle args = androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath), kotlin.TuplesKt.to("toFilePath", toFilePath), kotlin.TuplesKt.to("pages", new ArrayList<>(pages)));
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
        }
    }
}
