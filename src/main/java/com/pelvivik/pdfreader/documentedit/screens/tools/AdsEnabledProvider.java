/*
 * Shared zero-argument function that asks AdsManager on each invoke whether ads are enabled, so
 * the answer is read fresh on every call rather than fixed at creation.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ne.AdsManager;

public final class AdsEnabledProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final AdsEnabledProvider instance = new AdsEnabledProvider();

    public AdsEnabledProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return AdsManager.isAdsEnabled();
    }
}
