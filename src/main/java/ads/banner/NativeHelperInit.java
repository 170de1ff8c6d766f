/*
 * Lazy initializer that creates the NativeAdRenderer BannerAdsView uses to draw native ads in its
 * container. It runs on the first native display.
 */
package ads.banner;

import ads.manager.NativeAdRenderer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NativeHelperInit extends Lambda<NativeAdRenderer> implements Function0<NativeAdRenderer> {
    public static final NativeHelperInit INSTANCE = new NativeHelperInit();

    public NativeHelperInit() {
        super(0);
    }

    @Override
    public final NativeAdRenderer invoke() {
        return new NativeAdRenderer();
    }
}
