/*
 * Builds a version 2 database with plain SQLite and fills the old shared preferences. It then
 * checks that StorageRepository.init carries everything over. Saved pages must survive the
 * upgrade. Bookmarks, the recent list and recycle-bin entries are read from the preferences into
 * the database, and the preferences are emptied afterwards. The database file and the preferences
 * must both exist before init runs. That is why the old database is deleted and rebuilt first.
 */
package com.pelvivik.pdfreader.documentedit.repository.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseUpgradeTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads a page through the callback API. The result starts at -1, and polling goes on until a
     * page of 0 or more comes back.
     */
    private fun lastReadPage(file: File): Int {
        var page = -1
        StorageRepository.getLastReadPage(file.absolutePath) { page = it }
        waitFor("page of ${file.name}") { page >= 0 }
        return page
    }

    @Test
    fun version2DatabaseKeepsItsRowsAndTakesInTheOldPreferences() {
        val read = storageFile("read.pdf")
        val other = File(read.parentFile, "other.pdf").apply { writeText("x") }
        val favourite = File(read.parentFile, "favourite.docx").apply { writeText("x") }
        // The imported bin entry points to a file that really exists in the recycle bin folder.
        val recycled = File(RecycleBinRepository.getRecycleBinDir(app), "1700000000000.pdf").apply { writeText("x") }
        // One day ago (86,400,000 ms), well inside the 90-day limit, so the imported entry does
        // not expire.
        val deletedAt = System.currentTimeMillis() - 86_400_000L

        // The version 2 database: pages saved per file, and the old added_recently table.
        app.deleteDatabase("office_document.db")
        // Plain SQLite gives exactly the old schema, without Room creating the current tables.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("office_document.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `files` (`filePath` TEXT NOT NULL, `page` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`filePath`))")
            db.execSQL("CREATE TABLE `added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, PRIMARY KEY(`type`))")
            // A room_master_table row like the one Room keeps, so the file looks like an existing
            // Room database.
            db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version-2')")
            // Pages 3 and 2 are the values lastReadPage must return after the upgrade.
            db.execSQL("INSERT INTO files (filePath, page, pageCount) VALUES (?, 3, 9)", arrayOf(read.absolutePath))
            db.execSQL("INSERT INTO files (filePath, page, pageCount) VALUES (?, 2, 5)", arrayOf(other.absolutePath))
            db.execSQL("INSERT INTO added_recently (type, notifyCount) VALUES ('pdf', 2)")
            // The version number 2 is what makes opening the database run the upgrade from version
            // 2.
            db.version = 2
        }
        // The preferences version 2 kept bookmarks, recent files and the recycle bin in.
        app.getSharedPreferences("docreader", Context.MODE_PRIVATE).edit()
            .putString("bookmark", """["${read.absolutePath}","${favourite.absolutePath}"]""")
            .putString("last_open", """["${read.absolutePath}","${other.absolutePath}"]""")
            .commit()
        app.getSharedPreferences("recycleBind", Context.MODE_PRIVATE).edit()
            .putString("PREF_RECYCLE_BIN", """[{"originalPath":"/old/bin.pdf","recyclePath":"${recycled.absolutePath}","deletedTime":$deletedAt,"isBookmark":true}]""")
            .commit()

        // init runs the upgrade and the import from the preferences.
        StorageRepository.init(app)

        assertEquals(3, lastReadPage(read))
        assertEquals(2, lastReadPage(other))
        val bookmarks = runBlocking { StorageRepository.getBookmarkFlow().first() }
        assertEquals(setOf(read.absolutePath, favourite.absolutePath), bookmarks.map { it.path }.toSet())
        val recent = runBlocking { StorageRepository.getOpenRecentlyFlow().first() }
        assertEquals(listOf(read.absolutePath, other.absolutePath), recent.map { it.path })
        val bin = runBlocking { RecycleBinRepository.getItemsFlow().first() }.single()
        assertEquals("/old/bin.pdf", bin.originalPath)
        assertEquals(recycled.absolutePath, bin.recyclePath)
        // The deletion time is kept to the millisecond, so the remaining days are counted from the
        // real date.
        assertEquals(deletedAt, bin.deletedTime)
        // The old preferences are cleared once imported.
        waitFor("old preferences cleared") {
            app.getSharedPreferences("docreader", Context.MODE_PRIVATE).all.isEmpty() &&
                app.getSharedPreferences("recycleBind", Context.MODE_PRIVATE).all.isEmpty()
        }
    }
}
