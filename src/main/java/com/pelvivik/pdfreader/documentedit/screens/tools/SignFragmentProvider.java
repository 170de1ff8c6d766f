/*
 * Delays building the sign screen: it stores the file path now and makes a new SignPdfFragment for
 * that path on each invoke, as replaceContentFragment does when it adds the screen.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignPdfFragment;

public final class SignFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final String filePath;

    public SignFragmentProvider(String filePath) {
        super(0);
        this.filePath = filePath;
    }

    @Override
    public final Fragment invoke() {
        return SignPdfFragment.Companion.newInstance(this.filePath);
    }
}
