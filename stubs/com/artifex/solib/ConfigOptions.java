// Stand-in for the document engine's ConfigOptions: the app-wide feature switches. The app sets
// the obfuscated switches a(bool)..x(bool) at start-up and reads some of them back (c() editing,
// h() sharing, t(), w(), x() forms); y() and z() are never set, so they stay off. The readable
// switches (share, print, export, undo, redo, editing, document sources) are on.
package com.artifex.solib;

import android.view.View;

public class ConfigOptions {

    /** Told about toolbar buttons that the app registers (field a). */
    public interface ButtonRegistry {
        void a(View button);
    }

    private static final ConfigOptions instance = new ConfigOptions();

    /** Registry of toolbar buttons, if the app installs one. */
    public ButtonRegistry a;

    private final boolean[] flags = new boolean[26];

    public static ConfigOptions a() {
        return instance;
    }

    public static ConfigOptions getInstance() {
        return instance;
    }

    private void set(char name, boolean value) {
        flags[name - 'a'] = value;
    }

    private boolean get(char name) {
        return flags[name - 'a'];
    }

    public void a(boolean v) { set('a', v); }
    public void b(boolean v) { set('b', v); }
    public void c(boolean v) { set('c', v); }
    public void d(boolean v) { set('d', v); }
    public void e(boolean v) { set('e', v); }
    public void f(boolean v) { set('f', v); }
    public void g(boolean v) { set('g', v); }
    public void h(boolean v) { set('h', v); }
    public void i(boolean v) { set('i', v); }
    public void j(boolean v) { set('j', v); }
    public void k(boolean v) { set('k', v); }
    public void l(boolean v) { set('l', v); }
    public void m(boolean v) { set('m', v); }
    public void n(boolean v) { set('n', v); }
    public void o(boolean v) { set('o', v); }
    public void p(boolean v) { set('p', v); }
    public void q(boolean v) { set('q', v); }
    public void r(boolean v) { set('r', v); }
    public void t(boolean v) { set('t', v); }
    public void w(boolean v) { set('w', v); }
    public void x(boolean v) { set('x', v); }

    public boolean c() { return get('c'); }
    public boolean h() { return get('h'); }
    public boolean t() { return get('t'); }
    public boolean w() { return get('w'); }
    public boolean x() { return get('x'); }
    public boolean y() { return get('y'); }
    public boolean z() { return get('z'); }

    public boolean canShare() {
        return true;
    }

    public boolean isShareEnabled() {
        return true;
    }

    public boolean canPrint() {
        return true;
    }

    public boolean canExport() {
        return true;
    }

    public boolean isUndoEnabled() {
        return true;
    }

    public boolean isRedoEnabled() {
        return true;
    }

    public boolean isEditingEnabled() {
        return true;
    }

    /** Whether documents are opened through their document source. */
    public boolean isEnabled() {
        return true;
    }
}
