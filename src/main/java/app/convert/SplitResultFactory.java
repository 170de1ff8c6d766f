/*
 * Deferred builder for the split processing screen, opened after the interstitial closes. When
 * invoked, it hands the ProcessSplitFileFragment factory the absolute source path, the absolute
 * path of the captured output file, and the same page list shown in the preview.
 */
package app.convert;

import androidx.fragment.app.Fragment;

import app.convertprocess.ProcessSplitFileFragment;

import java.io.File;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SplitResultFactory extends Lambda<Fragment> implements Function0<Fragment> {

    public final SplitFilesFragment fragment;
    public final File file;

    @Override
    public final Fragment invoke() {
        ProcessSplitFileFragment.Factory factory = ProcessSplitFileFragment.FACTORY;
        String absolutePath = SplitFilesFragment.access$getFile3(fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        String absolutePath2 = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
        // The pages are read again from the fragment's cached lazy value, so they match the
        // thumbnails the user confirmed.
        return factory.create(absolutePath, absolutePath2, SplitFilesFragment.access$getPages(fragment));
    }

    public SplitResultFactory(SplitFilesFragment splitFilesFragment, File file) {
        super(0);
        this.fragment = splitFilesFragment;
        this.file = file;
    }
}
