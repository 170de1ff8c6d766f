/*
 * A zero-argument Kotlin function object whose shared INSTANCE builds a new NativeAdRenderer on
 * each invoke. NativeAdsView hands it to LazyKt.lazy, so each view creates its own renderer the
 * first time it needs one.
 */
package ads.banner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ads.manager.NativeAdRenderer;

public final class NativeAdViewHelperHolder extends Lambda<NativeAdRenderer> implements Function0<NativeAdRenderer> {
    public static final NativeAdViewHelperHolder INSTANCE = new NativeAdViewHelperHolder();

    public NativeAdViewHelperHolder() {
        super(0);
    }

    @Override
    public final NativeAdRenderer invoke() {
        return new NativeAdRenderer();
    }
}
