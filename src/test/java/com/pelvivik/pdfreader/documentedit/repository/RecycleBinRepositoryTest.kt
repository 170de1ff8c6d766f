/*
 * Tests RecycleBinRepository through the first value of its items flow: moving files in, restoring
 * them, deleting them for good, expiry and a blocked restore. The move, restore and delete calls
 * are asynchronous and return at once. Each step therefore polls bin() through waitFor until the
 * flow shows the expected state. Toasts confirm the results that leave no row behind. The @Before
 * method clears FileRepository.instance so each test starts with a new repository.
 */
package com.pelvivik.pdfreader.documentedit.repository

import app.document.model.FileItem2
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.repository.db.storageFile
import com.pelvivik.pdfreader.documentedit.repository.db.waitFor
import com.pelvivik.pdfreader.documenteditor.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RecycleBinRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes one snapshot of the current rows. Each poll calls it again to see new state.
     */
    private fun bin() = runBlocking { RecycleBinRepository.getItemsFlow().first() }

    @Before
    fun freshRepository() {
        FileRepository.instance = null
    }

    @Test
    fun fileMovesInIsRestoredAndIsDeletedForever() {
        val file = storageFile("notes.pdf", "content")
        StorageRepository.addedFile(file)

        RecycleBinRepository.moveToRecycleBinAsync(app, listOf(file))
        waitFor("moved in") { bin().isNotEmpty() }
        val item = bin().single()
        assertFalse(file.exists())
        // The item remembers where the file came from, and its copy sits directly inside
        // getRecycleBinDir.
        assertEquals(file.absolutePath, item.originalPath)
        assertEquals(RecycleBinRepository.getRecycleBinDir(app), File(item.recyclePath).parentFile)
        // Right after deletion the full 90 days remain.
        assertEquals(90, RecycleBinRepository.getRemainingDays(item))
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_delete_success) }

        RecycleBinRepository.restoreItemsAsync(app, listOf(item))
        waitFor("restored") { bin().isEmpty() }
        // The restored file keeps the content it had before it was binned, and the copy in the bin
        // is removed.
        assertEquals("content", file.readText())
        assertFalse(File(item.recyclePath).exists())

        // The same path can go into the bin a second time after a restore.
        RecycleBinRepository.moveToRecycleBinAsync(app, listOf(file))
        waitFor("moved in again") { bin().isNotEmpty() }
        val again = bin().single()
        RecycleBinRepository.deleteForeverAsync(listOf(again))
        waitFor("deleted forever") { bin().isEmpty() }
        assertFalse(File(again.recyclePath).exists())
        // Deleting forever removes the bin copy and does not bring the original back.
        assertFalse(file.exists())
    }

    @Test
    fun filesBinnedTogetherKeepTheirOwnContent() {
        // Each file has its own content, so a swap between recycle copies shows up at restore.
        val files = (1..10).map { storageFile("part$it.txt", "content $it") }
        // A listed file that is already gone fails alone; the rest of the batch still moves in.
        val gone = storageFile("gone.txt").apply { delete() }

        // The missing file sits in the middle of the list. That shows files after a failure are
        // still moved.
        RecycleBinRepository.moveToRecycleBinAsync(app, files.take(5) + gone + files.drop(5))
        waitFor("moved in") { bin().size == 10 }
        // Ten different recycle paths mean no two files in the same batch overwrote each other's
        // copy.
        assertEquals(10, bin().map { it.recyclePath }.toSet().size)
        RecycleBinRepository.restoreItemsAsync(app, bin())
        waitFor("restored") { bin().isEmpty() }
        // File i must hold "content i", so each restored file got its own copy back.
        files.forEachIndexed { i, file -> assertEquals("content ${i + 1}", file.readText()) }
    }

    @Test
    fun entriesExpireAfter90Days() {
        val dir = RecycleBinRepository.getRecycleBinDir(app)
        val old = File(dir, "old.pdf").apply { writeText("old") }
        val young = File(dir, "young.pdf").apply { writeText("young") }
        val now = System.currentTimeMillis()
        val day = TimeUnit.DAYS.toMillis(1)
        // The rows are written directly into the database. old was deleted exactly 90 days ago and
        // young 89.5 days ago.
        StorageRepository.insertItems(listOf(
            FileItem2("/gone/old.pdf", old.path, now - 90 * day, false),
            FileItem2("/gone/young.pdf", young.path, now - 89 * day - day / 2, false)))

        // The expired entry is already missing from the flow, before any cleanup has finished.
        assertEquals(listOf("/gone/young.pdf"), bin().map { it.originalPath })
        // young has 0.5 days left and is reported as 1, so remaining days round up.
        assertEquals(1, RecycleBinRepository.getRemainingDays(bin().single()))
        // Cleanup runs in the background. The row count drops to 1, and then the old bin copy is
        // gone while young's stays.
        waitFor("expired row dropped") { runBlocking { StorageRepository.getRecentFilesFlow().first() }.size == 1 }
        assertFalse(old.exists())
        assertTrue(young.exists())
    }

    @Test
    fun restoreNeverOverwritesAFileInTheWay() {
        val file = storageFile("plan.pdf", "old plan")
        RecycleBinRepository.moveToRecycleBinAsync(app, listOf(file))
        waitFor("moved in") { bin().isNotEmpty() }
        // A new file now takes the original path before the restore is tried.
        file.writeText("new plan")

        RecycleBinRepository.restoreItemsAsync(app, bin())
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_restore_failed_file_exists) }
        assertEquals("new plan", file.readText())
        // The failed restore leaves the file untouched and the entry still in the bin.
        assertEquals(1, bin().size)
    }
}
