/*
 * Supplies the conversion progress fragment on demand for ConfirmConvertFileFragment. It is built
 * from the source path, the target path and the format.
 */
package app.convert;

import androidx.fragment.app.Fragment;

import app.convertprocess.ProcessConvertFileFragment;

import formats.FileFormat;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConvertResultFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final ConfirmConvertFileFragment fragment;
    public final File outputFile;
    public final FileFormat format;

    public ConvertResultFragmentProvider(ConfirmConvertFileFragment fragment, File outputFile, FileFormat format) {
        super(0);
        this.fragment = fragment;
        this.outputFile = outputFile;
        this.format = format;
    }

    @Override
    public final Fragment invoke() {
        ProcessConvertFileFragment.Companion companion = ProcessConvertFileFragment.Companion;
        // The source is read from the fragment when invoke runs, while target and format were
        // fixed at construction. Both paths are handed on as absolute paths.
        String absolutePath = ConfirmConvertFileFragment.getFileOf(this.fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        String absolutePath2 = this.outputFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
        return companion.newInstance(absolutePath, absolutePath2, this.format);
    }
}
