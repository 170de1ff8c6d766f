/*
 * Base for the interstitial-style controllers. Subclasses supply loading, status queries and show,
 * while this class holds the optional load listener and the spam-limit check each show starts
 * with. isPreloaded throws unless a subclass overrides it.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;

import app.ads4.AdCloseListener;
import app.ads4.AdLoadListener;
import ads.manager.AdPreferences;
import app.adconfig.InterstitialConfig;
import app.adconfig.SpamConfig;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAdController {
    /**
     * Read when a load finishes, not when it starts, so setting it to null (as release() does in
     * subclasses) silences results still in flight.
     */
    public AdLoadListener listener;

    public abstract Integer getAdIndex();

    public abstract boolean isAdFailed();

    public abstract boolean isAdReady();

    public abstract boolean isAdLoadedState();

    /**
     * Number of loaded ads waiting to be shown.
     */
    public abstract Integer getSize();

    public boolean isPreloaded() {
        throw new UnsupportedOperationException();
    }

    public abstract void loadAd(Context context);

    public abstract void release();

    public abstract void show(Activity activity, androidx.lifecycle.Lifecycle lifecycle, AdCloseListener adCloseListener, InterstitialConfig interstitialConfig, SpamConfig spamConfig);

    public final AdLoadListener getListener() {
        return this.listener;
    }

    public final void setListener(AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
    }

    /**
     * True only when the config's show-on-close flag is set and AdPreferences puts the current
     * time inside the interstitial spam limit. With the flag off, it is false without consulting
     * AdPreferences.
     */
    public final boolean isWithinSpamLimit(InterstitialConfig config, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        if (config.isShowOnClose()) {
            AdPreferences adPreferences = AdPreferences.instance;
            long currentTimeMillis = System.currentTimeMillis();
            if (adPreferences.isWithinInterstitialSpamLimit(currentTimeMillis, spamConfig)) {
                return true;
            }
        }
        return false;
    }
}
