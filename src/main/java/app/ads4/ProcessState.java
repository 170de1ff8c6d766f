package app.ads4;

/**
 * Process-wide enabled flag and ad-count limits.
 */
public final class ProcessState {

    /**
     * All state lives in static fields, so every instance reads and writes the same values.
     */
    public static final ProcessState INSTANCE = new ProcessState();

    public static boolean enabled = false;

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
     * The native count is left out here and checked only by hasNativeLimit.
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

    /**
     * Setters clamp negatives to 0, so -3 is stored as 0. Direct assignment to the public fields
     * skips this.
     */
    public final void setInterstitialCount(int value) {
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
}
