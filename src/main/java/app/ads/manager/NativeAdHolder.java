/*
 * Wraps one loaded NativeAd together with a single optional callback. loadCallback is the only
 * callback field. setLoadCallback and setClickCallback both write it, and getLoadCallback and
 * getOnClick both read it, so whichever setter ran last decides what both getters return.
 */
package app.ads.manager;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdHolder {
    public Function0<Unit> loadCallback;
    public final NativeAd nativeAd;

    public NativeAdHolder(NativeAd nativeAd) {
        // The ad must be non-null; the check throws otherwise, so getNativeAd never returns null.
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        this.nativeAd = nativeAd;
    }

    public final NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public final Function0<Unit> getLoadCallback() {
        return this.loadCallback;
    }

    public final void setLoadCallback(Function0<Unit> function0) {
        this.loadCallback = function0;
    }

    /**
     * The callback runs when the ad is clicked (see the native loader's ad listener).
     */
    public final Function0<Unit> getOnClick() {
        return this.loadCallback;
    }

    public final void setClickCallback(Function0<Unit> function0) {
        this.loadCallback = function0;
    }
}
