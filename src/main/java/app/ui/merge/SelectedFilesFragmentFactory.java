/*
 * Deferred fragment builder for the merge flow: it keeps the chosen file paths and, when invoked,
 * copies them into a list to create the confirm-merge screen.
 */
package app.ui.merge;

import androidx.fragment.app.Fragment;

import app.convert.ConfirmMergeFilesFragment;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class SelectedFilesFragmentFactory extends Lambda<Fragment> implements Function0<Fragment> {
    public final Set<String> selected;

    public SelectedFilesFragmentFactory(Set<String> set) {
        super(0);
        this.selected = set;
    }

    @Override // jm.Function0
    public final Fragment invoke() {
        // The list follows the set's iteration order, so that order is what the next screen
        // receives.
        return ConfirmMergeFilesFragment.factory.newInstance(CollectionsKt.toList(this.selected));
    }
}
