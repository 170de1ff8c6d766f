/*
 * A deferred builder for the split-result screen, which ConfirmSplitFragment hands to openFragment
 * after the ad closes. invoke produces a SplitFilesFragment for the source file's absolute path
 * and the selected page numbers. The Set becomes a list in the set's own iteration order. The path
 * is read from the fragment each time invoke runs.
 */
package app.split;

import androidx.fragment.app.Fragment;

import app.convert.SplitFilesFragment;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class CreateSplitResultFragment extends Lambda<Fragment> implements Function0<Fragment> {

    public final ConfirmSplitFragment fragment;

    public final Set<Integer> selected;

    @Override
    public final Fragment invoke() {
        SplitFilesFragment.SplitFilesFactory splitFilesFactory = SplitFilesFragment.factory;
        String absolutePath = ConfirmSplitFragment.getFileFor(this.fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        return splitFilesFactory.newInstance(absolutePath, CollectionsKt.toList(this.selected));
    }

    public CreateSplitResultFragment(ConfirmSplitFragment fragment, Set<Integer> set) {
        super(0);
        this.fragment = fragment;
        this.selected = set;
    }
}
