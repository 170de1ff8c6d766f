package app.ui.merge;

import jm.Function0;

import km.o_2;

import ne.AdsManager;

/**
 * Function that reports whether ads may currently be shown.
 */
public final class AdsEnabledProvider extends o_2 implements Function0<Boolean> {
    public AdsEnabledProvider(Object obj) {
        super(0, obj, AdsManager.class, "canShowAds", "canShowAds()Z", 0);
    }

    @Override
    public final Boolean invoke() {
        // Reads the current value on each call, so changes apply without recreating it.
        return Boolean.valueOf(AdsManager.canShowAds());
    }
}
