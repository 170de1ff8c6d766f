/*
 * Wraps AdsManager.canShowAds as a Kotlin no-argument function reference, so each call returns the
 * current ad permission as a Boolean.
 */
package app.ui.merge;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

import ne.AdsManager;

public final class AdsEnabledProvider extends FunctionReferenceImpl implements Function0 {
    public AdsEnabledProvider(Object obj) {
        super(0, obj, AdsManager.class, "canShowAds", "canShowAds()Z", 0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(AdsManager.canShowAds());
    }
}
