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
import entity.FileItem2
import entity.RecentDocument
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

/**
 * Store last read status.
 */
object StorageRepository {
    private lateinit var appDataBase: AppDataBase

    /** Compared with the type passed to [updateAddedRecently]; a match keeps that type's count at zero. */
    var currentPath: String? = null

    private var currentJob: Job? = null
    private val maxRecentCountLazy: Lazy<Int> = lazy(CacheExpiryMinutes)
    val maxRecentCount: Int
        get() = maxRecentCountLazy.value

    private val thumbnailFileLazy: Lazy<File> = lazy(LastReadThumbnailFile)
    val thumbnailFile: File
        get() = thumbnailFileLazy.value
    
    @JvmStatic
    fun isBookmarked(currentPath: String?): Boolean {
        // A null or blank path is never looked up and gives false.
        if(currentPath==null||currentPath.isBlank()) return false
        val count = appDataBase.fileDao.getPageCount(currentPath)
        // Only a count of exactly one gives true.
        return count == 1
    }


    @JvmStatic
    fun loadedFiles(items: List<File>) {
        // A new scan replaces any scan still running; each branch clears currentJob once it is
        // done.
        currentJob?.cancel()
        currentJob = run {
            val context = MainApp.getContext()
            val paths = items.map {
                it.absolutePath
            }
            // Without bookmarks every path is written at once and the comparison with stored items
            // is skipped.
            if (!appDataBase.fileDao.hasBookmarks()) {
                val items = paths.toFileItems(context)
                appDataBase.fileDao.updateAll(items)
                currentJob = null
                return@run
            }
            // 1. Items already stored for these paths.
            val oldItems = appDataBase.fileDao.getByPaths(paths)
            if (oldItems.isNotEmpty()) appDataBase.fileDao.insertAll(oldItems)
            // 2. Paths that were stored before.
            val prePaths = appDataBase.fileDao.filterExistingPaths(paths)
            // 3. Update new files
            val new = paths.filter {
                it !in prePaths
            }
            val newItems = new.toFileItems(context).also {
                appDataBase.fileDao.updateAll(it)
            }
            // Nothing new was found, so the counts are not raised and only the stored entries are
            // rechecked.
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
                updateAddedRecently(it.key, it.value, oldItems)
            }
            currentJob = null
        }
    }

    fun toLowerCasePath(path: String?): String {
        // A null path gives an empty string, and every type key is compared in lowercase.
        return path?.lowercase() ?: ""
    }

    /**
     * Runs [block] in the background; [error] runs if it fails.
     */
    fun run(
        error: suspend CoroutineScope.() -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Any Exception from block is caught and passed to error, so callers get no exception
        // back; the Job is still returned.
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
        file ?: return
        run {
            appDataBase.fileDao.toggleBookmark(file.absolutePath)
            withContext(Dispatchers.Main) {
                RemoveBookmarkToastCoroutine(context)
            }
        }
    }

    fun deleteThumbnail() {
        if (thumbnailFile.exists())
            thumbnailFile.delete()
    }

    fun saveThumbnail(bitmap: Bitmap?) {
        // A null bitmap deletes the stored thumbnail rather than keeping an old one.
        if (bitmap == null) {
            deleteThumbnail()
            return
        }
        BitmapUtils.saveBitmap(
            thumbnailFile, bitmap, Bitmap.CompressFormat.PNG
        )
    }

    /**
     * Replaces recent count of same type and corrects counts for deleted files
     */
    suspend fun updateAddedRecently(
        filePath: String, files: List<FileItem> = emptyList(), deleted: List<FileItem> = emptyList()
    ) {
        // Nothing to add or remove, so the stored entry is not touched.
        if (files.isEmpty() && deleted.isEmpty()) return
        val type = toLowerCasePath(filePath)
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
        // Keep the older start time only when this type already had a count or size and a recorded
        // start; otherwise the start moves to the earliest new file, or to now.
        val smallest = if ((validCount > 0 || old.size > 0) && old.lastTime != 0L) {
            minOf(old.lastTime, lastTime)
        } else lastTime
        // The returned number becomes the entry's size, and the count is capped at it below, so
        // the count can never exceed the files counted here.
        val actualFileCount = appDataBase.fileDao.updateLastOpenTime(smallest, type)
        // With no matching files the stored entry is left as it is apart from the file-count
        // increase, and no new entry is written.
        if (actualFileCount <= 0) {
            appDataBase.addedRecentlyDao.increaseFileCount(type)
            return
        }
        val updated = old.copy(
            count = validCount.coerceAtMost(actualFileCount.toInt()),
            size = actualFileCount,
            lastTime = smallest
        )
        // Skips the write when nothing changed, so observers of the added-recently flows are not
        // notified for no reason.
        if (old == updated) return
        appDataBase.addedRecentlyDao.insertAll(arrayOf(updated))
    }

    @JvmStatic
    fun renamedFile(oldFile: File?, newFile: File?) {
        // Blocks the calling thread until the database calls finish.
        runBlocking {
            if (oldFile == null) return@runBlocking
            if (newFile == null) return@runBlocking
            // A file with no stored item is left alone.
            val oldItem = appDataBase.fileDao.getByPath(oldFile.absolutePath) ?: return@runBlocking
            appDataBase.fileDao.update(oldItem)
            appDataBase.fileDao.insert(
                oldItem.copy(path = newFile.absolutePath)
            )
        }
    }

    /**
     * Returns true when the entry is to be left out of the totals.
     */
    private suspend fun checkRecentEntry(entry: AddedFiles): Boolean = withContext(Dispatchers.IO) {
        ResetAddedRecentlyCoroutine(entry)
    }


    @JvmStatic
    fun resetCountAddedRecentlyByType(type: String?) {
        run {
            // A null or blank type resets every type's count.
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
            // Only a file modified at or after the entry's start time is part of the count, so
            // older files leave it unchanged.
            if (oldEntry.lastTime > item.lastModified) return@run
            // Reduce by one
            appDataBase.addedRecentlyDao.insertAll(
                arrayOf(
                    oldEntry.copy(
                        count = oldEntry.count - 1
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
            // A finished document keeps no thumbnail; an unfinished one stores the given bitmap,
            // and a null bitmap deletes the old file.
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
            appDataBase.fileDao.deleteByPath(oldPath)
            withContext(Dispatchers.Main) {
                AddBookmarkToastCoroutine(context)
            }
        }
    }

    @JvmStatic
    fun addedFile(file: File) {
        // Blocks the calling thread until the item is stored and the counts are updated.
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
        // Blocks the calling thread until the database calls finish.
        runBlocking {
            file ?: return@runBlocking
            val item = appDataBase.fileDao.getByPath(
                file.absolutePath
            ) ?: return@runBlocking
            appDataBase.fileDao.update(item)
            updateAddedRecently(
                item.type, deleted = listOf(item)
            )
        }
    }

    @JvmStatic
    fun getLastReadPage(path: String?, action: (Int) -> Unit): Job {
        // The first block runs only if the lookup throws.
        return run({
            withContext(Dispatchers.Main) {
                LastReadPageZeroCallback(action)
            }
        }) {
            // A null or blank path goes to the fallback callback without a database read.
            if (path != null && path.isNotBlank()) {
                val data = appDataBase.fileDao.getByPath(
                    path
                )
                withContext(Dispatchers.Main) {
                    LastReadPageProgressCallback(action, data)
                }
                return@run
            }
            withContext(Dispatchers.Main) {
                LastReadPageFallbackCallback(action)
            }
        }
    }

    @JvmStatic
    val recycleBinItems get() = appDataBase.recycleBinDao.getAllAsFlow()

    @Throws(InterruptedException::class)
    fun insertItems(items: List<FileItem2>) {
        // Blocks the calling thread until the items are added.
        runBlocking {
            AddRecyclebinCoroutine(items)
        }
    }

    fun removeItems(items: List<FileItem2>) {
        runBlocking {
            DeleteRecyclebinCoroutine(items)
        }
    }

    /**
     * Returns the interval configured by 'recent_add_clear_interval_minute', in milliseconds,
     * with [maxRecentCount] minutes as the default.
     */
    fun getRecentAddClearIntervalMillis(): Long {
        val mins = RemoteConfigHelper.getConfigValue("recent_add_clear_interval_minute", maxRecentCount, Int::class.java)
        // The configured value is read as minutes, so 30 gives 1,800,000 milliseconds.
        return TimeUnit.MINUTES.toMillis(mins.toLong())
    }

    fun getThumbnail(): Bitmap? {
        return try {
            // An empty file counts as missing, and any exception while decoding gives null.
            if (thumbnailFile.exists() && thumbnailFile.length() > 0) {
                // decode at screen width
                val size = MainApp.getContext().resources.displayMetrics.widthPixels
                // Decoded at the screen width in pixels.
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
            return appDataBase.addedRecentlyDao.getAllAsFlow().map { list ->
                var count = 0
                var size: Long = 0
                list.forEach {
                    // Entries that checkRecentEntry reports as true are left out of the count and
                    // size, but the earliest time below still looks at every entry.
                    if (checkRecentEntry(it)) return@forEach
                    count += it.count
                    size += it.size
                }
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
        return appDataBase.addedRecentlyDao.getByTypeLiveFlow(
            toLowerCasePath(type)
        ).map {
            // A type with no stored entry yields an empty entry starting now, so the flow always
            // emits a value.
            val nonNull = it ?: AddedFiles(
                toLowerCasePath(type), lastTime = System.currentTimeMillis(),
            )
            nonNull
        }
    }


    @JvmStatic
    fun getAddedRecentlyFilesFlow(type: String?): Flow<List<FileItem>> {
        // flatMapLatest drops the previous file query whenever the entry changes, so the list
        // always follows the current start time.
        return getAddedRecentlyFlow(type).flatMapLatest {
            if (it.isAllTypes) {
                appDataBase.fileDao.openRecentlyFlow(
                    it.lastTime,
                )
            } else {
                appDataBase.fileDao.addedRecentFilesFlow(
                    it.type, it.lastTime,
                )
            }
        }
    }


    @JvmStatic
    fun getAllAddedRecently(): Flow<Map<FileCategory, AddedFiles>> {
        return appDataBase.addedRecentlyDao.getAllAsFlow().map { list ->
            val map = LinkedHashMap<FileCategory, AddedFiles>()
            // total value
            var totalCount = 0
            var totalSize: Long = 0
            list.forEach {
                if (checkRecentEntry(it)) return@forEach
                // Types with no known icon type or category are dropped from the map and from the
                // totals.
                val iconType = FileIconType.safe(it.type)
                val category = iconType?.let { type -> FileCategory.fromIconType(type) }
                if (category == null) return@forEach
                totalCount += it.count
                totalSize += it.size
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


        return appDataBase.fileDao.getBookmarkLiveFlow()
            .map {
                it.filter {
                    // Only items whose file is still on disk are kept.
                    File(it.path).exists()
                }
            }
    }

    @JvmStatic
    fun getOpenRecentlyFlow(): Flow<List<FileItem>> {
        return appDataBase.fileDao.getAllLiveFlow().map {
            it.filter {
                // Only items whose file is still on disk are kept.
                File(it.path).exists()
            }
        }
    }

    @Synchronized
    fun saveRecentDocument(data: RecentDocument) {
        run {
            UpdateRecentDocumentCoroutine(data)
        }
    }

    fun getRecentDocument2(): RecentDocument {
        return ReceivePrefs.getRecentDocument(MainApp.getContext())
    }


    fun init(context: Context) {
        // Must be called before any other member here, because appDataBase is lateinit.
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

}
