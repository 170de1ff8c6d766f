/*
 * Supplies the initializer for the banner view's lazy helper; each invoke builds a new
 * BannerAdViewHelper, and the single INSTANCE is shared.
 */
package banner;

import ads2.BannerAdViewHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HelperFactory extends Lambda<BannerAdViewHelper> implements Function0<BannerAdViewHelper> {

    public static final HelperFactory INSTANCE = new HelperFactory();

    public HelperFactory() {
        // Arity zero, because invoke takes no arguments.
        super(0);
    }

    @Override
    public final BannerAdViewHelper invoke() {
        return new BannerAdViewHelper();
    }
}
