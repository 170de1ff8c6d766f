/*
 * A Function0 that builds the processing fragment for an optimization and is passed to
 * openFragment. It pairs the confirm fragment's source path with the chosen output path.
 */
package app.convert;

import androidx.fragment.app.Fragment;

import app.convertprocess.ProcessOptimizeFileFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class PreviewFragmentFactory extends Lambda<Fragment> implements Function0<Fragment> {
    /**
     * The output file captured when Proceed was pressed.
     */
    public final File file;
    public final ConfirmOptimizeFileFragment fragment;

    public PreviewFragmentFactory(ConfirmOptimizeFileFragment fragment, File file) {
        super(0);
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final Fragment invoke() {
        ProcessOptimizeFileFragment.Factory factory = ProcessOptimizeFileFragment.FACTORY;
        // The source path is read when invoke runs, from the fragment's lazy source file.
        String absolutePath = ConfirmOptimizeFileFragment.sourceFileOf(this.fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        String absolutePath2 = this.file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
        return factory.create(absolutePath, absolutePath2);
    }
}
