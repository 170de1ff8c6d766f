/*
 * Holds a banner placement's unit ids plus an alternative id list and two labels, all fixed at
 * construction; ids go to the superclass.
 */
package app.ids;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Unit ids of a banner placement: ids are the banner units, secondaryIds the native units the
 * banner slot may show instead.
 */
public final class BannerAdId extends AdId {
    public final List<String> secondaryIds;
    public final String name;
    public final String secondaryName;

    public BannerAdId(List<String> ids, List<String> secondaryIds, String name, String secondaryName) {
        super(ids);
        // A null secondaryIds throws here, while name and secondaryName are not checked and may be
        // null, which toString prints as "null".
        Intrinsics.checkNotNullParameter(secondaryIds, "secondaryIds");
        this.secondaryIds = secondaryIds;
        this.name = name;
        this.secondaryName = secondaryName;
    }

    public final List<String> getSecondaryIds() {
        return this.secondaryIds;
    }

    public String toString() {
        return "BannerAdId(ids=" + this.ids + ", secondaryIds=" + this.secondaryIds + ", name=" + this.name + ", secondaryName=" + this.secondaryName + ")";
    }
}
