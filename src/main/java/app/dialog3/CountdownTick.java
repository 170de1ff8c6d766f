/*
 * Advances a shared countdown by one second per call: it takes 1000 ms off the LongRef, clamps the
 * value at zero and returns the fragment's formatted text. The tick value passed in is ignored, so
 * the time left lives only in the LongRef. For example, 1500 ms becomes 500 ms, which formats as
 * 00:00:01; from then on every call yields 00:00:00.
 */
package app.dialog3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref.LongRef;

public final class CountdownTick extends kotlin.jvm.internal.Lambda<String> implements Function1<Long, String> {
    public final LongRef remaining;
    public final LimitDialogFragment fragment;

    public CountdownTick(LongRef remaining, LimitDialogFragment fragment) {
        super(1);
        this.remaining = remaining;
        this.fragment = fragment;
    }

    @Override
    public final String invoke(Long it) {
        LongRef counter = this.remaining;
        counter.element -= 1000;
        if (counter.element <= 0) {
            counter.element = 0;
        }
        return fragment.formatTime(counter.element);
    }
}
