package com.pelvivik.pdfreader.documentedit.repository.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.document.model.FileItem;

/**
 * Data access object for files and bookmarks.
 */
public interface FileDao {
    /**
     * Rows are keyed by filePath, so two paths that differ only in formatting are stored as
     * separate entries.
     */
    Flow<List<FileItem>> observeAll();

    Object getByPath(String filePath, Continuation<? super FileItem> continuation);

    Object getByPaths(List<String> paths, Continuation<? super List<FileItem>> continuation);

    Object delete(FileItem item, Continuation<? super Unit> continuation);

    Object insert(FileItem item, Continuation<? super Unit> continuation);

    Object addBookmark(String filePath, Continuation<? super Unit> continuation);

    /**
     * Synchronous, unlike the suspend methods, so it blocks the caller; null means no row exists
     * for that path.
     */
    Integer getIsBookmark(String filePath);

    Flow<List<FileItem>> observeBookmarks();

    Object hasFiles(Continuation<? super Boolean> continuation);

    /**
     * Emits files whose created_time is at or after minTime, in milliseconds, and re-emits
     * on every change to the files table.
     */
    Flow<List<FileItem>> observeAddedSince(long minTime);

    Flow<List<FileItem>> observeByTypeSince(String type, long minTime);

    /**
     * Stores the current page together with the page total and the time; page and pageCount have
     * defaults of 0 for rows that never had them set.
     */
    Object updatePage(String path, int page, int total, long time, Continuation<? super Unit> continuation);

    /**
     * Returns through the continuation the number of files of the type added at or after time.
     */
    Object countAddedSince(long time, String type, Continuation<? super Long> continuation);

    /**
     * Clears is_bookmark for the row at path; observeBookmarks emits again afterwards because the
     * files table changed.
     */
    Object removeBookmark(String path, Continuation<? super Unit> continuation);

    Object updateAll(List<FileItem> items, Continuation<? super Unit> continuation);

    Object insertAll(List<FileItem> items, Continuation<? super Unit> continuation);

    /**
     * Returns those of the given paths that already have rows, so callers can split a batch
     * between update and insert.
     */
    Object getStoredPaths(List<String> paths, Continuation<? super List<String>> continuation);

    final class DefaultImpls {
        // Uses the current time when no time is passed.
        public static Object updatePage$default(FileDao dao, String path, int page, int total, long time, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePage");
            } else {
                if ((mask & 8) != 0) {
                    time = System.currentTimeMillis();
                }

                return dao.updatePage(path, page, total, time, continuation);
            }
        }
    }
}
