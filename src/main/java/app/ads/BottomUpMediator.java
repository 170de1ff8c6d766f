/*
 * Fixes SequentialMediator to the BottomUpSequential start, with a step of +1 through the ad ids.
 */
package app.ads;

import java.util.List;

/**
 * Waterfall that starts at the first ad id and moves towards the last.
 */
public final class BottomUpMediator<T> extends SequentialMediator<T> {

    public BottomUpMediator(List<String> adIds, Class<T> adClass, List<?> params) {
        super(adIds, adClass, params, LoadOrder.BottomUpSequential, 1);
    }
}
