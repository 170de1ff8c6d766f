/*
 * Builds the unlock progress fragment when invoked, from the source path, the unlocked target
 * path, the format and the entered password.
 */
package app.convert;

import androidx.fragment.app.Fragment;

import app.convertprocess.ProcessUnProtectFileFragment;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnlockResultFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final UnProtectFileFragment fragment;
    public final String password;

    public UnlockResultFragmentProvider(UnProtectFileFragment fragment, String password) {
        super(0);
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public final Fragment invoke() {
        ProcessUnProtectFileFragment.Companion companion = ProcessUnProtectFileFragment.Companion;
        String absolutePath = UnProtectFileFragment.getSourceFileOf(this.fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        // The target is read at invoke time, so an earlier rename is picked up; a null target
        // becomes an empty path string.
        File unlockedFile = UnProtectFileFragment.getUnlockedFileOf(this.fragment);
        String absolutePath2 = unlockedFile != null ? unlockedFile.getAbsolutePath() : null;
        return companion.newInstance(absolutePath, absolutePath2 == null ? "" : absolutePath2, UnProtectFileFragment.getFormatOf(this.fragment), this.password);
    }
}
