/*
 * Holds one placement's unit ids in a final list that subclasses such as AdConfig inherit.
 */
package app.ids;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Common base of the ad unit id holders: an ordered list of unit ids for one placement. The order
 * is the one the load orders pick slots from.
 */
public abstract class AdId {
    public final List<String> ids;

    public AdId(List<String> ids) {
        // A null list fails here with Kotlin's check; the list is kept as given, not copied.
        Intrinsics.checkNotNullParameter(ids, "ids");
        this.ids = ids;
    }

    public final List<String> getIds() {
        return this.ids;
    }
}
