/*
 * Connects ad events to a Kotlin callback: onAdShown sets the shared flag, and onAdClosed passes
 * the flag's value to the callback, so the callback learns whether an ad was actually displayed
 * before closing.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import app.ads4.AdEventListener;

public final class AdVisibilityListener implements AdEventListener {
    public final Ref.BooleanRef flag;
    public final Function1<Boolean, Unit> onAdClosed;

    public AdVisibilityListener(Function1<? super Boolean, Unit> onAdClosed, Ref.BooleanRef flag) {
        this.onAdClosed = (Function1<Boolean, Unit>) onAdClosed;
        this.flag = flag;
    }

    @Override
    public void onAdClosed() {
        this.onAdClosed.invoke(this.flag.element);
    }

    @Override
    public void onAdShown() {
        this.flag.element = true;
    }
}
