/*
 * Fallback for FilePicker: when a picked Uri cannot be turned into a file path, it opens the Uri
 * itself through FileUtils.openUri with the picker fragment's context, ignoring the Throwable it
 * receives.
 */
package app.ui;

import android.net.Uri;

import app.prefs.FileUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UriFallbackCallback extends Lambda implements Function1 {

    public final Uri uri;

    public final FilePicker picker;

    public UriFallbackCallback(Uri uri, FilePicker picker) {
        super(1);
        this.uri = uri;
        this.picker = picker;
    }

    public final void onLoadFailed(Throwable throwable) {
        // A null Uri, as GetContent returns when the user cancels, does nothing.
        if (uri != null) {
            FileUtils.openUri(FilePicker.getFragment(picker).requireContext(), uri);
        }
    }

    @Override
    public Object invoke(Object p0) {
        onLoadFailed((Throwable) p0);
        return Unit.INSTANCE;
    }
}
