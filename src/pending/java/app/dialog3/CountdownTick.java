package app.dialog3;

import jm.l_2;

import km.a0_2;

/**
 * Each call takes 1000 ms off the shared remaining time, clamps at zero and returns the formatted
 * text.
 */
public final class CountdownTick extends km.s_2<String> implements l_2<Long, String> {
    public final a0_2 remaining;
    public final LimitDialogFragment fragment;

    public CountdownTick(a0_2 remaining, LimitDialogFragment fragment) {
        super(1);
        this.remaining = remaining;
        this.fragment = fragment;
    }

    @Override
    public final String invoke(Long it) {
        a0_2 counter = this.remaining;
        counter.a -= 1000;
        // Clamping keeps the display at "00:00:00" while the interval keeps ticking.
        if (counter.a <= 0) {
            counter.a = 0;
        }
        return fragment.formatTime(counter.a);
    }
}
