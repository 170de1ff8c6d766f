/*
 * Keeps one enabled flag and four counters in static fields, reached through the INSTANCE
 * singleton or its second name, instance. Count setters clamp negatives to 0. Several methods are
 * alternate names for the same field: processing is enabled, the app-open count is bannerCount,
 * and count and launchCount are nativeCount. isAdShowing and isForeground reduce to hasAnyLimit,
 * while isAdActivityOpen and isBackground reduce to hasNativeLimit.
 */
package app.ads4;

/**
 * Process-wide enabled flag and ad-count limits.
 */
public final class ProcessState {

    public static final ProcessState INSTANCE = new ProcessState();

    public static boolean enabled = false;

    /**
     * These fields are public, so direct assignment skips the Math.max clamp that the setters
     * apply.
     */
    public static int interstitialCount = 0;

    public static int bannerCount = 0;

    public static int nativeCount = 0;

    public static int mrecCount = 0;

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getInterstitialCount() {
        return interstitialCount;
    }

    public final int getBannerCount() {
        return bannerCount;
    }

    public final int getNativeCount() {
        return nativeCount;
    }

    public final int getMrecCount() {
        return mrecCount;
    }

    /**
     * True when the banner, MREC or interstitial count is positive; nativeCount is left to
     * hasNativeLimit. For example, bannerCount 1 with the rest 0 gives true.
     */
    public final boolean hasAnyLimit() {
        return bannerCount > 0 || mrecCount > 0 || interstitialCount > 0;
    }

    public final boolean hasNativeLimit() {
        return nativeCount > 0;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setInterstitialCount(int value) {
        // Negative input becomes 0: setInterstitialCount(-3) stores 0.
        interstitialCount = Math.max(0, value);
    }

    public final void setBannerCount(int value) {
        bannerCount = Math.max(0, value);
    }

    public final void setNativeCount(int value) {
        nativeCount = Math.max(0, value);
    }

    public final void setMrecCount(int value) {
        mrecCount = Math.max(0, value);
    }

    public static final ProcessState instance = INSTANCE;

    /**
     * True while the ad flow is busy (a loading dialog before an interstitial).
     */
    public final boolean isProcessing() {
        // Reads enabled, so setEnabled and setProcessing change the same state.
        return enabled;
    }

    public final void setProcessing(boolean value) {
        setEnabled(value);
    }

    /**
     * App open ads on screen, counted in bannerCount.
     */
    public final int getAppOpenCount() {
        // The app-open count shares bannerCount, so setAppOpenCount(2) also makes getBannerCount
        // return 2 and hasAnyLimit return true.
        return bannerCount;
    }

    public final void setAppOpenCount(int value) {
        setBannerCount(value);
    }

    /**
     * Ad screens launched and not yet destroyed, counted in nativeCount.
     */
    public final int getCount() {
        // getCount, getLaunchCount and getNativeCount all read nativeCount.
        return nativeCount;
    }

    public final void setCount(int value) {
        setNativeCount(value);
    }

    public final int getLaunchCount() {
        return nativeCount;
    }

    public final void setLaunchCount(int value) {
        setNativeCount(value);
    }

    /**
     * A full-screen ad is on screen.
     */
    public final boolean isAdShowing() {
        return hasAnyLimit();
    }

    /**
     * An ad screen is open.
     */
    public final boolean isAdActivityOpen() {
        return hasNativeLimit();
    }

    public static boolean isForeground() {
        // Static shortcut to hasAnyLimit on the singleton.
        return INSTANCE.hasAnyLimit();
    }

    public static boolean isBackground() {
        // Static shortcut to hasNativeLimit on the singleton.
        return INSTANCE.hasNativeLimit();
    }
}
