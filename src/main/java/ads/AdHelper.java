/*
 * Gates per-screen ad setup on AdsManager.canShowAds and optionally triggers AdManager's
 * preloading.
 */
package ads;

import android.app.Activity;

import ads.manager.AdManager;
import ne.AdsManager;

/**
 * Sets a screen up for ads: nothing happens unless ads may show (not premium, consent given);
 * then, with preload, the app's full-screen and native ads are loaded ahead for the screen.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void setup(Activity activity, boolean preload) {
        // A null activity or a closed gate returns before any ad work, and without preload nothing
        // else happens.
        if (activity == null || !AdsManager.canShowAds())
            return;
        if (preload)
            AdManager.Companion.preloadAll(activity);
    }
}
