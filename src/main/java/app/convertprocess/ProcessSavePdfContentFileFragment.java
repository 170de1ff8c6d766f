/*
 * A process screen that writes edited page content back into the original PDF. getProcessor gives
 * SaveEditPdfContentData the original path, the edited file's path and the page index.
 * onProcessFinished always returns the original file's path to the caller and never opens a
 * success screen. Cancelling finishes the whole activity. Defaults for missing arguments are an
 * empty path, page 0 and PDF.
 */
package app.convertprocess;

import android.os.Bundle;

import java.io.File;

import formats.FileFormat;
import app.pdf.watermark.SaveEditPdfContentData;
import app.prefs.FileUtils;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Puts the pages of the edited PDF at "toFilePath" in place of page "page" of the PDF at
 * "filePath", then returns the saved file to the caller.
 */
public final class ProcessSavePdfContentFileFragment extends ProcessConvertFragment {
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
    public static final ProcessSavePdfContentFileFragment.Factory FACTORY = new ProcessSavePdfContentFileFragment.Factory();

    @Override
    public void onProcessFinished() {
        // The result is filePath rather than toFilePath, because the original file is the one that
        // receives the content.
        this.finishWithFilePath(this.getFile().getAbsolutePath());
    }

    @Override
    public SaveEditPdfContentData getProcessor() {
        return new SaveEditPdfContentData(this.getFile().getAbsolutePath(), this.getToFile().getAbsolutePath(), this.getPage());
    }

    @Override
    public FileFormat getFileType() {
        Bundle arguments = getArguments();
        // The factory stores the format as a Serializable, so it is read back with getSerializable
        // and cast; if absent, PDF is used.
        FileFormat format = arguments != null ? (FileFormat) arguments.getSerializable("format") : null;
        return format != null ? format : FileFormat.PDF;
    }

    /**
     * The icons run the opposite way from the sibling screens, because content flows from the
     * edited file at toFilePath into filePath.
     */
    @Override
    public int getFromIconRes() {
        return FileUtils.getFileIconType(this.getToFile()).iconRes2;
    }

    @Override
    public int getToIconRes() {
        return FileUtils.getFileIconType(this.getFile()).iconRes2;
    }

    public final File getFile() {
        return (File) this.fileDelegate.getValue();
    }

    public final File getToFile() {
        return (File) this.toFileDelegate.getValue();
    }

    public final int getPage() {
        Bundle arguments = getArguments();
        // If the arguments or the key are missing, page 0 is used.
        return arguments != null ? arguments.getInt("page", 0) : 0;
    }

    @Override
    public void cancelProcess() {
        this.requireActivity().finish();
    }

    @Override
    public String getScreenName() {
        return "ProcessSavePdfContentFileFragment";
    }

    public static final class Factory {
        public final ProcessSavePdfContentFileFragment newInstance(String filePath, String toFilePath, int page, FileFormat format) {
            ProcessSavePdfContentFileFragment fragment = new ProcessSavePdfContentFileFragment();
            // bundleOf stores the page as an int and the format as a Serializable, which matches
            // the reads in getPage and getFileType.
            Bundle args = androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("filePath", filePath), kotlin.TuplesKt.to("toFilePath", toFilePath), kotlin.TuplesKt.to("page", page), kotlin.TuplesKt.to("format", format));
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
        }
    }
}
