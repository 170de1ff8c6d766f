/*
 * Holds three long thresholds and one int threshold read from JSON through Gson, with value-based
 * equals, hashCode and toString. The constructors take the values in the order iit, apit, iapit,
 * asr, which differs from the order the fields are declared in. SpamConfigKt passes them to
 * app.adconfig.SpamConfig in that same constructor order.
 */
package app.config2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

public final class SpamConfig {

    @SerializedName("a_s_r_threshold")
    private final int asrThreshold;

    @SerializedName("ap_i_threshold_mils")
    private final long apitThresholdMils;

    @SerializedName("i_ap_i_threshold_mils")
    private final long iapitThresholdMils;

    @SerializedName("i_i_threshold_mils")
    private final long iitThresholdMils;

    public SpamConfig(long iitThresholdMils, long apitThresholdMils, long iapitThresholdMils, int asrThreshold) {
        this.iitThresholdMils = iitThresholdMils;
        this.apitThresholdMils = apitThresholdMils;
        this.iapitThresholdMils = iapitThresholdMils;
        this.asrThreshold = asrThreshold;
    }

    /**
     * Each mask bit picks a default, in constructor order: bit 1 sets iitThresholdMils to 60000,
     * bit 2 sets apitThresholdMils to 30000, bit 4 sets iapitThresholdMils to 40000 and bit 8 sets
     * asrThreshold to 10. For example, mask 5 keeps the apit and asr values passed in. The marker
     * is unused.
     */
    public SpamConfig(
            long iitThresholdMils,
            long apitThresholdMils,
            long iapitThresholdMils,
            int asrThreshold,
            int mask,
            DefaultConstructorMarker defaultConstructorMarker) {
        this(
                (mask & 1) != 0 ? 60000L : iitThresholdMils,
                (mask & 2) != 0 ? 30000L : apitThresholdMils,
                (mask & 4) != 0 ? 40000L : iapitThresholdMils,
                (mask & 8) != 0 ? 10 : asrThreshold
        );
    }

    public SpamConfig() {
        // Mask 15 sets all four bits, so every zero passed here becomes its default. When Gson
        // builds the object through this constructor, missing keys keep those defaults.
        this(0L, 0L, 0L, 0, 15, null);
    }

    public final long getApitThresholdMils() {
        return apitThresholdMils;
    }

    public final int getAsrThreshold() {
        return asrThreshold;
    }

    public final long getIapitThresholdMils() {
        return iapitThresholdMils;
    }

    public final long getIitThresholdMils() {
        return iitThresholdMils;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpamConfig)) return false;
        final SpamConfig o = (SpamConfig) other;
        if (iitThresholdMils != o.iitThresholdMils) return false;
        if (apitThresholdMils != o.apitThresholdMils) return false;
        if (iapitThresholdMils != o.iapitThresholdMils) return false;
        return asrThreshold == o.asrThreshold;
    }

    @Override
    public int hashCode() {
        // Hashes the fields in constructor order, using Long.hashCode for the longs, so the hash
        // agrees with equals.
        int result = Long.hashCode(iitThresholdMils);
        result = 31 * result + Long.hashCode(apitThresholdMils);
        result = 31 * result + Long.hashCode(iapitThresholdMils);
        result = 31 * result + asrThreshold;
        return result;
    }

    @Override
    public String toString() {
        return "SpamConfig(iitMils=" + iitThresholdMils + ", apitMils=" + apitThresholdMils + ", iapitMils=" + iapitThresholdMils + ", asrThreshold=" + asrThreshold + ")";
    }

}
