/*
 * Function that routes the path produced by FilePicker.resolvePath: a null or empty path calls the
 * error callback with a null Throwable, and any other path goes to the success callback.
 */
package app.ui;

import android.text.TextUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PathResultCallback extends Lambda implements Function1 {

    public final Function1<Throwable, Unit> onError;

    public final Function1<String, Unit> onSuccess;

    public PathResultCallback(Function1<? super Throwable, Unit> onError, Function1<? super String, Unit> onSuccess) {
        super(1);
        this.onError = (Function1<Throwable, Unit>) onError;
        this.onSuccess = (Function1<String, Unit>) onSuccess;
    }

    public final void onPathResolved(String path) {
        if (TextUtils.isEmpty(path)) {
            // Passes null rather than an exception, so the error callback must accept a null
            // argument; UriFallbackCallback does not read it.
            onError.invoke(null);
        } else {
            Function1<String, Unit> callback = onSuccess;
            Intrinsics.checkNotNullExpressionValue(path, "realFilePath");
            callback.invoke(path);
        }
    }

    @Override
    public Object invoke(Object p0) {
        onPathResolved((String) p0);
        return Unit.INSTANCE;
    }
}
