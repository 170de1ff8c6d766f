/*
 * Fixes SequentialMediator to the TopDownSequential start, with a step of -1 towards the first id.
 */
package app.ads;

import java.util.List;

/**
 * Waterfall that starts at the last ad id and moves towards the first.
 */
public final class TopDownMediator<T> extends SequentialMediator<T> {

    public TopDownMediator(List<String> adIds, Class<T> adClass, List<?> params) {
        super(adIds, adClass, params, LoadOrder.TopDownSequential, -1);
    }
}
