package app.prefs;

import android.net.Uri;

import jm.l_2;

import km.s_2;

import xl.c0_2;

/**
 * Shared callback used as launchCamera's default. It ignores the Uri it gets.
 */
public final class NoOpUriCallback extends s_2 implements l_2 {
    public static final NoOpUriCallback INSTANCE = new NoOpUriCallback();

    public NoOpUriCallback() {
        super(1);
    }

    public final void onCreated(Uri uri) {
    }

    /**
     * Any argument that is not a Uri throws ClassCastException.
     */
    @Override
    public Object invoke(Object uri) {
        onCreated((Uri) uri);
        return c0_2.a;
    }
}
