/*
 * Maps each load order to the slot index where loading begins. TopDownSequential starts at the
 * last index, which is -1 for an empty list, and the other two orders start at 0.
 */
package app.ads;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public enum LoadOrder {
    TopDownSequential, BottomUpSequential, Parallel;

    public final int startIndexFor(List<?> adIds) {
        Intrinsics.checkNotNullParameter(adIds, "adIds");
        switch (this) {
            case TopDownSequential:
                return adIds.size() - 1;
            case BottomUpSequential:
                return 0;
            case Parallel:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int pickIndex(List<?> adIds) {
        // Gives the same result as startIndexFor, so the order alone picks the index.
        return startIndexFor(adIds);
    }
}
