/*
 * Manages signature images stored as PNG files. A saved signature gets a new timestamped file in a
 * signs folder under the app's files dir. An unsaved one overwrites a single temp file in the
 * cache dir. listSignFiles returns the folder's paths newest first. Registered SyncCallbacks are
 * called once when registered and again after every save attempt ends, so they can reload that
 * list.
 */
package com.pelvivik.pdfreader.documentedit.repository;

import android.graphics.Bitmap;

import com.artifex.sonui.MainApp;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import io.reactivex.Single;

public final class SignFiles {
    /**
     * Lets the static helpers reach the instance methods, such as getSignsDir.
     */
    public static final SignFiles instance = new SignFiles();
    /**
     * Static, so all callers share the same set of callbacks.
     */
    public static final List<SyncCallback> callbacks = new ArrayList<>();

    public final File createSignFile() {
        // The name comes from the current milliseconds: at 1234 ms it is sign_1234.png, so two
        // calls in the same millisecond give the same path.
        File file = new File(getSignsDir(), "sign_" + System.currentTimeMillis() + ".png");
        return file;
    }

    public final File getSignsDir() {
        // The folder is created on demand. The result of mkdirs is not checked; if listFiles then
        // returns null, listSignFiles gives an empty list.
        File file = new File(MainApp.getAppContext().getFilesDir(), "signs");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final Single<List<String>> listSignFilesAsync() {
        // listSignFiles runs on subscription, on whatever scheduler the caller chooses.
        Single<List<String>> single = Single.fromCallable(SignFiles::listSignFiles);
        Intrinsics.checkNotNullExpressionValue(single, "fromCallable {\n         \u2026 ?: emptyList()\n        }");
        return single;
    }

    public static final List listSignFiles() {
        List list;
        File[] files = SignFiles.instance.getSignsDir().listFiles();
        if (files != null) {
            // ModifiedComparator puts the newest file first; sorting is skipped when there are
            // zero or one entries.
            if (files.length > 1) {
                ArraysKt.sortWith(files, new ModifiedComparator<>());
            }
        } else {
            files = null;
        }


        if (files != null) {

            // Every entry in the folder becomes an absolute path in sorted order, whatever its
            // name or kind.
            List list2 = new ArrayList(files.length);

            int length = files.length;
            int i = 0;
            while (i < length) {
                File file = files[i];
                list2.add(file.getAbsolutePath());
                i++;
            }
            list = (List) list2;
        } else {
            // A null listing gives an empty list rather than null.
            list = (List) CollectionsKt.emptyList();
        }

        return list;
    }


    public final void deleteSignFile(String signFilePath) {
        Intrinsics.checkNotNullParameter(signFilePath, "signFilePath");
        File file;
        try {
            // The file is deleted only if StringsKt.isBlank returns false for the path; any exception is
            // swallowed.
            if (!kotlin.text.StringsKt.isBlank(signFilePath)) {
                file = new File(signFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final Single<String> saveSignAsync(Bitmap bitmap, boolean saveToFile) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // doFinally runs notifyCallbacks after success, error or disposal, on the thread where the
        // Single ends.
        Single<String> single = Single.fromCallable(() -> saveSignBitmap(saveToFile, bitmap)).doFinally(SignFiles::notifyCallbacks);
        String str = "fromCallable {\n         \u2026{ it.onSync() }\n        }";
        Intrinsics.checkNotNullExpressionValue(single, str);
        return single;
    }

    public static final String saveSignBitmap(boolean saveToFile, Bitmap bitmap) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
        File outputFile;

        // true creates a new timestamped file that is kept; false reuses one fixed cache path.
        if (saveToFile) {
            outputFile = SignFiles.instance.createSignFile();
        } else {
            outputFile = new File(MainApp.getAppContext().getCacheDir(), "tmp_sign.png");
            File parentDir = outputFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                File dirToCreate = outputFile.getParentFile();
                if (dirToCreate != null) {
                    dirToCreate.mkdirs();
                }
            }

            // The previous temp signature is removed before the new bitmap is written.
            if (outputFile.exists()) {
                outputFile.delete();
            }
        }

        FileOutputStream stream = new FileOutputStream(outputFile);
        try {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100. On a failure the
            // stream is closed with the error attached, and the error is then rethrown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(stream, e);
            }
        }

        // Closes the stream on the normal path, after the bitmap has been written.
        CloseableKt.closeFinally(stream, null);

        return outputFile.getAbsolutePath();
    }

    public static final void notifyCallbacks() {
        Iterator it = callbacks.iterator();
        while (it.hasNext()) {
            ((SyncCallback) it.next()).onSync();
        }
    }


    /**
     * The new callback is called at once, so it can load the current list without waiting for a
     * save.
     */
    public final void addCallback(SyncCallback callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        callbacks.add(callBack);
        callBack.onSync();
    }


    public final void removeCallback(SyncCallback callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        callbacks.remove(callBack);
    }

    public interface SyncCallback {

        void onSync();
    }
}
