/*
 * A stateless no-argument Kotlin function that always yields Boolean.FALSE; MergeFilesFragment
 * passes its single shared instance to the file adapter.
 */
package app.ui.merge;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FalseProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final FalseProvider INSTANCE = new FalseProvider();

    public FalseProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
