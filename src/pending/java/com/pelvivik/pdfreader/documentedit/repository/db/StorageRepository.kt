package com.pelvivik.pdfreader.documentedit.repository.db

import android.content.Context
import com.artifex.sonui.MainApp
import com.pelvivik.pdfreader.documenteditor.R
import kotlinx.coroutines.CoroutineScope
import app.document.model.AddedFiles
import app.document.model.FileItem
import model.RecentDocument
import model.RecycleBinItem
import app.prefs.ReceivePrefs
import app.prefs.ToastUtils
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.min

object StorageRepository {
    @JvmField
    val cacheExpiryMinutes: () -> Int = {
        TimeUnit.DAYS.toMinutes(3).toInt()
    }

    @JvmField
    val lastReadThumbnailFile: () -> File = {
        File(MainApp.h().getFilesDir(), "last_read_thumbnail.png")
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
    suspend fun addRecyclebin(fileItems: MutableList<RecycleBinItem>) {
        appDataBase.recycleBinDao.saveFilesArray(*fileItems.toTypedArray())
    }

    @JvmStatic
    suspend fun deleteRecyclebin(fileItems: MutableList<RecycleBinItem>) {
        appDataBase.recycleBinDao.deleteAll(fileItems)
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
            // Caps the saved page at the page count, so a stale lastReadPage beyond a shortened
            // document is clamped; e.g. lastReadPage 120 with pageCount 80 reports 80.
            callback(min(fileItem.lastReadPage, fileItem.pageCount))
        }
    }

    // Clears the added-recently entries once they are unread and old enough.
    @JvmStatic
    suspend fun resetAddedRecentlyIfNeed(addedFiles: AddedFiles?): Boolean {
        if (addedFiles == null) return false

        // Both conditions must hold: a positive notifyCount keeps the entries regardless of age,
        // and timestamp is compared in epoch milliseconds.
        val isExpired = (
            addedFiles.notifyCount <= 0
                && System.currentTimeMillis() - addedFiles.timestamp >= recentAddClearIntervalMillis
            )

        if (isExpired) {
            val dao = appDataBase.addedRecentlyDao
            // An all-type record wipes every added-recently row; otherwise only rows of this
            // record's type are removed.
            if (addedFiles.isAllType) dao.deleteAll() else dao.deleteByType(addedFiles.type)
        }

        // Returns true only when rows were deleted; a null record always yields false.
        return isExpired
    }

    @JvmStatic
    suspend fun runWithFallback(scope: CoroutineScope, primary: suspend CoroutineScope.() -> Unit, fallback: suspend CoroutineScope.() -> Unit) {
        // Any Exception from primary runs fallback on the same scope; an exception thrown by
        // fallback itself propagates to the caller.
        try {
            primary(scope)
        } catch (e: Exception) {
            e.printStackTrace()
            fallback(scope)
        }
    }

    @JvmStatic
    fun updateRecentDocument(recentDocument: RecentDocument) {
        ReceivePrefs.setRecentDocument(MainApp.h(), recentDocument)
    }
}
