/*
 * Holds an interstitial placement's unit ids, the alternative native id list and a label, all set
 * once in the constructor; ids go to the superclass.
 */
package app.ids;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Unit ids of an interstitial placement: ids are the interstitial units, secondaryIds the native
 * units used when the placement runs as a native interstitial.
 */
public final class InterstitialAdId extends AdId {
    public final List<String> secondaryIds;
    public final String name;

    public InterstitialAdId(List<String> ids, List<String> secondaryIds, String name) {
        super(ids);
        // A null secondaryIds throws here; name is not checked and may stay null.
        Intrinsics.checkNotNullParameter(secondaryIds, "secondaryIds");
        this.secondaryIds = secondaryIds;
        this.name = name;
    }

    public final List<String> getSecondaryIds() {
        return this.secondaryIds;
    }

    public String toString() {
        return "InterstitialAdId(ids=" + this.ids + ", secondaryIds=" + this.secondaryIds + ", name=" + this.name + ")";
    }
}
