/*
 * Two states, and isPremium is true only for PREMIUM.
 */
package sl;

/**
 * Premium state that PremiumChecker.statusEvent carries each time the purchases are (re)read.
 */
public enum ConsentStatus {
    FREE,
    PREMIUM;

    public final boolean isPremium() {
        return this == PREMIUM;
    }
}
