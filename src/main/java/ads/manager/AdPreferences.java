/*
 * Holds ad frequency-capping state in one singleton. Counters and times are plain fields, and most
 * setters mirror them into SharedPreferences once init has stored the preferences. The spam checks
 * compare a caller-supplied now against the dismiss times, using the SpamConfig windows. Show
 * times live only in memory, while dismiss times are persisted and also feed lastClosedTime, which
 * isWithinCooldown uses across formats. Values written before init stay in memory only and are
 * replaced when init loads the stored values.
 */
package ads.manager;

import android.content.Context;
import android.content.SharedPreferences;

import app.adconfig.DisplayLimit;
import app.adconfig.SpamConfig;
import app.ads3.AdsInitializer;
import app.ads4.ProcessState;

import kotlin.jvm.internal.Intrinsics;

/**
 * Counters and timestamps for frequency capping, shared by every ad format. Values live in memory
 * and, once init has been given a context, are also written to SharedPreferences so the spam
 * windows and the click counts outlast the process. Show and dismiss times of full-screen ads are
 * kept per format (interstitial, app open) and globally (any full-screen ad).
 */
public final class AdPreferences {
    public static final AdPreferences INSTANCE = new AdPreferences();
    /**
     * Points to the same object as INSTANCE, so both names share one state.
     */
    public static final AdPreferences instance = INSTANCE;

    public static final String PREFS_NAME = "ad_preferences";

    /**
     * Stays null until init, and putInt and putLong take its absence to mean nothing is persisted.
     */
    public SharedPreferences preferences;

    public int count;
    public int clickCount;
    public int appOpenClickCount;
    public int interstitialClickCount;
    public int nativeInterCount;
    public long interstitialShowTime;
    public long interstitialDismissTime;
    public long appOpenShowTime;
    public long appOpenDismissTime;
    /**
     * Every full-screen show moves lastShownTime, and every dismiss moves lastClosedTime.
     */
    public long lastShownTime;
    public long lastClosedTime;
    public long lastShownMillis;

    /**
     * Loads the stored values; calls before init work on the in-memory values only.
     */
    public final synchronized void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Second and later calls return at once, so stored values are read once and never
        // overwrite live counts.
        if (this.preferences != null) {
            return;
        }
        // The application context keeps no activity alive, and every key below lives in this one
        // file.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.count = prefs.getInt("show_request_count", 0);
        this.clickCount = prefs.getInt("click_count", 0);
        this.appOpenClickCount = prefs.getInt("app_open_click_count", 0);
        this.interstitialClickCount = prefs.getInt("interstitial_click_count", 0);
        this.nativeInterCount = prefs.getInt("native_inter_count", 0);
        this.interstitialDismissTime = prefs.getLong("interstitial_dismiss_time", 0L);
        this.appOpenDismissTime = prefs.getLong("app_open_dismiss_time", 0L);
        this.lastClosedTime = prefs.getLong("last_closed_time", 0L);
        // Stored under the offline popup key, which setLastShownMillis writes too.
        this.lastShownMillis = prefs.getLong("offline_popup_shown_time", 0L);
        // Show times are not restored: a full-screen ad never outlives its process, so a stored
        // show time would leave isAdShowing true for good.
        this.preferences = prefs;
    }

    /**
     * apply writes asynchronously, and before init the value exists only in the field.
     */
    private void putInt(String key, int value) {
        SharedPreferences prefs = this.preferences;
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    private void putLong(String key, long value) {
        SharedPreferences prefs = this.preferences;
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /**
     * Show requests made since the last full-screen ad appeared.
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * Persists under show_request_count, the same key init reads back.
     */
    public final void setCount(int count) {
        this.count = count;
        putInt("show_request_count", count);
    }

    /**
     * Same counter as getCount; a full-screen ad appearing sets it back to 0.
     */
    public final void setShowCount(int count) {
        setCount(count);
    }

    /**
     * Banner and native clicks.
     */
    public final int getClickCount() {
        return this.clickCount;
    }

    public final void setClickCount(int count) {
        this.clickCount = count;
        putInt("click_count", count);
    }

    public final int getAppOpenClickCount() {
        return this.appOpenClickCount;
    }

    public final void setAppOpenClickCount(int count) {
        this.appOpenClickCount = count;
        putInt("app_open_click_count", count);
    }

    public final int getInterstitialClickCount() {
        return this.interstitialClickCount;
    }

    public final void setInterstitialClickCount(int count) {
        this.interstitialClickCount = count;
        putInt("interstitial_click_count", count);
    }

    /**
     * Native interstitials that reported loaded in their dialog.
     */
    public final int getNativeInterCount() {
        return this.nativeInterCount;
    }

    public final void setNativeInterCount(int count) {
        this.nativeInterCount = count;
        putInt("native_inter_count", count);
    }

    /**
     * Memory only, and the global lastShownTime moves with it, so the two are equal after each
     * interstitial show.
     */
    public final void setInterstitialShowTime(long timeMs) {
        this.interstitialShowTime = timeMs;
        this.lastShownTime = timeMs;
    }

    /**
     * Persisted, then copied to lastClosedTime so the cross-format cooldown also sees interstitial
     * closes.
     */
    public final void setInterstitialDismissTime(long timeMs) {
        this.interstitialDismissTime = timeMs;
        putLong("interstitial_dismiss_time", timeMs);
        setLastClosedTime(timeMs);
    }

    public final void setAppOpenShowTime(long timeMs) {
        this.appOpenShowTime = timeMs;
        this.lastShownTime = timeMs;
    }

    public final void setAppOpenDismissTime(long timeMs) {
        this.appOpenDismissTime = timeMs;
        putLong("app_open_dismiss_time", timeMs);
        setLastClosedTime(timeMs);
    }

    /**
     * A resume or splash ad shown outside the app open controller counts as an app open show.
     */
    public final void setShownTime(long timeMs) {
        setAppOpenShowTime(timeMs);
    }

    public final void setClosedTime(long timeMs) {
        setAppOpenDismissTime(timeMs);
    }

    /**
     * Goes through setShownTime to setAppOpenShowTime, so it records an app open show.
     */
    public final void markAdShown(long timeMs) {
        setShownTime(timeMs);
    }

    public final void markAdClosed(long timeMs) {
        setClosedTime(timeMs);
    }

    /**
     * Time the last full-screen ad of any format appeared.
     */
    public final void setLastShownTime(long timeMs) {
        this.lastShownTime = timeMs;
    }

    public final void setLastClosedTime(long timeMs) {
        this.lastClosedTime = timeMs;
        putLong("last_closed_time", timeMs);
    }

    /**
     * Moves only the global time and leaves the per-format show times as they are.
     */
    public final void markAdShownGlobal(long timeMs) {
        setLastShownTime(timeMs);
    }

    /**
     * A global close without a per-format dismiss time is seen by isWithinCooldown but by neither
     * spam-limit check.
     */
    public final void markAdClosedGlobal(long timeMs) {
        setLastClosedTime(timeMs);
    }

    /**
     * Last time the offline dialog took the place of an ad.
     */
    public final long getLastShownMillis() {
        return this.lastShownMillis;
    }

    public final void setLastShownMillis(long timeMs) {
        this.lastShownMillis = timeMs;
        putLong("offline_popup_shown_time", timeMs);
    }

    /**
     * True while a full-screen ad is on screen: the ad controllers count each show up right before
     * it and down again when it is dismissed or fails to show. (The show timestamps above are
     * taken earlier, when an ad screen is launched, so they cannot tell this.)
     */
    public final boolean isAdShowing() {
        // Delegates to ProcessState, so the value is process-wide and is not stored here.
        return ProcessState.INSTANCE.isAdShowing();
    }

    /**
     * An interstitial is held back within interstitialThresholdMils of the last interstitial and
     * within interAppOpenThresholdMils of the last app open ad.
     */
    public final boolean isWithinInterstitialSpamLimit(long now, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        // Example: with a 30000 ms window and a dismiss at 100000, now 120000 gives 20000 < 30000,
        // so the interstitial is held back. A dismiss time of 0 makes the difference equal to now,
        // so a wall-clock now is outside any smaller window.
        return now - this.interstitialDismissTime < spamConfig.getInterstitialThresholdMils()
                || now - this.appOpenDismissTime < spamConfig.getInterAppOpenThresholdMils();
    }

    /**
     * An app open ad is held back within appOpenThresholdMils of the last app open ad and within
     * interAppOpenThresholdMils of the last interstitial.
     */
    public final boolean isWithinAppOpenSpamLimit(long now, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        // Mirrors the interstitial check with the windows swapped; the interAppOpen window applies
        // in both directions.
        return now - this.appOpenDismissTime < spamConfig.getAppOpenThresholdMils()
                || now - this.interstitialDismissTime < spamConfig.getInterAppOpenThresholdMils();
    }

    /**
     * The resume ad waits the app open window and, after any other full-screen ad, the
     * interAppOpen window.
     */
    public final boolean isWithinCooldown(long now, SpamConfig spamConfig) {
        Intrinsics.checkNotNullParameter(spamConfig, "spamConfig");
        // Adds lastClosedTime, which also moves on closes recorded only globally.
        return isWithinAppOpenSpamLimit(now, spamConfig)
                || now - this.lastClosedTime < spamConfig.getInterAppOpenThresholdMils();
    }

    /**
     * Invalid-traffic guard: once enabled by the IVT config, a user whose ad clicks reach the
     * limit gets no more ads.
     */
    public final boolean isBlocked() {
        DisplayLimit displayLimit = AdsInitializer.INSTANCE.getDisplayLimit();
        // No config yet, or the limit switched off, means never blocked.
        if (displayLimit == null || !displayLimit.isLimitEnabled()) {
            return false;
        }
        // All three click counters add up. Example: 2 banner or native clicks, 1 app open click
        // and 2 interstitial clicks reach a limit of 5, so the user is blocked.
        int clicks = this.clickCount + this.appOpenClickCount + this.interstitialClickCount;
        return clicks >= displayLimit.getLimit();
    }

    /**
     * Slots that fill a place on the screen (banners, natives, the loading dialog before an
     * interstitial) stay empty while the invalid-traffic guard holds.
     */
    public final boolean isFirstShow() {
        return isBlocked();
    }
}
