/*
 * An immutable value holding the texts, the title typeface style and the remaining time in
 * milliseconds that LimitDialogFragment displays. Because it is Serializable, it can travel in the
 * fragment's arguments Bundle. Equality covers all five fields.
 */
package app.dialog3;

import java.io.Serializable;
import java.util.Objects;

public final class LimitConfig implements Serializable {
    public final String desc;
    public final String subDescWatchAd;
    public final String title;
    /**
     * Passed as the style argument of Typeface.create for the title view.
     */
    public final int titleStyle;
    /**
     * In milliseconds; the fragment starts a countdown only when this value is above zero.
     */
    public final long remainingTime;

    public LimitConfig(String title, int titleStyle, String desc, String subDescWatchAd, long remainingTime) {
        this.title = title;
        this.titleStyle = titleStyle;
        this.desc = desc;
        this.subDescWatchAd = subDescWatchAd;
        this.remainingTime = remainingTime;
    }

    // Applies the default titleStyle and remainingTime for the arguments flagged in the mask.
    public LimitConfig(String title, int titleStyle, String desc, String subDescWatchAd, long remainingTime,
                       int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example, a mask of 0x12 yields titleStyle 1, which Typeface.create reads as bold,
        // and remainingTime 0, which means no countdown. Other mask bits are ignored here.
        this(title, (defaultsMask & 2) != 0 ? 1 : titleStyle, desc, subDescWatchAd,
                (defaultsMask & 0x10) != 0 ? 0L : remainingTime);
    }

    public final String getDesc() {
        return desc;
    }

    public final long getRemainingTime() {
        return remainingTime;
    }

    public final String getSubDescWatchAd() {
        return subDescWatchAd;
    }

    public final String getTitle() {
        return title;
    }

    public final int getTitleStyle() {
        return titleStyle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LimitConfig)) {
            return false;
        }
        LimitConfig other = (LimitConfig) o;
        return Objects.equals(title, other.title)
                && titleStyle == other.titleStyle
                && Objects.equals(desc, other.desc)
                && Objects.equals(subDescWatchAd, other.subDescWatchAd)
                && remainingTime == other.remainingTime;
    }

    @Override
    public int hashCode() {
        // Combines the five fields with the usual multiply-by-31 scheme, in the same order that
        // equals compares them, so equal configs produce equal hashes.
        return (((title.hashCode() * 31 + titleStyle) * 31 + desc.hashCode()) * 31 + subDescWatchAd.hashCode()) * 31
                + Long.hashCode(remainingTime);
    }

    @Override
    public String toString() {
        return "LimitConfig(title=" + title + ", titleStyle=" + titleStyle + ", desc=" + desc + ", subDescWatchAd="
                + subDescWatchAd + ", remainingTime=" + remainingTime + ")";
    }
}
