package go.app.sdk.ads.admob.dialog;

import core.NativeAdHelper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Lazy initializer that builds a new NativeAdHelper the first time helperLazy is read.
 */
public final class HelperFactory extends Lambda<NativeAdHelper> implements Function0<NativeAdHelper>  {
    public static final HelperFactory INSTANCE = new HelperFactory();

    public HelperFactory() {
        super(0);
    }

    @Override
    public final NativeAdHelper invoke() {
        return new NativeAdHelper();
    }
}
