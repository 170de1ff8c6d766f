/*
 * Deferred builder for the processing screen, opened after the interstitial closes. When invoked,
 * it passes the absolute paths of the source PDF and the chosen output file to the
 * ProcessSignPdfFragment factory.
 */
package app.convert;

import androidx.fragment.app.Fragment;

import app.convertprocess.ProcessSignPdfFragment;

import java.io.File;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignResultFactory extends Lambda<Fragment> implements Function0<Fragment> {

    public final ConfirmSignPdfFragment fragment;
    public final File file;

    @Override
    public final Fragment invoke() {
        ProcessSignPdfFragment.Factory factory = ProcessSignPdfFragment.FACTORY;
        String absolutePath = ConfirmSignPdfFragment.access$getFile2(fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        // The output file is the one captured at proceed time, not re-read from the fragment, so
        // later changes to outputFile don't affect it.
        String absolutePath2 = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath2, "toFile.absolutePath");
        return factory.create(absolutePath, absolutePath2);
    }

    public SignResultFactory(ConfirmSignPdfFragment confirmSignPdfFragment, File file) {
        super(0);
        this.fragment = confirmSignPdfFragment;
        this.file = file;
    }
}
