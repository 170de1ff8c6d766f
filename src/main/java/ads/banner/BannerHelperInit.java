/*
 * Lazy initializer that creates the BannerAdViewHelper when BannerAdsView first reads it. The
 * single INSTANCE is passed to LazyKt.lazy.
 */
package ads.banner;

import ads2.BannerAdViewHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BannerHelperInit extends Lambda<BannerAdViewHelper> implements Function0<BannerAdViewHelper> {
    public static final BannerHelperInit INSTANCE = new BannerHelperInit();

    public BannerHelperInit() {
        super(0);
    }

    @Override
    public final BannerAdViewHelper invoke() {
        return new BannerAdViewHelper();
    }
}
