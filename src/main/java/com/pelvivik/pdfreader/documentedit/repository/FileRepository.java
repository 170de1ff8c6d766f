/*
 * Keeps an in-memory, newest-first index of document files found on shared storage and in two app
 * folders, grouped by type, and tells registered listeners when it changes. reload runs scanFiles
 * on an IO thread. scanFiles walks storage with scanDirectory and lists the two app folders, fills
 * a fresh ScanResult, sorts it and swaps its lists into the fields. The result is then observed on
 * the main thread, where runThrottled and postNotify notify the listeners. The delete, rename and
 * add methods edit the same lists in place and report each change to StorageRepository. Process
 * resume starts a rescan when storage permission is held, and pause cancels pending work.
 */
package com.pelvivik.pdfreader.documentedit.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.prefs.DisposableUtils;
import app.prefs.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.artifex.sonui.MainApp;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;

import permissions.IntentChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;

public class FileRepository {
    /**
     * Set on the first call to getInstance and reused after that.
     */
    public static FileRepository instance;
    /**
     * Called by notifyListeners, which postNotify always runs on the main thread.
     */
    public final List<ChangeListener> listeners = new ArrayList<>();

    /**
     * Every accepted file from the storage walk, newest first after a scan; the eight type lists
     * below hold subsets of it.
     */
    public ArrayList<File> allFileOffice = new ArrayList<>();
    public ArrayList<File> wordFiles = new ArrayList<>();
    public ArrayList<File> pdfFiles = new ArrayList<>();
    public ArrayList<File> excelFiles = new ArrayList<>();
    public ArrayList<File> powerPointFiles = new ArrayList<>();
    public ArrayList<File> listTxtFile = new ArrayList<>();
    public ArrayList<File> zipFiles = new ArrayList<>();
    public ArrayList<File> rarFiles = new ArrayList<>();
    public ArrayList<File> rtfFiles = new ArrayList<>();
    /**
     * scannedFiles and convertedFiles hold the top-level files of the documents and converts
     * folders; a scan does not add them to allFileOffice.
     */
    public ArrayList<File> scannedFiles = new ArrayList<>();
    public ArrayList<File> convertedFiles = new ArrayList<>();
    /**
     * scanDisposable is the handle of the running scan; delayedScanDisposable is the one-second
     * timer started by runThrottled.
     */
    public Disposable scanDisposable;
    public Disposable delayedScanDisposable;
    /**
     * Holds the deleteFiles work; onPause clears it rather than disposing it, so it still accepts
     * new work afterwards.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Start time in milliseconds of the latest scan, read by the 300 ms guard in reload and the
     * 500 ms window in runThrottled.
     */
    public long lastScanTime = 0;
    /**
     * Allows a single delayed notification; runThrottled sets it to false and nothing in this
     * class sets it back to true.
     */
    public boolean canDelayScan = true;
    /**
     * Set after the first scan completes or fails; addListener uses it to call a new listener
     * right away.
     */
    public boolean loaded = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public File selectedFile = null;

    public FileRepository() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                // Without storage permission no rescan starts, and the lists keep their current
                // contents.
                if (!IntentChecker.hasStoragePermission(MainApp.getAppContext())) return;
                reload();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                // Pausing cancels an in-flight scan and a pending timer, and the next resume
                // starts a fresh scan.
                DisposableUtils.dispose(scanDisposable, delayedScanDisposable);
                disposables.clear();
            }
        });
    }

    /**
     * The constructor registers the lifecycle observer, so creating the instance here also starts
     * the automatic reloads on resume.
     */
    public static FileRepository getInstance() {
        if (instance == null) {
            instance = new FileRepository();
        }
        return instance;
    }

    /**
     * Calls each listener synchronously on the current thread, in the order they were added.
     */
    private void notifyListeners() {
        for (ChangeListener l : listeners) {
            l.onChanged();
        }
    }

    /**
     * Runs on the IO thread. Each walk step checks emitter::isDisposed, so disposing the scan ends
     * the storage walk early.
     */
    private void scanFiles(CompletableEmitter emitter) throws Exception {
        ScanResult result = new ScanResult();
        scanDirectory(FileUtils.storageRoot, result, emitter::isDisposed);
        collectCacheDir(MainApp.getAppContext(), result, emitter::isDisposed);
        collectFilesDir(MainApp.getAppContext(), result, emitter::isDisposed);
        result.sortAll();
        // The fields get new list objects instead of being updated in place, so a list reference
        // taken before the scan keeps the old contents.
        allFileOffice = result.allFiles;
        wordFiles = result.docFiles;
        pdfFiles = result.pdfFiles;
        excelFiles = result.excelFiles;
        powerPointFiles = result.pptFiles;
        listTxtFile = result.textFiles;
        zipFiles = result.zipFiles;
        rarFiles = result.rarFiles;
        rtfFiles = result.rtfFiles;
        scannedFiles = result.cacheDirFiles;
        convertedFiles = result.filesDirFiles;
        emitter.onComplete();
    }

    /**
     * For example, with lastScanTime at 10,000 a call at 10,200 gives 200 < 300, so it returns and
     * any running scan goes on; a call at 10,300 cancels that scan and starts a new one.
     */
    public void reload() {
        if (System.currentTimeMillis() - lastScanTime < 300L) return;
        // The previous scan is cancelled before the new one starts, so the two do not both write
        // the fields.
        disposeScans();
        // Recorded before the scan starts, so runThrottled measures its 500 ms window from the
        // start of the scan.
        lastScanTime = System.currentTimeMillis();
        Completable.create(this::scanFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that disposeScans and onPause can cancel this scan.
                        scanDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        loaded = true;
                        // The notification is only posted or timed here, so StorageRepository gets
                        // the new allFileOffice before any listener runs.
                        runThrottled(this::reloadAfterComplete);
                        StorageRepository.refreshLoadedFiles(allFileOffice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error thrown before the fields are assigned leaves the old lists in
                        // place; listeners are still notified, and loaded becomes true.
                        loaded = true;
                        runThrottled(this::reloadAfterError);
                    }

                    private void reloadAfterComplete() {
                        postNotify();
                    }

                    private void reloadAfterError() {
                        postNotify();
                    }

                });
    }

    /**
     * Passes both scan handles to DisposableUtils.dispose; reload calls it before each new scan.
     */
    public final void disposeScans() {
        DisposableUtils.dispose(scanDisposable, delayedScanDisposable);
    }

    /**
     * Updates the in-memory lists only and informs StorageRepository; this method does not touch
     * the file on disk. A file is matched by File.equals, so the path must match exactly.
     */
    public void deleteFile(File file, boolean notifyAfterDeleted) {
        // StorageRepository is told before the in-memory lists change.
        StorageRepository.deletedFile(file);

        // The type picks the one type list to edit; a type with no case below changes only the
        // three general lists.
        FileIconType type = FileUtils.getFileIconType(file);

        removeFromList(allFileOffice, file);
        removeFromList(scannedFiles, file);
        removeFromList(convertedFiles, file);

        switch (type) {
            case DOC: removeFromList(wordFiles, file); break;
            case PDF: removeFromList(pdfFiles, file); break;
            case EXCEL: removeFromList(excelFiles, file); break;
            case PPT: removeFromList(powerPointFiles, file); break;
            case TEXT: removeFromList(listTxtFile, file); break;
            case ZIP: removeFromList(zipFiles, file); break;
            case RAR: removeFromList(rarFiles, file); break;
            case RTF: removeFromList(rtfFiles, file); break;
        }

        // deleteAllFiles passes false, so a batch delete gives at most one notification from
        // notifyIfDeleted.
        if (notifyAfterDeleted) {
            postNotify();
        }
    }

    /**
     * Runs the list updates on the main thread, where the lists are also used. The result is
     * added to disposables so onPause can cancel it.
     */
    public void deleteFiles(List<File> files, boolean notifyAfterDelete) {
        Disposable single = Single
                .fromCallable(() -> deleteAllFiles(files))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> notifyIfDeleted(notifyAfterDelete, it));
        disposables.add(single);
    }

    /**
     * An empty list returns false, so no notification is sent. Any other list returns true, even
     * if none of the files was in a list.
     */
    private Boolean deleteAllFiles(List<File> files) throws Exception {
        if (files.isEmpty()) return false;
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            deleteFile(file, false);
        }
        return true;
    }

    private void notifyIfDeleted(boolean notify, Boolean deleted) throws Exception {
        if (deleted && notify) {
            postNotify();
        }
    }

    /**
     * The type comes from currentFile, and the new file takes the old entry's index, so the list
     * order does not change.
     */
    public void renameFile(@NonNull File currentFile, @NonNull File newFile, boolean notifyAfterSave) {
        StorageRepository.renamedFile(currentFile, newFile);

        FileIconType type = FileUtils.getFileIconType(currentFile);
        replaceInList(allFileOffice, currentFile, newFile);

        switch (type) {
            case DOC: replaceInList(wordFiles, currentFile, newFile); break;
            case PDF: replaceInList(pdfFiles, currentFile, newFile); break;
            case EXCEL: replaceInList(excelFiles, currentFile, newFile); break;
            case PPT: replaceInList(powerPointFiles, currentFile, newFile); break;
            case TEXT: replaceInList(listTxtFile, currentFile, newFile); break;
            case ZIP: replaceInList(zipFiles, currentFile, newFile); break;
            case RAR: replaceInList(rarFiles, currentFile, newFile); break;
            case RTF: replaceInList(rtfFiles, currentFile, newFile); break;
        }

        if (notifyAfterSave) {
            postNotify();
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice on each change. The
     * immediate call happens only once a scan has ended.
     */
    public void addListener(@NonNull ChangeListener l) {
        listeners.add(l);
        if (loaded) {
            l.onChanged();
        }
    }

    /**
     * List.remove(Object) removes only the first equal entry.
     */
    public void removeListener(ChangeListener l) {
        listeners.remove(l);
    }

    /**
     * Removes only the first entry equal to the file; an absent file leaves the list unchanged.
     */
    public final void removeFromList(List<File> list, File file) {
        int index = list.indexOf(file);
        if (index != -1) {
            list.remove(index);
        }
    }

    /**
     * Keeps the index, so the replacement stays where the old file was.
     */
    public final void replaceInList(List<File> list, File currentFile, File newFile) {
        int index = list.indexOf(currentFile);
        if (index != -1) {
            list.set(index, newFile);
        }
    }

    /**
     * Posting runs the listeners on the main thread, in a later message, whatever thread calls
     * this.
     */
    public void postNotify() {
        mainHandler.post(this::notifyListeners);
    }

    /**
     * New files go to the front, matching the newest-first order from sortAll without a re-sort.
     */
    public void addFile(File file) {
        FileIconType type = FileUtils.getFileIconType(file);

        // There is no duplicate check, so adding a File that is already listed makes it appear
        // twice.
        allFileOffice.add(0, file);

        switch (type) {
            case DOC: wordFiles.add(0, file); break;
            case PDF: pdfFiles.add(0, file); break;
            case EXCEL: excelFiles.add(0, file); break;
            case PPT: powerPointFiles.add(0, file); break;
            case TEXT: listTxtFile.add(0, file); break;
            case ZIP: zipFiles.add(0, file); break;
            case RAR: rarFiles.add(0, file); break;
            case RTF: rtfFiles.add(0, file); break;
        }

        // StorageRepository is told after the lists change, and listeners get the change through
        // postNotify.
        StorageRepository.addedFile(file);
        postNotify();
    }

    /**
     * Only stored here; in this class, only getSelectedFile reads it back.
     */
    public void setSelectedFile(File selectedFile) {
        this.selectedFile = selectedFile;
    }

    public void clearSelectedFile() {
        this.selectedFile = null;
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs the task one second later the first time it is called shortly after a scan started,
     * otherwise runs it right away.
     */
    public final void runThrottled(@NonNull Runnable task) {
        // For example, a scan that starts at 10,000 and completes at 10,400 gives 400 ≤ 500 with
        // canDelayScan true, so the task waits one second on the main thread. A later scan that
        // takes 100 ms runs the task at once, because the flag is now false.
        if (canDelayScan && System.currentTimeMillis() - lastScanTime <= 500L) {
            delayedScanDisposable = Completable.timer(1L, TimeUnit.SECONDS,
                            AndroidSchedulers.mainThread())
                    .subscribe(task::run);
            canDelayScan = false;
        } else {
            task.run();
        }
    }

    /**
     * One scan fills these lists off the main thread, and scanFiles then hands them over to the
     * repository's fields as a whole.
     */
    public static class ScanResult {
        public ArrayList<File> allFiles = new ArrayList<>();
        public ArrayList<File> docFiles = new ArrayList<>();
        public ArrayList<File> pdfFiles = new ArrayList<>();
        public ArrayList<File> excelFiles = new ArrayList<>();
        public ArrayList<File> pptFiles = new ArrayList<>();
        public ArrayList<File> textFiles = new ArrayList<>();
        public ArrayList<File> zipFiles = new ArrayList<>();
        public ArrayList<File> rarFiles = new ArrayList<>();
        public ArrayList<File> rtfFiles = new ArrayList<>();
        public ArrayList<File> cacheDirFiles = new ArrayList<>();
        public ArrayList<File> filesDirFiles = new ArrayList<>();

        /**
         * Sorts every list by lastModified through CollectionsKt.sortByDescending.
         */
        public void sortAll() {
            sortByModified(allFiles);
            sortByModified(docFiles);
            sortByModified(pdfFiles);
            sortByModified(excelFiles);
            sortByModified(pptFiles);
            sortByModified(textFiles);
            sortByModified(zipFiles);
            sortByModified(rarFiles);
            sortByModified(rtfFiles);
            sortByModified(cacheDirFiles);
            sortByModified(filesDirFiles);
        }
    }

    /**
     * onChanged carries no data; listeners read the repository's public lists.
     */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Scans all subdirectories of any accessible folders.
     */
    public static void scanDirectory(File directory, ScanResult result, Function0<java.lang.Boolean> function) {
        // listFiles returns null for an unreadable path or a non-directory, and this method then
        // returns, as it does for an empty folder.
        File[] files = directory.listFiles();
        if (files == null || files.length <= 0) return;

        for (int i = 0; i < files.length; i++) {
            // The check runs before each entry. A break ends only this level, but each outer level
            // checks again at its next entry, so the whole walk unwinds.
            if (function.invoke()) break;
            if (files[i].isDirectory()) {
                String currentFile = files[i].getAbsolutePath();
                // A directory with an empty path, or whose absolute path contains this fragment,
                // is skipped together with everything below it.
                if (TextUtils.isEmpty(currentFile) || currentFile.contains("data/com.pelvivik.pdfreader.documenteditor/cache")) {
                    continue;
                }
                scanDirectory(files[i], result, function);
            } else {
                // The match is on the suffix in lower case, so "A.PDF" is picked up as a PDF.
                String fileName = files[i].getName().toLowerCase(Locale.ROOT);
                if (!fileName.endsWith(".docb") && !fileName.endsWith(".docx") && !fileName.endsWith(".doc") &&
                        !fileName.endsWith(".dotx") && !fileName.endsWith(".xls") && !fileName.endsWith(".xlsx") &&
                        !fileName.endsWith(".xlt") && !fileName.endsWith(".xlm") && !fileName.endsWith(".xlsb") &&
                        !fileName.endsWith(".ppt") && !fileName.endsWith(".pptx") && !fileName.endsWith(".pdf") &&
                        !fileName.endsWith(".txt") && !fileName.endsWith(".zip") && !fileName.endsWith(".rtf") &&
                        !fileName.endsWith(".rar")) {
                    continue;
                }

                // The file joins allFiles first; after that, the first matching branch below puts
                // it in at most one type list.
                result.allFiles.add(files[i]);
                if (fileName.endsWith(".pdf")) {
                    result.pdfFiles.add(files[i]);
                } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                    result.excelFiles.add(files[i]);
                } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                    result.pptFiles.add(files[i]);
                } else if (fileName.endsWith(".docb") || fileName.endsWith(".docx") ||
                        fileName.endsWith(".doc") || fileName.endsWith(".dotx")) {
                    result.docFiles.add(files[i]);
                } else if (fileName.endsWith(".txt")) {
                    result.textFiles.add(files[i]);
                } else if (fileName.endsWith(".zip")) {
                    result.zipFiles.add(files[i]);
                } else if (fileName.endsWith(".rtf")) {
                    result.rtfFiles.add(files[i]);
                } else if (fileName.endsWith(".rar")) {
                    result.rarFiles.add(files[i]);
                }
            }
        }
    }

    /**
     * Takes only regular files directly inside FileUtils.getConvertsDir, of any name and without
     * recursion; sortAll orders them later. On an exception, filesDirFiles keeps the empty list
     * ScanResult starts with.
     */
    public final void collectFilesDir(Context context, ScanResult result, Function0<java.lang.Boolean> function) {
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            File[] listFiles = FileUtils.getConvertsDir(context).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file != null && file.isFile()) {
                        arrayList.add(file);
                    }
                }
            }
            result.filesDirFiles = arrayList;
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as collectFilesDir, but reads FileUtils.getDocumentsDir and fills cacheDirFiles.
     */
    public final void collectCacheDir(Context context, ScanResult result, Function0<java.lang.Boolean> function) {
        try {
            ArrayList<File> arrayList = new ArrayList<>();
            File[] listFiles = FileUtils.getDocumentsDir(context).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file != null && file.isFile()) {
                        arrayList.add(file);
                    }
                }
            }
            result.cacheDirFiles = arrayList;
        } catch (Exception ignored) {
        }
    }

    /**
     * Sorts in place, largest lastModified first, so the newest file comes first.
     */
    public static void sortByModified(ArrayList<File> list) {
        CollectionsKt.sortByDescending(list, FileRepository::getLastModified);
    }

    public static Long getLastModified(File file) {
        // File.lastModified also returns 0 for a missing file, so missing files and null entries
        // both sort to the end.
        return file != null ? file.lastModified() : 0L;
    }

}
