/*
 * Keeps per-file reading state, bookmarks, a last-read thumbnail and per-type added-recently
 * counters, backed by the database DAOs, shared preferences and one PNG in the app files
 * directory. init must run before any other member, because appDataBase is lateinit and every DAO
 * call goes through it. Scans, additions, deletions and renames write file rows first and then
 * call updateAddedRecently, which recomputes the counter row for the affected type. The flow
 * getters read those rows back and skip entries that resetAddedRecentlyIfNeed finds expired. Most
 * writes launch through run and swallow errors, while renamedFile, addedFile, deletedFile,
 * insertItems and removeItems block the calling thread with runBlocking.
 */
package com.pelvivik.pdfreader.documentedit.repository.db

import android.content.Context
import android.graphics.Bitmap
import app.config.RemoteConfigHelper
import app.prefs.ReceivePrefs
import app.ui.BitmapUtils
import tasks.launchBackground
import com.artifex.sonui.MainApp
import app.document.model.AddedFiles
import app.document.model.FileCategory
import com.pelvivik.pdfreader.documentedit.model.FileIconType
import app.document.model.FileItem
import app.document.model.FileItem2
import model.RecentDocument
import app.prefs.ToastUtils
import com.pelvivik.pdfreader.documenteditor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Store last read status.
 */
object StorageRepository {
    private lateinit var appDataBase: AppDataBase

    /** Compared with the type passed to [updateAddedRecently]; a match keeps that type's count at zero. */
    var currentPath: String? = null

    /**
     * Job of the scan started by refreshLoadedFiles; a new scan cancels it before launching its
     * own.
     */
    private var currentJob: Job? = null

    /**
     * Three days in minutes, 3 × 24 × 60 = 4320; maxRecentCountLazy evaluates it once.
     */
    @JvmField
    val cacheExpiryMinutes: () -> Int = {
        TimeUnit.DAYS.toMinutes(3).toInt()
    }

    /**
     * Builds a new File each call; thumbnailFile caches the first result for all later reads and
     * writes.
     */
    @JvmField
    val lastReadThumbnailFile: () -> File = {
        File(MainApp.h().getFilesDir(), "last_read_thumbnail.png")
    }

    /**
     * Holds 4320, which getRecentAddClearIntervalMillis passes as its default minute count.
     */
    private val maxRecentCountLazy: Lazy<Int> = lazy(cacheExpiryMinutes)
    val maxRecentCount: Int
        get() = maxRecentCountLazy.value

    private val thumbnailFileLazy: Lazy<File> = lazy(lastReadThumbnailFile)
    val thumbnailFile: File
        get() = thumbnailFileLazy.value
    
    @JvmStatic
    fun isBookmarked(currentPath: String?): Boolean {
        // A null or blank path returns false without a query; otherwise the DAO is read on the
        // calling thread, and only a result of exactly 1 counts as bookmarked.
        if(currentPath==null||currentPath.isBlank()) return false
        val count = appDataBase.fileDao.getIsBookmark(currentPath)
        return count == 1
    }


    @JvmStatic
    fun refreshLoadedFiles(items: List<File>) {
        // Cancelling stops an unfinished earlier scan at its next suspension point, so the newer
        // list is the one processed.
        currentJob?.cancel()
        currentJob = run {
            val context = MainApp.getContext()
            val paths = items.map {
                it.absolutePath
            }
            // On an empty table (first scan) every path is written at once and the comparison with stored items
            // is skipped.
            if (!appDataBase.fileDao.hasFiles()) {
                val items = paths.toFileItems(context)
                appDataBase.fileDao.updateAll(items)
                currentJob = null
                return@run
            }
            // 1. Items already stored for these paths.
            val oldItems = appDataBase.fileDao.getByPaths(paths)
            if (oldItems.isNotEmpty()) appDataBase.fileDao.insertAll(oldItems)
            // 2. Paths that were stored before.
            val prePaths = appDataBase.fileDao.getStoredPaths(paths)
            // 3. Update new files
            val new = paths.filter {
                it !in prePaths
            }
            val newItems = new.toFileItems(context).also {
                appDataBase.fileDao.updateAll(it)
            }
            // With no new non-blank paths, the counters are not recomputed; each stored counter is
            // only checked for expiry, which may delete it.
            if (newItems.isEmpty()) {
                // no new files: only recheck the stored entries
                appDataBase.addedRecentlyDao.getAll().forEach {
                    checkRecentEntry(it)
                }
                currentJob = null
                return@run
            }
            // Add, if has new files
            val groupByType = newItems.groupBy { it.type }
            groupByType.forEach {
                updateAddedRecently(it.key, it.value)
            }
            currentJob = null
        }
    }

    /**
     * A null path maps to "", so a null currentPath only matches an empty type.
     */
    fun toLowerCasePath(path: String?): String {
        return path?.lowercase() ?: ""
    }

    /**
     * Runs [block] in the background; [error] runs if it fails.
     */
    fun run(
        error: suspend CoroutineScope.() -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // A CancellationException is also an Exception, so cancelling the returned Job runs error
        // as well.
        return launchBackground {
            try {
                block(this)
            } catch (e: Exception) {
                error(this)
            }
        }
    }

    @JvmStatic
    fun removeBookmark(context: Context, file: File?) {
        // A null file does nothing: no database write and no toast.
        file ?: return
        run {
            appDataBase.fileDao.removeBookmark(file.absolutePath)
            // The toast is shown on the main thread, as Android requires for toasts.
            withContext(Dispatchers.Main) {
                removeBookmarkToast(context)
            }
        }
    }

    fun deleteThumbnail() {
        if (thumbnailFile.exists())
            thumbnailFile.delete()
    }

    fun saveThumbnail(bitmap: Bitmap?) {
        // A null bitmap removes the previous thumbnail, so a stale image is not shown for the new
        // state.
        if (bitmap == null) {
            deleteThumbnail()
            return
        }
        BitmapUtils.INSTANCE.saveBitmap(
            thumbnailFile, bitmap, Bitmap.CompressFormat.PNG
        )
    }

    /**
     * Replaces recent count of same type and corrects counts for deleted files
     */
    suspend fun updateAddedRecently(
        filePath: String, files: List<FileItem> = emptyList(), deleted: List<FileItem> = emptyList()
    ) {
        // Nothing added and nothing deleted means no read or write at all.
        if (files.isEmpty() && deleted.isEmpty()) return
        val type = toLowerCasePath(filePath)
        // Without a stored row for the type, a fresh AddedFiles for it is the starting point.
        val old = appDataBase.addedRecentlyDao.getByType(type) ?: AddedFiles(type)
        // deleted files modified since the last recorded time
        val deletedAfterLastAdded =
            if (old.lastTime <= 0 || deleted.isEmpty()) 0
            else deleted.count { it.lastModified >= old.lastTime }
        // added + (oldCount - deletedCount)
        val validCount =
            if (toLowerCasePath(currentPath) == type) 0
            else (old.count - deletedAfterLastAdded).coerceAtLeast(0) + files.size
        // Earliest file time, or now
        val lastTime = files.minOfOrNull {
            it.lastModified
        } ?: System.currentTimeMillis()
        // The window start only moves earlier: an existing window with a count or size keeps
        // min(old start, earliest new file); otherwise the new time replaces it.
        val smallest = if ((validCount > 0 || old.size > 0) && old.lastTime != 0L) {
            minOf(old.lastTime, lastTime)
        } else lastTime
        // Counted from the file table, which addedFile and deletedFile change before calling here,
        // so the result already includes or excludes their row.
        val actualFileCount = appDataBase.fileDao.countAddedSince(smallest, type)
        if (actualFileCount <= 0) {
            appDataBase.addedRecentlyDao.removeByType(type)
            return
        }
        // Example: old count 3, lastTime 1000, deleted items modified at 1200 and 800, added items
        // at 1500 and 900; validCount = (3 − 1) + 2 = 4, smallest = 900, and a database count of 3
        // stores count 3 and size 3.
        val updated = old.copy(
            old.type, validCount.coerceAtMost(actualFileCount.toInt()),
            actualFileCount,
            smallest, old.lastReadRecentAddViewTimeMil
        )
        // Skips the write when nothing changed, so observers of the row are not woken for no
        // reason.
        if (old == updated) return
        appDataBase.addedRecentlyDao.insertAll(arrayOf(updated))
    }

    @JvmStatic
    fun renamedFile(oldFile: File?, newFile: File?) {
        // Blocks the calling thread until the old row is removed and the copy is stored; a null
        // file or missing row leaves everything unchanged.
        runBlocking {
            if (oldFile == null) return@runBlocking
            if (newFile == null) return@runBlocking
            val oldItem = appDataBase.fileDao.getByPath(oldFile.absolutePath) ?: return@runBlocking
            appDataBase.fileDao.delete(oldItem)
            // Only the path changes; page, page count, open and created times, file type and
            // bookmark flag are carried over.
            appDataBase.fileDao.insert(
                oldItem.copy(newFile.absolutePath, oldItem.page, oldItem.pageCount, oldItem.lastOpenTime, oldItem.createdTime, oldItem.fileType, oldItem.bookmark)
            )
        }
    }

    /**
     * Returns true when the entry is to be left out of the totals.
     */
    private suspend fun checkRecentEntry(entry: AddedFiles): Boolean = withContext(Dispatchers.IO) {
        resetAddedRecentlyIfNeed(entry)
    }


    @JvmStatic
    fun resetCountAddedRecentlyByType(type: String?) {
        run {
            // A null or blank type resets the notify counts of all types instead of one.
            val empty = type.isNullOrBlank()
            if (empty) appDataBase.addedRecentlyDao.resetAllNotifyCount()
            else appDataBase.addedRecentlyDao.resetNotifyCount(toLowerCasePath(type))
        }
    }

    @JvmStatic
    fun resetCountAddedRecentlyFile(filePath: String) {
        run {
            val item = appDataBase.fileDao.getByPath(filePath)
                ?: return@run
            val oldEntry = appDataBase.addedRecentlyDao.getByType(
                toLowerCasePath(item.type)
            ) ?: return@run
            // A file modified before the window start was never counted, so there is nothing to
            // take back.
            if (oldEntry.lastTime > item.lastModified) return@run
            // Reduce by one
            appDataBase.addedRecentlyDao.insertAll(
                arrayOf(
                    oldEntry.copy(
                        oldEntry.type, (oldEntry.count - 1).coerceAtLeast(0), oldEntry.size, oldEntry.lastTime, oldEntry.lastReadRecentAddViewTimeMil
                    )
                )
            )
        }
    }

    @JvmStatic
    fun saveLastRead(filePath: String, page: Int, pageCount: Int, thumb: Bitmap?) {
        run {
            // update current path in storage as last read item
            saveRecentDocument(RecentDocument(filePath, page != pageCount))
            // store the page for this file
            appDataBase.fileDao.updatePage(filePath, page, pageCount)
            // Finishing the document (page == pageCount) removes the thumbnail; otherwise the
            // given bitmap replaces it, and a null bitmap also removes it.
            if (page == pageCount) {
                deleteThumbnail()
            } else {
                saveThumbnail(thumb)
            }
        }
    }


    @JvmStatic
    fun addBookmark(context: Context, file: File?) {
        file ?: return
        run {
            val oldPath = file.absolutePath
            // Add
            appDataBase.fileDao.addBookmark(oldPath)
            withContext(Dispatchers.Main) {
                addBookmarkToast(context)
            }
        }
    }

    @JvmStatic
    fun addedFile(file: File) {
        // Blocks the caller while the row is inserted and the counter of its type is raised by one
        // file.
        runBlocking {
            val context: Context = MainApp.getContext()
            val item = FileItem.fromPath(context, file.absolutePath)
            appDataBase.fileDao.insert(item)
            updateAddedRecently(
                item.type, listOf(item)
            )
        }
    }

    @JvmStatic
    fun deletedFile(file: File?) {
        runBlocking {
            file ?: return@runBlocking
            val item = appDataBase.fileDao.getByPath(
                file.absolutePath
            ) ?: return@runBlocking
            appDataBase.fileDao.delete(item)
            // The row is already deleted, so the recount inside updateAddedRecently no longer sees
            // it.
            updateAddedRecently(
                item.type, deleted = listOf(item)
            )
        }
    }

    @JvmStatic
    fun getLastReadPage(path: String?, action: (Int) -> Unit): Job {
        // Any failure, including cancellation of the returned Job, reports page 0 on the main
        // thread.
        return run({
            withContext(Dispatchers.Main) {
                lastReadPageZeroCallback(action)
            }
        }) {
            // A null or blank path skips the query and reports 0 through the fallback callback.
            if (path != null && path.isNotBlank()) {
                val data = appDataBase.fileDao.getByPath(
                    path
                )
                withContext(Dispatchers.Main) {
                    lastReadPageProgressCallback(action, data)
                }
                return@run
            }
            withContext(Dispatchers.Main) {
                lastReadPageFallbackCallback(action)
            }
        }
    }

    @JvmStatic
    fun getRecentFilesFlow() = appDataBase.recycleBinDao.observeFiles()

    @Throws(InterruptedException::class)
    fun insertItems(items: List<FileItem2>) {
        // Blocks the calling thread until the recycle-bin rows are saved.
        runBlocking {
            addRecyclebin(items)
        }
    }

    fun removeItems(items: List<FileItem2>) {
        runBlocking {
            deleteRecyclebin(items)
        }
    }

    /**
     * Returns the interval configured by 'recent_add_clear_interval_minute', in milliseconds,
     * with [maxRecentCount] minutes as the default.
     */
    fun getRecentAddClearIntervalMillis(): Long {
        // The remote key overrides the default; with the default 4320 minutes the result is
        // 259,200,000 ms.
        val mins = RemoteConfigHelper.getConfigValue("recent_add_clear_interval_minute", maxRecentCount, Int::class.java)
        return TimeUnit.MINUTES.toMillis(mins.toLong())
    }

    fun getThumbnail(): Bitmap? {
        return try {
            if (thumbnailFile.exists() && thumbnailFile.length() > 0) {
                // decode at screen width
                val size = MainApp.getContext().resources.displayMetrics.widthPixels
                BitmapUtils.decodeSampled(thumbnailFile.absolutePath, size, -1)
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the added-recently entry of [type], or a combined entry of all types when [type] is blank.
     */
    @JvmStatic
    fun getAddedRecentlyFlow(type: String?): Flow<AddedFiles> {
        val empty = type.isNullOrBlank()
        if (empty) {
            // Counts and sizes of entries that are not expired are summed; expired ones are
            // deleted by checkRecentEntry and skipped.
            return appDataBase.addedRecentlyDao.observeAll().map { list ->
                var count = 0
                var size: Long = 0
                list.forEach {
                    if (checkRecentEntry(it)) return@forEach
                    count += it.count
                    size += it.size
                }
                // The earliest time covers the whole list, skipped entries included, and is the
                // current time when the list is empty.
                val earliest = list.minOfOrNull {
                    it.lastTime
                } ?: System.currentTimeMillis()
                // combined entry for all types
                AddedFiles(
                    "", count, size,
                    earliest,
                )
            }
        }
        return appDataBase.addedRecentlyDao.observeByType(
            toLowerCasePath(type)
        ).map {
            // A missing row for the type becomes a zero entry starting now, so the flow emits a
            // value instead of null.
            val nonNull = it ?: AddedFiles(
                toLowerCasePath(type), 0, 0, System.currentTimeMillis(),
            )
            nonNull
        }
    }


    @JvmStatic
    fun getAddedRecentlyFilesFlow(type: String?): Flow<List<FileItem>> {
        // Each new counter value replaces the previous file query, which flatMapLatest cancels.
        return getAddedRecentlyFlow(type).flatMapLatest {
            if (it.isAllTypes) {
                appDataBase.fileDao.observeAddedSince(
                    it.lastTime,
                )
            } else {
                appDataBase.fileDao.observeByTypeSince(
                    it.type, it.lastTime,
                )
            }
        }
    }


    @JvmStatic
    fun getAllAddedRecently(): Flow<Map<FileCategory, AddedFiles>> {
        return appDataBase.addedRecentlyDao.observeAll().map { list ->
            val map = LinkedHashMap<FileCategory, AddedFiles>()
            // total value
            var totalCount = 0
            var totalSize: Long = 0
            list.forEach {
                if (checkRecentEntry(it)) return@forEach
                // Entries whose type maps to no icon type or no category are left out of both the
                // map and the totals.
                val iconType = FileIconType.safe(it.type)
                val category = iconType?.let { type -> FileCategory.fromIconType(type) }
                if (category == null) return@forEach
                totalCount += it.count
                totalSize += it.size
                // Two entries in the same category both add to the totals, but only the later one
                // stays in the map.
                map[category] = it
            }
            // add all files category
            if (totalSize>0) map[FileCategory.ALL] = AddedFiles(
                "", totalCount,totalSize ,
                list.minOfOrNull {
                    it.lastTime
                } ?: System.currentTimeMillis()
            )
            map
        }
    }


    @JvmStatic
    fun getBookmarkFlow(): Flow<List<FileItem>> {


        // Rows whose file no longer exists on disk are hidden from the list but stay in the
        // database.
        return appDataBase.fileDao.observeBookmarks()
            .map {
                it.filter {
                    File(it.path).exists()
                }
            }
    }

    @JvmStatic
    fun getOpenRecentlyFlow(): Flow<List<FileItem>> {
        return appDataBase.fileDao.observeAll().map {
            it.filter {
                File(it.path).exists()
            }
        }
    }

    /**
     * The lock only covers launching the job, not the preference write that runs inside it.
     */
    @Synchronized
    fun saveRecentDocument(data: RecentDocument) {
        run {
            updateRecentDocument(data)
        }
    }

    fun getRecentDocument2(): RecentDocument {
        return ReceivePrefs.getRecentDocument(MainApp.getContext())
    }


    fun init(context: Context) {
        // Must run before any other member; until then every access to appDataBase throws.
        appDataBase = AppDataBase.buildDatabase(context)
    }

    /**
     * Builds file items from the non-blank paths.
     */
    private fun List<String>.toFileItems(context: Context) = (
            filter {
                it.isNotBlank()
            }.map {
                FileItem.fromPath(context, it)
            })


    // ListAddedRecentlyActivity's names for addBookmark and removeBookmark.
    @JvmStatic
    fun addFavorite(context: Context, file: File?) = addBookmark(context, file)

    @JvmStatic
    fun removeFavorite(context: Context, file: File?) = removeBookmark(context, file)

    // Kotlin callers set currentPath through this.
    @JvmName("changeCurrentPath")
    fun setCurrentPath(path: String?) {
        currentPath = path
    }

    @JvmStatic
    fun addBookmarkToast(context: Context) {
        ToastUtils.showLongToast(
            context,
            context.getString(R.string.toast_added_bookmark)
        )
    }

    @JvmStatic
    fun removeBookmarkToast(context: Context) {
        ToastUtils.showLongToast(
            context,
            context.getString(R.string.toast_removed_file)
        )
    }

    @JvmStatic
    suspend fun addRecyclebin(fileItems: List<FileItem2>) {
        // The list is spread into the DAO's vararg parameter.
        appDataBase.recycleBinDao.saveFilesArray(*fileItems.toTypedArray())
    }

    @JvmStatic
    suspend fun deleteRecyclebin(fileItems: List<FileItem2>) {
        appDataBase.recycleBinDao.deleteFiles(fileItems)
    }

    @JvmStatic
    fun lastReadPageZeroCallback(callback: (Int) -> Unit) {
        callback(0)
    }

    @JvmStatic
    fun lastReadPageFallbackCallback(callback: (Int) -> Unit) {
        callback(0)
    }

    @JvmStatic
    fun lastReadPageProgressCallback(callback: (Int) -> Unit, fileItem: FileItem?) {
        if (fileItem == null) {
            callback(0)
        } else {
            // The stored page is capped at the page count, e.g. lastReadPage 12 with pageCount 10
            // reports 10; a missing row reports 0.
            callback(min(fileItem.lastReadPage, fileItem.pageCount))
        }
    }

    // Clears the added-recently entries once they are unread and old enough.
    @JvmStatic
    suspend fun resetAddedRecentlyIfNeed(addedFiles: AddedFiles?): Boolean {
        // A null entry is treated as not expired and nothing is deleted.
        if (addedFiles == null) return false

        // Expired only when no notifications are pending and the last view of the list is at least
        // the clear interval ago, e.g. notifyCount 0 and a last view 4 days ago with the default
        // 3-day interval.
        val isExpired = (
            addedFiles.notifyCount <= 0
                && System.currentTimeMillis() - addedFiles.lastReadRecentAddViewTimeMil >= getRecentAddClearIntervalMillis()
            )

        if (isExpired) {
            val dao = appDataBase.addedRecentlyDao
            // The combined all-types entry clears every row; any other entry deletes only its own
            // type.
            if (addedFiles.isAllTypes) dao.deleteAll() else dao.deleteByType(addedFiles.type)
        }

        return isExpired
    }

    @JvmStatic
    suspend fun runWithFallback(scope: CoroutineScope, primary: suspend CoroutineScope.() -> Unit, fallback: suspend CoroutineScope.() -> Unit) {
        try {
            primary(scope)
        } catch (e: Exception) {
            e.printStackTrace()
            fallback(scope)
        }
    }

    @JvmStatic
    fun updateRecentDocument(recentDocument: RecentDocument) {
        // Written with the MainApp.h() context, while getRecentDocument2 reads through
        // MainApp.getContext().
        ReceivePrefs.setRecentDocument(MainApp.h(), recentDocument)
    }
}
