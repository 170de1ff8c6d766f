/*
 * Holds the helpers that all repository tests use, and tests StorageRepository directly. waitFor
 * lets background work and main-looper callbacks finish under Robolectric's paused looper.
 * storageFile puts every file in a new folder. The tests cover bookmarks, the last-read page with
 * the recent document and its thumbnail, and the "added recently" counters. Those counters are
 * reset by reading, expire later, and rise when a new scan finds files. StorageRepository is one
 * object for the whole run, so each test uses new folders and absolute paths instead of relying on
 * a clean state.
 */
package com.pelvivik.pdfreader.documentedit.repository.db

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import app.document.model.FileCategory
import app.prefs.FileUtils
import app.prefs.ReceivePrefs
import com.pelvivik.pdfreader.documentedit.repository.FileRepository
import com.pelvivik.pdfreader.documentedit.screens.activities.ListAddedRecentlyActivity
import com.pelvivik.pdfreader.documenteditor.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Waits for background work, running the main looper meanwhile (the test runs on it). */
internal fun waitFor(what: String, condition: () -> Boolean) {
    // Each round moves the paused main looper on by 10 ms, then sleeps 10 ms in real time so
    // background threads can run. At most 1000 rounds give about 10 seconds of sleep.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // The condition is checked after the looper has run, so results posted to the main thread
        // are already delivered.
        if (condition()) return
        Thread.sleep(10)
    }
    // A last check after the loop still passes a condition that turned true late. Otherwise it
    // fails with the label.
    assertTrue("timed out waiting for $what", condition())
}

/** A new file in a fresh folder of the (Robolectric) external storage, which the app scans. */
internal fun storageFile(name: String, text: String = "x"): File {
    // System.nanoTime() gives each call its own folder name, so files from earlier calls and tests
    // never collide.
    val dir = File(FileUtils.storageRoot, "t" + System.nanoTime()).apply { mkdirs() }
    return File(dir, name).apply { writeText(text) }
}

@RunWith(RobolectricTestRunner::class)
class StorageRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshRepository() {
        FileRepository.instance = null
    }

    @Test
    fun bookmarkShowsInBookmarkFlowAndIsRemoved() {
        val file = storageFile("report.pdf")
        StorageRepository.addedFile(file)

        StorageRepository.addBookmark(app, file)
        waitFor("bookmark") { runBlocking { StorageRepository.getBookmarkFlow().first() }.any { it.path == file.absolutePath } }
        assertTrue(StorageRepository.isBookmarked(file.absolutePath))
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_added_bookmark) }

        StorageRepository.removeBookmark(app, file)
        waitFor("bookmark removed") { runBlocking { StorageRepository.getBookmarkFlow().first() }.isEmpty() }
        assertFalse(StorageRepository.isBookmarked(file.absolutePath))
    }

    @Test
    fun lastReadPageAndRecentDocumentAreSavedAndReadBack() {
        val file = storageFile("book.pdf")
        StorageRepository.addedFile(file)

        // The repository is one object for the whole test run; its thumbnail stays where the first
        // test's app had its files.
        StorageRepository.thumbnailFile.parentFile!!.mkdirs()
        // Saves page 4 of 10 with an 8×8 bitmap as the thumbnail.
        StorageRepository.saveLastRead(file.absolutePath, 4, 10, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        var page = -1
        waitFor("page saved") {
            // The page is asked for again on each poll, and the looper runs so the callback can
            // set it.
            StorageRepository.getLastReadPage(file.absolutePath) { page = it }
            shadowOf(Looper.getMainLooper()).idle()
            page == 4
        }
        val opened = runBlocking { StorageRepository.getOpenRecentlyFlow().first() }.single()
        assertEquals(file.absolutePath, opened.path)
        // The recent entry keeps the page count of 10 given to saveLastRead.
        assertEquals(10, opened.pageCount)
        waitFor("recent document") { StorageRepository.getRecentDocument2().path == file.absolutePath }
        // Page 4 of 10 counts as unfinished.
        assertTrue(ReceivePrefs.getRecentDocument(app).unfinished)
        waitFor("thumbnail") { StorageRepository.thumbnailFile.length() > 0 }

        // Reading to the end marks the document finished and drops the thumbnail.
        StorageRepository.saveLastRead(file.absolutePath, 10, 10, null)
        waitFor("finished") { !StorageRepository.getRecentDocument2().unfinished }
        waitFor("thumbnail dropped") { !StorageRepository.thumbnailFile.exists() }
    }

    @Test
    fun addedRecentlyCountsNewFilesResetsOnReadingAndExpires() {
        val repository = FileRepository.getInstance()
        repository.addFile(storageFile("a.pdf"))
        repository.addFile(storageFile("b.pdf"))
        // Two PDFs and one docx: the PDF counter is 2, the Word counter 1 and ALL 3.
        repository.addFile(storageFile("c.docx"))
        val all = runBlocking { StorageRepository.getAllAddedRecently().first() }
        assertEquals(2, all[FileCategory.PDF]!!.count)
        assertEquals(1, all[FileCategory.WORD]!!.count)
        assertEquals(3, all[FileCategory.ALL]!!.count)

        // Opening the "added recently" list of a type resets its counter but keeps its files.
        val screen = Robolectric.buildActivity(ListAddedRecentlyActivity::class.java,
            Intent(app, ListAddedRecentlyActivity::class.java).putExtra("type", "pdf")).setup()
        // Opening the list for "pdf" resets the counter to 0 in the background.
        waitFor("pdf read") { runBlocking { StorageRepository.getAddedRecentlyFlow("pdf").first() }.count == 0 }
        assertEquals(2, runBlocking { StorageRepository.getAddedRecentlyFilesFlow("pdf").first() }.size)
        // The docx was counted under the "doc" type, and that counter is not touched.
        assertEquals(1, runBlocking { StorageRepository.getAddedRecentlyFlow("doc").first() }.count)
        screen.destroy()

        // Once read longer ago than the clear interval (3 days by default) the entry goes; the
        // unread one stays. The read time is set back through a second handle on the database.
        val db = AppDataBase.buildDatabase(app)
        val pdf = runBlocking { db.addedRecentlyDao.getByType("pdf") }!!
        // 3 days and 1 minute ago, just past the default interval.
        val readLongAgo = System.currentTimeMillis() - Duration.ofDays(3).plusMinutes(1).toMillis()
        // Writes the pdf row back read, with count 0 and the old read time, keeping its fileCount
        // and timeTrackingMil.
        runBlocking { db.addedRecentlyDao.insertAll(arrayOf(pdf.copy("pdf", 0, pdf.fileCount, pdf.timeTrackingMil, readLongAgo))) }
        db.close()
        val later = runBlocking { StorageRepository.getAllAddedRecently().first() }
        // The expired PDF entry is gone, along with its file list, while the unread Word entry
        // stays.
        assertNull(later[FileCategory.PDF])
        assertEquals(1, later[FileCategory.WORD]!!.count)
        assertTrue(runBlocking { StorageRepository.getAddedRecentlyFilesFlow("pdf").first() }.isEmpty())
    }

    @Test
    fun everyNewFileLaterScansFindRaisesItsTypeCounter() {
        val known = storageFile("known.pdf")
        val first = File(known.parentFile, "first.pdf").apply { writeText("x") }
        val second = File(known.parentFile, "second.pdf").apply { writeText("x") }
        val db = AppDataBase.buildDatabase(app)
        fun pdfEntry() = runBlocking { StorageRepository.getAddedRecentlyFlow("pdf").first() }

        // The first scan only records what is there.
        StorageRepository.refreshLoadedFiles(listOf(known))
        waitFor("first scan") { runBlocking { db.fileDao.getByPath(known.absolutePath) } != null }
        assertEquals(0, pdfEntry().count)

        StorageRepository.refreshLoadedFiles(listOf(known, first))
        // Each later scan that finds one new PDF raises the entry's size by one, to 1 and then 2.
        // The count follows it to 2.
        waitFor("second scan") { pdfEntry().size == 1L }
        StorageRepository.refreshLoadedFiles(listOf(known, first, second))
        waitFor("third scan") { pdfEntry().size == 2L }
        assertEquals(2, pdfEntry().count)
        // The extra database handle is closed so it does not stay open after the test.
        db.close()
    }
}
