/*
 * Static helpers around the app's document files. They build and create app folders under external
 * and internal storage, classify files by extension into FileIconType, and start activities to
 * open, share or pick files. Renaming and copying run as RxJava Singles on the io scheduler and
 * report back on the main thread. After a rename they update FileRepository, then the home-screen
 * shortcuts that match the old file name. Shortcuts made by createShortcut carry the file name as
 * their label, which is the key createShortcuts later uses to find and rewrite them.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.artifex.sonui.ChoosePathActivity;
import com.artifex.sonui.FileBrowser;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.selection.callback.ResultListener;
import app.selection.callback.FileErrorListener;
import app.dialog3.FileDetailsDialog;

import formats.FileFormat;

import io.reactivex.Single;

public class FileUtils {
    /**
     * Both fields are computed once at class load from the shared external storage root;
     * java.io.File drops the trailing separator, so storageRootPath names the same path as
     * storageRoot.
     */
    public static File storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File storageRootPath = new File(storageRoot + "/");

    /**
     * Returns a "documents" folder, created on demand, under which the per-feature folders below
     * sit. From API 30 it lives inside the public Documents directory; earlier it sits in the
     * app's own external files directory.
     */
    public static File getDocumentsDir(final Context context) {
        final String path;
        if (Build.VERSION.SDK_INT >= 30) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator
                    + "documents";
        } else {
            final File externalFilesDir = context.getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is unavailable; the empty
            // prefix then makes the path File.separator + "documents", an absolute path at the
            // filesystem root.
            path = (externalFilesDir != null ? externalFilesDir.getPath() : "") + File.separator + "documents";
        }
        final File result = new File(path);
        // mkdirs runs only when the folder is missing and its boolean result is not checked, so
        // the File is returned whether or not creation worked.
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Lives in private app storage; getCacheFile may empty this folder.
     */
    public static File getCacheDir(final Context context) {
        final File result = new File(context.getFilesDir(), "cache");
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    public static File getSignsDir(final Context context) {
        return getDocumentsSubdir(context, "signs");
    }

    public static File getWatermarksDir(final Context context) {
        return getDocumentsSubdir(context, "watermarks");
    }

    public static File getProtectsDir(final Context context) {
        return getDocumentsSubdir(context, "protects");
    }

    public static File getConvertsDir(final Context context) {
        return getDocumentsSubdir(context, "converts");
    }

    /**
     * The four *Folder methods are plain aliases of the *Dir methods and return the same folders.
     */
    public static File getConvertFolder(final Context context) {
        return getConvertsDir(context);
    }

    public static File getProtectFolder(final Context context) {
        return getProtectsDir(context);
    }

    public static File getWatermarkFolder(final Context context) {
        return getWatermarksDir(context);
    }

    public static File getSignsFolder(final Context context) {
        return getSignsDir(context);
    }

    /**
     * getDocumentsDir runs first and creates the parent, so mkdirs here adds only the last level,
     * for example documents/signs.
     */
    public static File getDocumentsSubdir(final Context context, final String name) {
        final File documentsDir = getDocumentsDir(context);
        final File result = new File(documentsDir, name);
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * A null file gives false before the extension check; the accepted types are those of
     * isTextDocument.
     */
    public static boolean isDocumentType(final File file) {
        return file != null && isTextDocument(getFileIconType(file));
    }

    /**
     * Writes to a non-clashing name beside destFile and returns the file actually written, which
     * may differ from destFile. Copy errors in copyStream are rethrown to the caller.
     */
    public static File importFile(final File destFile, final File sourceFile) throws Exception {
        // uniqueFile picks the name before the stream opens, so an existing file at destFile is
        // never overwritten; copyStream then creates dstFile.
        final File dstFile = uniqueFile(destFile);
        copyStream(new FileInputStream(sourceFile), dstFile);
        return dstFile;
    }

    /**
     * newName replaces the whole last path segment, extension included, and the file stays in its
     * folder. Runs on the caller's thread; renameFileAsync moves it off the main thread.
     */
    public static File renameFile(final File file, final String newName) {
        if (file == null) {
            throw new IllegalArgumentException("Null file rename");
        }
        final File dstFile = resolveSibling(file, newName);
        // File.renameTo reports failure only by returning false; turning that into
        // IllegalStateException lets the Single in renameFileAsync take its error path to
        // onRenameError.
        if (file.renameTo(dstFile)) {
            // The repository hears of the move only after the disk rename has worked, so it does
            // not record a rename that did not happen.
            FileRepository.getInstance().renameFile(file, dstFile, false);
            return dstFile;
        } else {
            throw new IllegalStateException("error rename file");
        }
    }

    /**
     * Runs on the main thread from renameFileAsync. Shortcut updates start first as their own
     * background task, whose Disposable is dropped here; then the repository is notified, a toast
     * shows, and the listener gets the new file.
     */
    public static void onRenameSuccess(Context context, File srcFile, FileErrorListener listener, File dstFile) throws Exception {
        updateShortcuts(context, srcFile, dstFile);
        FileRepository.getInstance().postNotify();
        ToastUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.text_rename_success));
        if (listener != null) {
            listener.onFileSelected(dstFile);
        }
    }

    /**
     * Any throwable from the rename ends here, including the IllegalStateException for a failed
     * renameTo: a fixed toast shows, then the listener sees the raw throwable.
     */
    public static void onRenameError(Context context, FileErrorListener listener, Throwable throwable) throws Exception {
        ToastUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.text_error_rename_file));
        if (listener != null) {
            listener.onError(throwable);
        }
    }

    /**
     * A folder apart from getCacheDir, so wiping one never touches the other; clearConvertsCache
     * empties this one.
     */
    public static File getConvertsCacheDir(final Context context) {
        final File result = new File(context.getFilesDir(), "converts-cache");
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Only builds the path; the file itself is not created.
     */
    public static File getConvertFile(final Context context, final String name) {
        return new File(getConvertsCacheDir(context), name);
    }

    public static File getCacheFile(final Context context, final String name, final boolean isNew) {
        final File cacheDir = getCacheDir(context);
        // With isNew every entry in the cache folder is deleted first, leaving room for one fresh
        // cache file. File.delete fails quietly on non-empty subfolders, and any exception is
        // swallowed.
        if (isNew) {
            try {
                final File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (final File file : files) {
                        file.delete();
                    }
                }
            } catch (final Exception e) {
            }
        }
        return new File(cacheDir, name);
    }

    /**
     * Archives go to another app through a chooser; every other type, including OTHER, opens in
     * ViewEditorActivity.
     */
    public static void openFile(final Context context, final File file, final int pageNum, final boolean isTemplate) {
        final FileIconType fileItemType = getFileIconType(file);
        switch (fileItemType) {
            case ZIP:
            case RAR:
                // The authority is packageName + ".provider"; getUriForFile sits outside the try,
                // so a file outside the provider's configured paths throws
                // IllegalArgumentException to the caller.
                final Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, fileItemType.mimetype);
                // Read permission on the content URI lets the receiving app open the archive;
                // NO_HISTORY keeps that activity out of the back stack once it is left.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // When no app handles the type, starting the chooser fails and the error is only
                // printed.
                try {
                    context.startActivity(Intent.createChooser(intent, "Select to open"));
                }  catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                final Uri pathUri = Uri.fromFile(file);
                intent = new Intent(context, ViewEditorActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(pathUri);
                intent.putExtra("STARTED_FROM_EXPLORER", true);
                intent.putExtra("START_PAGE", pageNum);
                intent.putExtra("IS_TEMPLATE", isTemplate);
                // NEW_TASK lets this start from a non-Activity context; unlike the archive branch,
                // a failure to start here is not caught.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
                break;
        }
    }

    /**
     * This overload and openFileDefault behave the same and always open the file as not a
     * template.
     */
    public static void openFile(final Context context, final File file, final int pageNum) {
        openFile(context, file, pageNum, false);
    }

    public static void openFileDefault(final Context context, final File file, final int pageNum) {
        openFile(context, file, pageNum, false);
    }

    public static void launchFilePicker(ActivityResultLauncher<String> launcher) {
        try {
            launcher.launch("*/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same extras as the default branch of openFile with page 0, but the type of uri is not
     * checked, so archives also go to the editor.
     */
    public static void openUri(final Context context, Uri uri) {
        final Intent intent = new Intent(context, ViewEditorActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", 0);
        intent.putExtra("IS_TEMPLATE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Returns file itself when that name is free, otherwise the first free name made by inserting
     * " copy" before the extension. For an existing report.pdf, the first pass rebuilds report.pdf
     * because copy is still empty. The next pass tries "report copy.pdf", then "report copy
     * copy.pdf", until one does not exist.
     */
    public static File uniqueFile(final File file) {
        if (file.exists() == false) {
            return file;
        } else {
            final String base = kotlin.io.FilesKt.getNameWithoutExtension(file);
            // A name without a dot has an empty extension, so ext is just "." and "notes" yields
            // "notes." on the first pass.
            final String ext = "." + kotlin.io.FilesKt.getExtension(file);
            final StringBuilder copy = new StringBuilder();
            File result = file;
            while (result.exists()) {
                result = new File(file.getParentFile(), base + copy + ext);
                copy.append(" copy");
            }
            return result;
        }
    }

    /**
     * Renames on the io scheduler and delivers the result on the main thread. The
     * caller owns the returned handle and must dispose it.
     */
    public static io.reactivex.disposables.Disposable renameFileAsync(final Context context, final File srcFile, final String newName, final FileErrorListener listener) {
        // renameFile's IllegalArgumentException or IllegalStateException becomes the Single's
        // error and reaches onRenameError on the main thread.
        return Single.fromCallable(() -> renameFile(srcFile, newName)).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(dstFile -> onRenameSuccess(context, srcFile, listener, dstFile),
                        exception -> onRenameError(context, listener, exception));
    }

    /**
     * Delegates with no listener; the success and error toasts still show.
     */
    public static io.reactivex.disposables.Disposable renameFileAsyncDefault(final Context context, final File srcFile, final String newName) {
        return renameFileAsync(context, srcFile, newName, null);
    }

    /**
     * For an existing file the type comes from its name. For a missing file, a placeholder name
     * "SomeFileName." plus the string from com.artifex.solib.a_2.a is built, so the type then
     * depends only on that returned text.
     */
    public static FileIconType getFileIconType(final Context context, final File file) {
        File useFile = file;
        if (!file.exists()) {
            final String fakeName = "SomeFileName." + com.artifex.solib.a_2.a(context, Uri.parse(file.getAbsolutePath()));
            useFile = new File(fakeName);
        }
        return getFileIconType(useFile);
    }

    /**
     * Same rule as getFileIconType(Context, File), starting from a path string.
     */
    public static FileIconType getFileIconTypeFromPath(final Context context, final String path) {
        File file = new File(path);
        if (!file.exists()) {
            String fakeName = "SomeFileName." + com.artifex.solib.a_2.a(context, Uri.parse(path));
            file = new File(fakeName);
        }
        return getFileIconType(file);
    }

    /**
     * Classifies by the text after the last dot, lower-cased with Locale.ROOT, so "Report.PDF"
     * gives PDF in any locale. With no dot, lastIndexOf is -1 and the whole name is used, so a
     * file named "pdf" is PDF too. Only the last suffix counts: "a.tar.gz" is OTHER, and so is
     * "photo.jpeg".
     */
    public static FileIconType getFileIconType(final File file) {
        if (file == null) {
            return FileIconType.OTHER;
        } else if (file.isDirectory()) {
            return FileIconType.FOLDER;
        }
        FileIconType fileType;
        final String name = file.getName();
        final int dotPos = file.getName().lastIndexOf(".");
        final String suffix = name.substring(dotPos + 1).toLowerCase(Locale.ROOT);
        switch (suffix) {
            case "odt":
                fileType = FileIconType.ODT;
                break;
            case "doc":
            case "docx":
                fileType = FileIconType.DOC;
                break;
            case "xls":
            case "xlsx":
                fileType = FileIconType.EXCEL;
                break;
            case "ppt":
            case "pptx":
                fileType = FileIconType.PPT;
                break;
            case "pdf":
                fileType = FileIconType.PDF;
                break;
            case "jpg":
            case "png":
            case "gif":
            case "bmp":
                fileType = FileIconType.IMAGE;
                break;
            case "xml":
            case "html":
            case "css":
            case "json":
            case "js":
            case "java":
                fileType = FileIconType.WEB;
                break;
            case "rar":
                fileType = FileIconType.RAR;
                break;
            case "zip":
                fileType = FileIconType.ZIP;
                break;
            case "rtf":
                fileType = FileIconType.RTF;
                break;
            case "mp3":
            case "wav":
            case "ape":
            case "flac":
                fileType = FileIconType.AUDIO;
                break;
            case "avi":
            case "3gp":
            case "wmv":
            case "rmvb":
            case "flv":
            case "mkv":
            case "mp4":
                fileType = FileIconType.VIDEO;
                break;
            case "txt":
                fileType = FileIconType.TEXT;
                break;
            default:
                fileType = FileIconType.OTHER;
        }
        return fileType;
    }

    public static void shareFile(final Context context, final File file) {
        try {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("file/*");

            Uri uri;
            try {
                uri = FileProvider.getUriForFile(
                        context,
                        "com.pelvivik.pdfreader.documenteditor.provider",
                        file
                );
            }
            catch (Exception e) {
                uri = Uri.fromFile(file);
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(shareIntent, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareFiles(final Context context, List<File> listFiles) {
        try {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("file/*");

            // Each file is converted as in shareFile; a null URI is skipped, so the list may hold
            // fewer entries than listFiles.
            final ArrayList<Uri> uriList = new ArrayList<>();
            for (final File file : listFiles) {
                Uri uri;
                try {
                     uri = FileProvider.getUriForFile(
                            context,
                            "com.pelvivik.pdfreader.documenteditor.provider",
                            file
                    );
                }
                catch (Exception e) {
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    uriList.add(uri);
                }
            }

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            context.startActivity(Intent.createChooser(shareIntent, "Share Document!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without calling the listener when either argument is null. Otherwise the listener
     * later gets onChange with the copy's Disposable, then onResult true or false.
     */
    public static void chooseSavePath(final Activity context, final File sourceFile, final ResultListener listener) {
        if (sourceFile == null || context == null) {
            return;
        }
        final ChoosePathActivity.b_2 pathSelectedListener = new ChoosePathActivity.b_2() {
            @Override
            public void a() {

            }

            // The chosen name gets the source's extension, so "Invoice" for source a.pdf becomes
            // "Invoice.pdf". When p_2.R(fileName) returns false, p_2.l0 is called with the
            // invalid-name string instead and nothing is copied.
            @Override
            public void a(FileBrowser fb) {
                final String fileName = fb.getFileName();
                if (!com.artifex.sonui.editor.p_2.R(fileName)) {
                    com.artifex.sonui.editor.p_2.l0(context, "", context.getString(R.string.sodk_editor_invalid_file_name));
                } else {
                    final String completeFileName = fileName + "." + kotlin.io.FilesKt.getExtension(sourceFile);
                    onPathSelected(fb.getFolderAppFile().t(completeFileName).H());
                }
            }

            // The copy starts right away; handing the Disposable to listener.onChange lets the
            // caller cancel it, and without a listener the handle is dropped.
            public final void onPathSelected(final String path) {
                final io.reactivex.disposables.Disposable disposable = copyFileAsync(sourceFile, new File(path),
                        () -> reportSuccess(listener),
                        () -> reportFailure(listener));
                if (listener!=null) {
                    listener.onChange(disposable);
                }
            }

            public static void reportSuccess(final ResultListener listener) {
                if (listener!=null) {
                    listener.onResult(true);
                }
            }

            public static void reportFailure(final ResultListener listener) {
                if (listener!=null) {
                    listener.onResult(false);
                }
            }
        };
        ChoosePathActivity.s0(context, 3, false, pathSelectedListener, sourceFile.getName());
    }

    /**
     * Success means the copy completed. Read or write errors in copyStream are rethrown, so this
     * path reports failure for them.
     */
    public static io.reactivex.disposables.Disposable copyFileAsync(final File srcFile, final File dstFile, final Runnable onSuccess, final Runnable onFailure) {
        // importFile takes the destination first. If dstFile exists, the copy lands under a "
        // copy" name from uniqueFile, and onSuccess is not told which name was used.
        return Single.fromCallable(() -> importFile(dstFile, srcFile)).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(file -> onCopySuccess(onSuccess, file),
                        exception -> onCopyError(onFailure, exception));
    }

    /**
     * The copied file is ignored; onSuccess runs with no arguments on the main thread.
     */
    public static void onCopySuccess(final Runnable onSuccess, final File file) throws Exception {
        if (onSuccess!=null) {
            onSuccess.run();
        }
    }

    /**
     * The throwable is dropped; onError learns only that the copy failed.
     */
    public static void onCopyError(final Runnable onError, final Throwable exception) throws Exception {
        if (onError != null) {
            onError.run();
        }
    }

    /**
     * Copies in 1 KB chunks and closes both streams only on normal completion. If an exception
     * occurs, both stay open and the error is printed and rethrown unchecked.
     */
    public static void copyStream(final InputStream inputStream, final File dstFile) {
        try {
            // FileOutputStream creates dstFile or truncates an existing one before any byte is
            // read.
            final FileOutputStream outputStream = new FileOutputStream(dstFile);
            final int size = 1024;
            final byte[] buffer = new byte[size];
            int readed = inputStream.read(buffer);
            // read returns -1 only at end of stream, so the loop stops there; a read of 0 bytes
            // writes nothing and goes on. A 2500-byte file is typically read as 1024, 1024 and 452
            // bytes, then -1.
            while (readed >= 0) {
                outputStream.write(buffer, 0, readed);
                readed = inputStream.read(buffer);
            }
            inputStream.close();
            outputStream.close();
        } catch (final Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Despite the name, this also returns true for RAR and ZIP; every other type, such as ODT,
     * RTF, IMAGE, WEB, AUDIO, VIDEO, FOLDER and OTHER, gives false.
     */
    public static boolean isTextDocument(FileIconType type) {
        switch (type) {
            case RAR:
            case ZIP:
            case TEXT:
            case PDF:
            case PPT:
            case EXCEL:
            case DOC:
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs on the caller's thread and may throw; processFilesAsync wraps it.
     */
    public static void processFilesSync(final Context context, final List<File> oldFiles, final List<File> newFiles) throws Exception {
        createShortcuts(context, oldFiles, newFiles);
    }

    public static io.reactivex.disposables.Disposable processFilesAsync(final Context context, final List<File> oldFiles, final List<File> newFiles) {
        // Runs on the io scheduler with no observeOn. Both handlers are empty, so success is
        // silent and any error is consumed here instead of reaching the global RxJava error
        // handler.
        return io.reactivex.Completable.fromAction(() -> processFilesSync(context, oldFiles, newFiles)).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(() -> onProcessSuccess(),
                        exception -> onProcessError(exception));
    }

    public static void onProcessSuccess() throws Exception {

    }

    public static void onProcessError(Throwable exception) throws Exception {

    }

    /**
     * Returns null for a null file or when the provider cannot map it, so callers must check for
     * null.
     */
    public static Uri getProviderUri(final Context context, final File file) {
        if (file == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            return null;
        }
    }

    public static io.reactivex.disposables.Disposable updateShortcuts(final Context context, final File oldFile, final File newFile) {
        // oldFile and newFile are paired at index 0; a null newFile there marks the shortcut as
        // deleted.
        return processFilesAsync(context, Collections.singletonList(oldFile), Collections.singletonList(newFile));
    }

    /**
     * Rewrites pinned shortcuts whose label equals an old file's name, pairing oldFiles and
     * newFiles by index; a missing or null partner means the file is gone. After renaming
     * /docs/a.pdf to /docs/b.pdf, a shortcut labeled "a.pdf" gets label "b.pdf", an intent with
     * fileName /docs/b.pdf and the PDF icon.
     */
    public static void createShortcuts(final Context context, final List<File> oldFiles, List<File> newFiles) {
        final List<androidx.core.content.pm.ShortcutInfoCompat> newShortcutInfoList = new ArrayList<>();
        if (oldFiles != null && !oldFiles.isEmpty()) {
            // Flag 4 is ShortcutManagerCompat.FLAG_MATCH_PINNED, so only pinned shortcuts are
            // read.
            final List<androidx.core.content.pm.ShortcutInfoCompat> infoList = androidx.core.content.pm.ShortcutManagerCompat.getShortcuts(context, 4);
            for (androidx.core.content.pm.ShortcutInfoCompat info : infoList) {
                if (info != null) {
                    // The first old file whose name matches wins, so with two old files of the
                    // same name only the earlier one's partner is used.
                    int positionOfOldFile = kotlin.collections.CollectionsKt.indexOfFirst(oldFiles, oldFile -> matchesShortcutFile(info, oldFile));
                    if (positionOfOldFile != -1) {
                        final File oldFile = oldFiles.get(positionOfOldFile);
                        final File newFile = (newFiles == null ? null : kotlin.collections.CollectionsKt.getOrNull(newFiles, positionOfOldFile));

                        // For a deleted file the intent carries no fileName extra, so the shortcut
                        // opens SplashActivity without a document.
                        final Intent intent = newFile == null ? new Intent(context, SplashActivity.class) : new Intent(context, SplashActivity.class)
                                .putExtra("fileName", newFile.getAbsolutePath()).putExtra("pageNum", 0);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The icon follows the old file's type, not the new name: a rename from
                        // a.pdf to a.docx keeps the PDF icon.
                        final int iconResId = newFile == null ? R.drawable.ic_file_deleted : getFileIconType(oldFile).iconRes;

                        // The builder reuses the existing shortcut id, so updateShortcuts replaces
                        // that entry rather than adding one.
                        newShortcutInfoList.add(
                                new androidx.core.content.pm.ShortcutInfoCompat.Builder(context, info.getId())
                                        .setIntent(intent)
                                        .setShortLabel(newFile == null ? context.getString(R.string.text_delete_success) : newFile.getName())
                                        .setIcon(IconCompat.createWithResource(context, iconResId))
                                        .build()
                        );
                    }
                }
            }
            // When nothing matched, no update call is made.
            if (!newShortcutInfoList.isEmpty()) {
                androidx.core.content.pm.ShortcutManagerCompat.updateShortcuts(context, newShortcutInfoList);
            }
        }
    }

    public static Boolean matchesShortcutFile(androidx.core.content.pm.ShortcutInfoCompat info, File oldFile) {
        // The short label must match the name exactly, case included; a null old file never
        // matches.
        return (oldFile != null) && (oldFile.getName().contentEquals(info.getShortLabel()));
    }

    /**
     * Only top-level entries are removed; File.delete fails quietly on non-empty subfolders, and
     * exceptions are swallowed.
     */
    public static void clearConvertsCache(final Context context) {
        try {
            final File[] files = getConvertsCacheDir(context).listFiles();
            if (files != null) {
                for (final File file : files) {
                    file.delete();
                }
            }
        } catch (final Exception e) {
        }
    }

    public static void createShortcut(Context context, File file) {
        // Does nothing, not even a toast, when the launcher cannot pin shortcuts.
        if (androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            final Intent intent = new Intent(new Intent(context, SplashActivity.class));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fileName", file.getAbsolutePath());
            intent.putExtra("pageNum", 0);

            final FileIconType item = FileUtils.getFileIconType(file);

            // A random id makes each call a separate shortcut, while the label is the file name
            // that createShortcuts later matches on.
            final androidx.core.content.pm.ShortcutInfoCompat info = new androidx.core.content.pm.ShortcutInfoCompat.Builder(context, UUID.randomUUID().toString())
                    .setIntent(intent)
                    .setShortLabel(file.getName())
                    .setIcon(IconCompat.createWithResource(context, item.iconRes))
                    .build();

            androidx.core.content.pm.ShortcutManagerCompat.requestPinShortcut(context, info, null);

            // Shown right after the request is sent, whatever requestPinShortcut returns or the
            // user then chooses.
            Toast.makeText(context, "Create shortcut success!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the file at path if it is present; an empty or null path and any error are ignored.
     */
    public static void releaseFile(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens srcFile in ViewEditorActivity in edit mode and passes dstFile's path and savePage as
     * extras next to the usual open extras.
     */
    public static void openEditedFile(Context ctx, File srcFile, File dstFile, int savePage, int startPage) {
        final Uri pathUri = Uri.fromFile(srcFile);
        final Intent intent = new Intent(ctx, ViewEditorActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(pathUri);
        intent.putExtra("TARGET_FILE", dstFile.getAbsolutePath());
        intent.putExtra("TARGET_SAVE_PAGE", savePage);
        intent.putExtra("IS_EDIT", true);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", startPage);
        intent.putExtra("IS_TEMPLATE", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Keeps the folder and swaps the last segment: /docs/a.pdf with "b.pdf" gives /docs/b.pdf. A
     * file with no parent, such as a bare "a.pdf", gives a path relative to the working directory.
     */
    public static File resolveSibling(File file, String name) {
        final File parentFile = file.getParentFile();
        File newFile = null;
        if (parentFile != null) {
            newFile = new File(parentFile, name);
        } else {
            newFile = new File(name);
        }
        return newFile;
    }

    // The file a rename to newName (extension included) would give.
    public static File getRenamedFile(final File file, final String newName) {
        return resolveSibling(file, newName);
    }

    /**
     * Same as renameFileAsync; it overloads the synchronous renameFile(File, String), which
     * returns the file instead of a Disposable.
     */
    public static io.reactivex.disposables.Disposable renameFile(final Context context, final File srcFile, final String newName, final FileErrorListener listener) {
        return renameFileAsync(context, srcFile, newName, listener);
    }

    // Copies the file to a place the user picks, as chooseSavePath does.
    public static void copyFile(final Activity context, final File sourceFile, final ResultListener listener) {
        chooseSavePath(context, sourceFile, listener);
    }

    /**
     * getFileType and fileType are plain aliases of getFileIconType(File).
     */
    public static FileIconType getFileType(final File file) {
        return getFileIconType(file);
    }

    public static FileIconType fileType(final File file) {
        return getFileIconType(file);
    }

    public static void showFileInfo(final Context context, final File file) {
        new FileDetailsDialog(context, file).show();
    }

    /**
     * When DeviceInfoHelper.isCurrentYear is true for the modification time, the year is left out;
     * month names follow the default locale. A null file gives "".
     */
    public static String getModifiedDateText(final File file) {
        if (file == null) {
            return "";
        }
        final String format = DeviceInfoHelper.isCurrentYear(file.lastModified()) ? "dd MMMM" : "dd MMMM yyyy";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(new Date(file.lastModified()));
    }

    public static String getFullModifiedDateText(final File file) {
        if (file == null) {
            return "";
        }
        // Pattern is 24-hour time, then full month name, day and year, in the default locale.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm, MMMM dd, yyyy", Locale.getDefault());
        return simpleDateFormat.format(new Date(file.lastModified()));
    }

    /**
     * Units are powers of 1024, and String.format uses the default locale, so the decimal mark may
     * be a comma. 512 gives "512 B" and 1536 gives "1.5 KB". 153600 gives "150 KB" because values
     * above 100 drop the decimal, while exactly 102400 gives "100.0 KB".
     */
    public static String formatFileSize(final long size) {
        if (size >= 1024 * 1024 * 1024) {
            // The GB branch always keeps one decimal, so 5368709120 gives "5.0 GB".
            return String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
        }
        if (size >= 1024 * 1024) {
            final float fsizeMB = (float) size / (1024 * 1024);
            return String.format(fsizeMB > 100 ? "%.0f MB" : "%.1f MB", fsizeMB);
        }
        if (size >= 1024) {
            final float fsizeKB = (float) size / 1024;
            return String.format(fsizeKB > 100 ? "%.0f KB" : "%.1f KB", fsizeKB);
        }
        return String.format("%d B", size);
    }

    /**
     * Asset of the blank document of the type, for example "blank.pdf" for PDF; null for a type
     * without one.
     */
    public static String getDefaultAssetPathFromType(final FileIconType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PDF:
                // Word, spreadsheet and slide types map to the modern blank files, not the
                // office2003 ones.
                return getBlankTemplateName(FileFormat.PDF);
            case DOC:
                return getBlankTemplateName(FileFormat.DOCX);
            case EXCEL:
                return getBlankTemplateName(FileFormat.XLSX);
            case PPT:
                return getBlankTemplateName(FileFormat.PPTX);
            case TEXT:
                return getBlankTemplateName(FileFormat.TXT);
            default:
                return null;
        }
    }

    /**
     * Returns "" for null or an unlisted format, while getDefaultAssetPathFromType returns null
     * for an unlisted type.
     */
    public static String getBlankTemplateName(final FileFormat fileFormat) {
        if (fileFormat == null) {
            return "";
        }
        switch (fileFormat) {
            case DOC:
                return "document-office2003.doc";
            case DOCX:
                return "document-blank.docx";
            case XLS:
                return "spreadsheet-office2003.xls";
            case XLSX:
                return "spreadsheet-blank.xlsx";
            case PPT:
                return "presentation-office2003.ppt";
            case PPTX:
                return "presentation-blank.pptx";
            case TXT:
                return "blank.txt";
            case PDF:
                return "blank.pdf";
        }
        return "";
    }
}
