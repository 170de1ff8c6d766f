// Stand-in for the document engine's obfuscated PDF form widget (h_2): its kind (1 button,
// 2/5 check box or radio, 3/4 list or combo, 6 signature, 7 text), value, bounds on the page
// (page units), choices and whether it is signed. Form values are not written by this stand-in.
package com.artifex.solib;

import android.graphics.Rect;

public class h_2 {
    protected final int kind;
    protected final String value;
    protected final Rect bounds;
    protected final String[] choices;
    protected final boolean signed;

    public h_2(int kind, String value, Rect bounds, String[] choices, boolean signed) {
        this.kind = kind;
        this.value = value;
        this.bounds = bounds != null ? new Rect(bounds) : new Rect();
        this.choices = choices;
        this.signed = signed;
    }

    /** The widget kind. */
    public int a() {
        return kind;
    }

    /** The current value. */
    public String b() {
        return value;
    }

    /** The bounds on the page. */
    public Rect c() {
        return new Rect(bounds);
    }

    /** The choices of a list or combo box, or null. */
    public String[] d() {
        return choices;
    }

    /** Sets the value; this stand-in does not write form fields, so the value stays. */
    public void a(String newValue) {
    }

    /** Whether other is this same widget. */
    public boolean a(h_2 other) {
        return other == this;
    }

    /** Whether a signature widget is already signed. */
    public boolean j() {
        return signed;
    }
}
