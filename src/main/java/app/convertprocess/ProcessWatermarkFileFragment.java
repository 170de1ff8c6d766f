/*
 * Shows a watermark job while it runs and decides where its output goes when processing ends. The
 * WatermarkData given to Factory.newInstance is stored in the arguments Bundle under "data" and
 * read back lazily through dataDelegate. The same object is the processor, gives the source and
 * target files for the two icons and the file type, and supplies the output path once
 * onProcessFinished runs.
 */
package app.convertprocess;

import android.os.Bundle;

import formats.FileFormat;
import app.pdf.watermark.WatermarkData;
import app.prefs.FileUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import ui.success.SuccessToolsFileFragment;

/**
 * Stamps the watermark described by the "data" argument onto its source file.
 */
public final class ProcessWatermarkFileFragment extends ProcessConvertFragment {
    /**
     * Built on first use and then cached; with no arguments Bundle the value is null.
     */
    public final Lazy dataDelegate = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        return arguments != null ? (WatermarkData) arguments.getSerializable("data") : null;
    });
    public static final ProcessWatermarkFileFragment.Factory FACTORY = new ProcessWatermarkFileFragment.Factory();

    @Override
    public void onProcessFinished() {
        String path = this.getData().getToFile().getAbsolutePath();
        // When isResultReady is true the output path goes to finishWithFilePath; otherwise the
        // success screen is opened for that path with the source's file type.
        if (isResultReady()) {
            this.finishWithFilePath(path);
        } else {
            this.openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(path, getFileType()));
        }
    }

    @Override
    public WatermarkData getProcessor() {
        return this.getData();
    }

    @Override
    public FileFormat getFileType() {
        // An extension that fromExtension does not recognise gives null, so the type falls back to
        // PDF.
        FileFormat fileType = FileFormat.Companion.fromExtension(kotlin.io.FilesKt.getExtension(this.getData().getFromFile()));
        return fileType != null ? fileType : FileFormat.PDF;
    }

    @Override
    public int getFromIconRes() {
        return FileUtils.getFileIconType(this.getData().getFromFile()).iconRes2;
    }

    @Override
    public int getToIconRes() {
        return FileUtils.getFileIconType(this.getData().getToFile()).iconRes2;
    }

    public final WatermarkData getData() {
        return (WatermarkData) this.dataDelegate.getValue();
    }

    @Override
    public String getScreenName() {
        return "ProcessWatermarkFileFragment";
    }

    public static final class Factory {
        public final ProcessWatermarkFileFragment newInstance(WatermarkData data) {
            ProcessWatermarkFileFragment fragment = new ProcessWatermarkFileFragment();
            // The key has to match the one dataDelegate reads, or getData returns null.
            Bundle args = androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("data", data));
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
        }
    }
}
