/*
 * Zero-argument function object whose invoke builds a new NativeAdRenderer each time it is called;
 * its shared INSTANCE seeds the lazy renderer in NativeInterDialog.
 */
package go.app.sdk.ads.admob.dialog;

import ads.manager.NativeAdRenderer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HelperFactory extends Lambda<NativeAdRenderer> implements Function0<NativeAdRenderer>  {
    public static final HelperFactory INSTANCE = new HelperFactory();

    public HelperFactory() {
        super(0);
    }

    @Override
    public final NativeAdRenderer invoke() {
        return new NativeAdRenderer();
    }
}
