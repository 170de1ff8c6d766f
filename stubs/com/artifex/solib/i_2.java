// Stand-in for the document engine's obfuscated linear transform (i_2): the affine values
// a..f (x' = a*x + c*y + e, y' = b*x + d*y + f), identity when created, and a() as an Android
// Matrix.
package com.artifex.solib;

import android.graphics.Matrix;

public class i_2 {
    public float a = 1;
    public float b = 0;
    public float c = 0;
    public float d = 1;
    public float e = 0;
    public float f = 0;

    public i_2() {
    }

    /** The transform as an Android Matrix. */
    public Matrix a() {
        Matrix m = new Matrix();
        m.setValues(new float[]{a, c, e, b, d, f, 0, 0, 1});
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof i_2))
            return false;
        i_2 t = (i_2) o;
        return a == t.a && b == t.b && c == t.c && d == t.d && e == t.e && f == t.f;
    }

    @Override
    public int hashCode() {
        int h = Float.floatToIntBits(a);
        h = 31 * h + Float.floatToIntBits(b);
        h = 31 * h + Float.floatToIntBits(c);
        h = 31 * h + Float.floatToIntBits(d);
        h = 31 * h + Float.floatToIntBits(e);
        h = 31 * h + Float.floatToIntBits(f);
        return h;
    }
}
