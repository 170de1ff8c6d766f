/*
 * Runs when the native interstitial dialog closes. It records the dismiss time when auto reload is
 * on, lowers the shared interstitial count that NativeAdController.show raised, and notifies the
 * close listener.
 */
package app.ads.manager;

import app.ads4.AdCloseListener;
import app.ads4.ProcessState;
import ads.manager.AdPreferences;
import app.adconfig.InterstitialConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogCloseCallback extends Lambda<Unit> implements Function0<Unit> {
    public final InterstitialConfig config;
    public final AdCloseListener closeListener;

    @Override
    public Unit invoke() {
        if (config.isAutoReload()) {
            AdPreferences adPreferences2 = AdPreferences.instance;
            adPreferences2.setInterstitialDismissTime(System.currentTimeMillis());
        }
        // Balances the increment NativeAdController.show makes before opening the dialog.
        ProcessState.instance.setInterstitialCount(ProcessState.instance.getInterstitialCount() - 1);
        AdCloseListener adCloseListener = closeListener;
        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
        return Unit.INSTANCE;
    }

    public DialogCloseCallback(InterstitialConfig interstitialConfig, AdCloseListener adCloseListener) {
        // Arity 0, matching the Function0 this class implements.
        super(0);
        this.config = interstitialConfig;
        this.closeListener = adCloseListener;
    }
}
