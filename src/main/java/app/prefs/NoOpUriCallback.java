/*
 * A Function1 that ignores its Uri and returns Unit, supplied by launchCamera$default when no
 * callback is given; a non-Uri argument fails the cast.
 */
package app.prefs;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class NoOpUriCallback extends Lambda implements Function1 {
    public static final NoOpUriCallback INSTANCE = new NoOpUriCallback();

    public NoOpUriCallback() {
        super(1);
    }

    public final void onCreated(Uri uri) {
    }

    @Override
    public Object invoke(Object uri) {
        onCreated((Uri) uri);
        return Unit.INSTANCE;
    }
}
