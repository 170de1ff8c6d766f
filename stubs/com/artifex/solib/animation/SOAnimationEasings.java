// Stand-in for the document engine's animation easings: a(easing, start, delta, t) is the value
// at progress t (0..1) going from start to start + delta. 1 eases in, 2 eases out, 3 eases in and
// out; anything else is linear.
package com.artifex.solib.animation;

public class SOAnimationEasings {

    public static float a(int easing, float start, float delta, float t) {
        if (t <= 0)
            return start;
        if (t >= 1)
            return start + delta;
        float p;
        switch (easing) {
            case 1:
                p = t * t;
                break;
            case 2:
                p = t * (2 - t);
                break;
            case 3:
                p = t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
                break;
            default:
                p = t;
                break;
        }
        return start + delta * p;
    }
}
