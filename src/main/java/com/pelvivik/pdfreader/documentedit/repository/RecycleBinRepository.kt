/*
 * Keeps a recycle bin by copying files into a private app folder and tracking each one as a
 * FileItem2 record through StorageRepository. moveToRecycleBinAsync and restoreItemsAsync do their
 * copying on an RxJava io thread, then report the outcome with a toast on the main thread.
 * getItemsFlow and getRecycleBinItems drop entries whose 90-day retention has run out and delete
 * their recycled copies. A separate JSON list stored in SharedPreferences is read only by
 * getRecycleBinItems and wiped by clearPreferences.
 */
package com.pelvivik.pdfreader.documentedit.repository

import android.content.Context
import android.content.SharedPreferences
import com.artifex.sonui.MainApp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documenteditor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import app.document.model.FileItem2
import app.prefs.FileUtils
import app.prefs.ToastUtils
import java.io.File
import java.util.concurrent.TimeUnit

object RecycleBinRepository {
    private const val PREF_NAME = "recycleBind"
    private const val PREF_RECYCLE_BIN = "PREF_RECYCLE_BIN"
    /**
     * Retention period in days; getRemainingDays subtracts the whole days that have passed since
     * deletion from this value.
     */
    private const val DELETE_DAY_IN_RECYCLE_BIN = 90



    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun clearPreferences() {
        val context = MainApp.getContext()
        getPreferences(context).edit().clear().apply()
    }

    fun getRemainingDays(item: FileItem2): Int {
        val deletionTime = item.deletedTime
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - deletionTime

        // toDays truncates, so an item deleted 10.5 days ago counts as 10 days and has 80 left. At
        // exactly 90 days the result is 0, which every caller treats as expired.
        val days = TimeUnit.MILLISECONDS.toDays(diff).toInt()
        val remainingDays = DELETE_DAY_IN_RECYCLE_BIN - days
        return remainingDays

    }

    // Get the RecycleBin directory
    fun getRecycleBinDir(context: Context): File {
        // The folder sits under filesDir, so it is private to the app; the result of mkdirs is not
        // checked.
        val recycleBinDir = File(context.filesDir, "RecycleBin")
        if (!recycleBinDir.exists()) {
            recycleBinDir.mkdirs()
        }
        return recycleBinDir
    }

    // Get stored RecycleBinItems; expired items have their recycled file removed
    fun getRecycleBinItems(context: Context): List<FileItem2> {
        val ins = ArrayList<FileItem2>()
        try {
            val prefs = getPreferences(context)
            val json = prefs.getString(PREF_RECYCLE_BIN, "")
            // A missing or blank value returns an empty list before Gson is called.
            if (json.isNullOrBlank()) return emptyList()

            val items: List<FileItem2> = Gson().fromJson(json, object : TypeToken<List<FileItem2>>() {}.type)
            // Expired entries are left out of the result and their recycled file is deleted, but
            // the stored JSON is not rewritten, so they are filtered out again on each call.
            items.forEach { item ->
                if (getRemainingDays(item) > 0) {
                    ins.add(item)
                } else {
                    val file = File(item.recyclePath)
                    if(file.exists()){
                        file.delete()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Any parse or file exception is swallowed, and the items collected before it are
        // returned.
        return ins
    }

    fun getItemsFlow(): Flow<List<FileItem2>> {
        // mapLatest cancels a block that is still suspended in deleteForeverSuspend when the
        // upstream emits again. Expired items are removed from storage, and only live ones are
        // emitted.
        return StorageRepository.getRecentFilesFlow().mapLatest {
            val ins = ArrayList<FileItem2>()
            val notin = ArrayList<FileItem2>()
            it.forEach { item ->
                if(getRemainingDays(item) <= 0)
                    notin.add(item)
                else
                    ins.add(item)
            }
            if(notin.isNotEmpty()) deleteForeverSuspend(notin)
            return@mapLatest ins
        }
    }

    // Move a file to the recycle bin
     fun moveFileToRecycleBinAsync(context: Context,file: File): io.reactivex.disposables.Disposable {
        return moveToRecycleBinAsync(context, listOf(file))
    }

    /**
     * Runs on the caller's thread; restoreItemsAsync runs it on the io scheduler. For three items
     * where one original path is taken and two copy cleanly, the result is DeleteResult(2, 1,
     * FileAlreadyExistsException).
     */
    private fun restoreItems(items: List<FileItem2>): DeleteResult {
        val listResult = mutableListOf<Boolean>()
        val itemRemove = ArrayList<FileItem2>()
        var error: FileAlreadyExistsException? = null
        items.forEach { item ->
            val target = File(item.originalPath)
            // An existing file at the original path is never overwritten. Only the last conflict
            // is kept in error, and later items are still tried.
            if (target.exists()) {
                listResult.add(false)
                error = FileAlreadyExistsException(target)
                return@forEach
            }
            val file = File(item.recyclePath)
            val copied = try {
                file.copyTo(target, false, 1024)
                true
            } catch (e: Exception) {
                false
            }
            // On failure, a partly written target is removed. On success, the recycled copy is
            // deleted and the item is queued for removal from storage.
            val result = copied && target.exists() && target.canRead()
            listResult.add(result)
            if (!result && target.exists()) target.delete()
            if (result) {
                file.delete()
                itemRemove.add(item)
            }

        }
        // Only restored items leave storage; failed ones stay in the bin.
        StorageRepository.removeItems(itemRemove)
        return DeleteResult(
            listResult.count { it }, listResult.count { !it }, error
        )
    }

    fun restoreItemAsync(context: Context,file: FileItem2): io.reactivex.disposables.Disposable {
        return restoreItemsAsync(context, listOf(file))
    }

    // Restore files from the recycle bin
    fun restoreItemsAsync(
        context: Context,
        items: List<FileItem2>
    ): io.reactivex.disposables.Disposable{
        return io.reactivex.Single.fromCallable { restoreItems(items) }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // A toast appears only when something failed. If any target already existed, the
                // file-exists message is shown even when other failures were copy errors.
                if(it.failedCount > 0){
                    ToastUtils.showShortToast(
                        context,
                        context.getString(
                            if(it.exception is FileAlreadyExistsException){
                                R.string.text_restore_failed_file_exists
                            } else{
                                R.string.text_restore_failed
                            }
                        )
                    )
                }

            }, Throwable::printStackTrace)
    }

    /**
     * Missing recycled files are not checked for; File.delete simply returns false for them.
     */
    private fun deleteForever(items: List<FileItem2>) {

        items.forEach { item ->
            File(item.recyclePath).delete()
        }
        StorageRepository.removeItems(items)
    }
    suspend fun deleteForeverSuspend(items: List<FileItem2>) {
        // Does the same work as deleteForever but suspends on Dispatchers.IO, so getItemsFlow can
        // call it from inside its mapping.
        withContext(Dispatchers.IO) {
            items.forEach { item ->
                val file = File(item.recyclePath)
                if (file.exists()) file.delete()
            }
            StorageRepository.removeItems(items)
        }
    }
    // Permanently delete files from the recycle bin
    fun deleteForeverAsync(items: List<FileItem2>): io.reactivex.disposables.Disposable {
        // Errors reach the empty handler and are ignored, so callers get no failure signal.
        return io.reactivex.Completable.fromAction { deleteForever(items) }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { },
                { error ->

                }
            )
    }

    /**
     * Used for both moves and restores; only restoreItems sets exception.
     */
    data class DeleteResult(
        val successCount: Int,
        val failedCount: Int,
        val exception: Throwable? = null
    ) {
        override fun toString(): String {
            return "Result(success=$successCount, failed=$failedCount, exception=$exception)"
        }
    }

    // Move multiple files to the recycle bin
    private fun moveFilesToRecycleBin(
        files: List<File>,
        context: Context
    ): DeleteResult {
        val items = ArrayList<FileItem2>()

        val listResult = mutableListOf<Boolean>()
        // Files are processed in reverse order, and each one gets its own deletion timestamp.
        files.reversed().forEach { file ->
            val dateDelete = System.currentTimeMillis()
            val originalPath = file.absolutePath
            val size = file.length()
            val isBook = StorageRepository.isBookmarked(originalPath)
            val recycleBinDir = getRecycleBinDir(context)
            // The stored name is the current epoch milliseconds plus the original extension. For
            // example, a.pdf becomes something like 1700000000000.pdf, so the original name lives
            // only in originalPath. A file binned in the same millisecond gets a count in front.
            val recyclePath = System.currentTimeMillis().toString() + "." + file.extension
            var recyclePathFile = File(recycleBinDir, recyclePath)
            var same = 1
            // If 1700000000000.pdf already exists, the loop tries 1_1700000000000.pdf, then
            // 2_1700000000000.pdf, until it finds a free name.
            while (recyclePathFile.exists()) recyclePathFile = File(recycleBinDir, "${same++}_$recyclePath")
            val copied = try {
                file.copyTo(recyclePathFile, true, 1024)
                true
            } catch (e: Exception) {
                false
            }
            // A copy counts as good only when its length matches the size read before copying.
            val result = copied && recyclePathFile.length() == size
            listResult.add(result)
            if (!result && recyclePathFile.exists()) recyclePathFile.delete()
            if (result) {
                // The original is deleted only after a verified copy; the delete's own result is
                // not checked.
                file.delete()
                items.add(
                    FileItem2(
                        originalPath,
                        recyclePathFile.absolutePath,
                        dateDelete,
                        isBook
                    )
                )
            }
        }
        // Only successfully binned files are recorded.
        StorageRepository.insertItems(items)
        // Receives the full input list, including files that failed to move.
        FileUtils.processFilesAsync(context, files, null)
        return DeleteResult(listResult.count { it }, listResult.count { !it })
    }

    // Asynchronously move files to the recycle bin
    fun moveToRecycleBinAsync(
        context: Context,
        files: List<File>
    ): io.reactivex.disposables.Disposable{
        return io.reactivex.Single.fromCallable { moveFilesToRecycleBin(files, context) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread with every requested file, whatever the per-file outcome
                // was.
                FileRepository.getInstance().deleteFiles(files, true)
                if(it.failedCount > 0){
                    // The format arguments are the success count followed by the failure count.
                    ToastUtils.showShortToast(context, context.getString(R.string.text_delete_mutiple,it.successCount, it.failedCount))
                } else ToastUtils.showShortToast(context, context.getString(R.string.text_delete_success))

            }, Throwable::printStackTrace)
    }
}
