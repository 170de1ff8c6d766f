/*
 * Holds an enable switch and an integer click threshold read from JSON through Gson, with
 * value-based equals, hashCode and toString. IvtConfigKt copies both values into a DisplayLimit.
 */
package app.config2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

public final class IvtConfig {

    @SerializedName("enable")
    private final boolean enable;

    @SerializedName("click_threshold")
    private final int clickThreshold;

    public IvtConfig(boolean enable, int clickThreshold) {
        this.enable = enable;
        this.clickThreshold = clickThreshold;
    }

    /**
     * Bit 1 of mask replaces enable with true, and bit 2 replaces clickThreshold with 5. The
     * marker is unused.
     */
    public IvtConfig(boolean enable, int clickThreshold, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(
                (mask & 1) != 0 ? true : enable,
                (mask & 2) != 0 ? 5 : clickThreshold
        );
    }

    public IvtConfig() {
        // Mask 3 sets both bits, so the no-argument constructor yields enable true and threshold
        // 5, not the false and 0 passed in.
        this(false, 0, 3, null);
    }

    public final int getClickThreshold() {
        return clickThreshold;
    }

    public final boolean isEnable() {
        return enable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IvtConfig)) return false;
        final IvtConfig o = (IvtConfig) other;
        if (enable != o.enable) return false;
        return clickThreshold == o.clickThreshold;
    }

    @Override
    public int hashCode() {
        return ((enable ? 1 : 0) * 31) + clickThreshold;
    }

    @Override
    public String toString() {
        return "IvtConfig(enable=" + enable + ", clickThreshold=" + clickThreshold + ")";
    }

}
