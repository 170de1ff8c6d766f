package app.convert;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import ne.AdsManager;

// Bound reference to AdsManager.canShowAds for the banner ad controller
public final class CanShowAdsRef extends FunctionReferenceImpl implements Function0<Boolean> {
    public CanShowAdsRef(Object receiver) { super(0, receiver, AdsManager.class, "canShowAds", "canShowAds()Z", 0); }
    @Override
    public final Boolean invoke() { return AdsManager.canShowAds(); }
}
