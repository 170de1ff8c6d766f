/*
 * Two constants; getAll returns a new array in declaration order.
 */
package app.ads4;

public enum AdNetwork {
    ADMOB,
    APPLOVIN;

    public static final AdNetwork[] getAll() {
        return new AdNetwork[]{ADMOB, APPLOVIN};
    }
}
