package app.convert;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ne.AdsManager;

// Bound reference to AdsManager.canShowAds for the banner ad controller
public final class CanShowAdsRef extends Lambda<Boolean> implements Function0<Boolean> {
    public CanShowAdsRef(Object receiver) { super(0); }
    @Override
    public final Boolean invoke() { return AdsManager.canShowAds(); }
}
