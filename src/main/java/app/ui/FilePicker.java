/*
 * Lets a fragment pick content through the system GetContent contract and then open it.
 * launchPicker starts the picker, and the registered result callback hands the returned Uri to
 * loadPathAsync. loadPathAsync resolves the Uri to a file path on an IO thread and delivers the
 * result on the main thread. A non-empty path goes to FileOpenCallback, while an empty path or an
 * error goes to UriFallbackCallback, which opens the Uri directly. The pending load is kept in one
 * field so cancelLoad can dispose it.
 */
package app.ui;

import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.artifex.sonui.MainApp;
import androidx.activity.result.contract.ActivityResultContracts;
import app.prefs.FileUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import io.reactivex.Single;

public final class FilePicker {

    public final Fragment fragment;

    public final ActivityResultLauncher<String> launcher;

    public Disposable subscription;

    public FilePicker(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        FilePicker picker = this;
        // registerForActivityResult must be called before the fragment is started, so a FilePicker
        // has to be constructed early, for example as a fragment field.
        ActivityResultLauncher launcher = fragment.registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> handlePickedUri(picker, uri));
        Intrinsics.checkNotNullExpressionValue(launcher, "fragment.registerForActi…             })\n        }");
        this.launcher = launcher;
    }

    // Returns an empty string when the path cannot be resolved
    public static final String resolvePath(Uri uri) {
        // An exception from the resolver, or a null or empty result, leaves the empty string,
        // which PathResultCallback then routes to the fallback.
        String realPath = "";
        try {
            String path = FileUriResolver.getFilePath(MainApp.getAppContext(), uri);
            if (!TextUtils.isEmpty(path)) {
                realPath = path;
            }
        } catch (Exception ignored) {
        }
        return realPath;
    }

    public final void loadPathAsync(Uri uri, Function1<? super String, Unit> onSuccess, Function1<? super Throwable, Unit> onFallback) {
        Single single = Single.fromCallable(() -> resolvePath(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Function1 callback = new PathResultCallback(onFallback, onSuccess);
        // Only the latest subscription is kept, so cancelLoad disposes only the most recent load.
        subscription = single.subscribe(o -> dispatchSuccess(callback, o),
                o -> dispatchError(onFallback, o));
    }

    public final void cancelLoad() {
        Disposable disposable = subscription;
        // Disposing stops delivery of a result still in flight; with nothing pending the method
        // just leaves the field null.
        if ((disposable != null) && !disposable.isDisposed()) {
            Disposable disposable2 = subscription;
            if (disposable2 != null) {
                disposable2.dispose();
            }
        }

        subscription = null;
    }

    public static final Fragment getFragment(FilePicker picker) {
        return picker.fragment;
    }

    public static final void dispatchSuccess(Function1 callback, Object p0) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(p0);
    }

    public static final void dispatchError(Function1 callback, Object p0) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(p0);
    }

    public static final void handlePickedUri(FilePicker picker, Uri uri) {
        Intrinsics.checkNotNullParameter(picker, "this$0");
        picker.loadPathAsync(uri, new FileOpenCallback(picker), new UriFallbackCallback(uri, picker));
    }

    public final void launchPicker() {
        FileUtils.launchFilePicker(launcher);
    }
}
