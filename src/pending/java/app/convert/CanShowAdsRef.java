package app.convert;

import jm.Function0;
import km.FunctionReferenceImpl;
import ne.AdsManager;

// Bound reference to AdsManager.canShowAds for the banner ad controller
public final class CanShowAdsRef extends FunctionReferenceImpl implements Function0<Boolean> {
    public CanShowAdsRef(Object receiver) { super(0, receiver, AdsManager.class, "canShowAds", "canShowAds()Z", 0); }
    @Override
    public final Boolean invoke() { return AdsManager.canShowAds(); }
}
