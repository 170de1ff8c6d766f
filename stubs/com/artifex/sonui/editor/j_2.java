// Stand-in for the document UI's obfuscated editor view variant (j_2): an editor view with six
// more tool bar views (C0, B0, u0, D0, E0, t0). f4() adjusts the tool bar once the views are
// found, W4() is a further hook.
package com.artifex.sonui.editor;

import android.content.Context;
import android.view.View;

public class j_2 extends h_2 {
    public View C0;
    public View B0;
    public View u0;
    public View D0;
    public View E0;
    public View t0;

    public j_2(Context context) {
        super(context);
    }

    @Override
    public void c1() {
        super.c1();
        f4();
    }

    public void f4() {
    }

    public void W4() {
    }
}
