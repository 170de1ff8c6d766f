/*
 * Three constants; getAll allocates a new array on each call, in declaration order.
 */
package app.ads4;

/**
 * AdType - ad type identifiers
 */
public enum AdType {
    INTERSTITIAL,
    NATIVE_INTER,
    FLOOR_NATIVE_INTER;

    public static final AdType[] getAll() {
        return new AdType[]{AdType.INTERSTITIAL, AdType.NATIVE_INTER, AdType.FLOOR_NATIVE_INTER};
    }
}
