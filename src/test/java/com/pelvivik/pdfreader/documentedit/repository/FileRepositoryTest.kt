/*
 * Tests the FileRepository singleton under Robolectric. One test builds a storage tree with many
 * extensions and lets a foreground start trigger a scan. It then checks each category list and the
 * database, and counts listener calls across add, delete and rename. The other test follows an rtf
 * file through add, rename and delete with no scan at all. Both tests set FileRepository.instance
 * to null before getInstance, so neither sees lists left over from an earlier test.
 */
package com.pelvivik.pdfreader.documentedit.repository

import app.ads3.AdsTestSupport
import android.Manifest
import android.app.Activity
import android.os.Looper
import app.prefs.FileUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.repository.db.storageFile
import com.pelvivik.pdfreader.documentedit.repository.db.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FileRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun scanSortsFilesByTypeAndListenersHearAddDeleteAndRename() {
        // storageFile creates a.pdf, and its parent folder becomes the root for every other file
        // in this test.
        val pdf = storageFile("a.pdf")
        val dir = pdf.parentFile!!
        val word = File(dir, "b.docx").apply { writeText("x") }
        // c.xlsx lives in a subfolder, so finding it in excelFiles shows that the scan descends
        // into subdirectories.
        val sheet = File(File(dir, "sub").apply { mkdirs() }, "c.xlsx").apply { writeText("x") }
        val slides = File(dir, "d.pptx").apply { writeText("x") }
        val text = File(dir, "e.txt").apply { writeText("x") }
        val zip = File(dir, "f.zip").apply { writeText("x") }
        val picture = File(dir, "g.png").apply { writeText("x") }
        // The upper-case extension is checked against pdfFiles below, which shows that type
        // matching ignores case.
        val upperCase = File(dir, "SCAN.PDF").apply { writeText("x") }
        // This file sits in the converts directory rather than the scanned folder, and is expected
        // in convertedFiles.
        val converted = File(FileUtils.getConvertsDir(app).apply { mkdirs() }, "i.pdf").apply { writeText("x") }

        // The app scans when it comes to the foreground and may read the storage. Android starts
        // the process lifecycle through lifecycle-process's provider; Robolectric installs none.
        AdsTestSupport.startProcessLifecycle()
        // The external dir and the storage permission must be in place before getInstance and the
        // activity start, or the scan would find nothing to read.
        ShadowEnvironment.addExternalDir("storage")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        FileRepository.instance = null
        val repository = FileRepository.getInstance()
        var changes = 0
        // The listener only counts notifications. The expected totals are 1 after the scan, 2
        // after the add, 3 after the delete and 4 after the rename.
        repository.addListener { changes++ }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("scan") { changes == 1 }

        // allFileOffice gathers the document types found, while the png falls outside every list
        // checked here.
        assertTrue(repository.allFileOffice.containsAll(listOf(pdf, word, sheet, slides, text, zip)))
        assertFalse(picture in repository.allFileOffice)
        assertTrue(pdf in repository.pdfFiles && word in repository.wordFiles && sheet in repository.excelFiles)
        assertTrue(upperCase in repository.pdfFiles)
        assertTrue(slides in repository.powerPointFiles && text in repository.listTxtFile && zip in repository.zipFiles)
        assertFalse(word in repository.pdfFiles)
        assertTrue(converted in repository.convertedFiles)
        // The scanned files reach the database.
        waitFor("files stored") {
            // addBookmark sits inside the poll, so it is retried on each pass until the bookmark
            // flow reports an entry.
            StorageRepository.addBookmark(app, pdf)
            runBlocking { StorageRepository.getBookmarkFlow().first() }.isNotEmpty()
        }

        val added = File(dir, "h.pdf").apply { writeText("x") }
        repository.addFile(added)
        waitFor("add heard") { changes == 2 }
        // The new file is expected at index 0, so addFile puts it at the front of pdfFiles.
        assertEquals(added, repository.pdfFiles[0])

        repository.deleteFile(word, true)
        waitFor("delete heard") { changes == 3 }
        assertFalse(word in repository.wordFiles || word in repository.allFileOffice)
        // A file deleted from the Converted files tab leaves that list too.
        repository.deleteFile(converted, false)
        assertFalse(converted in repository.convertedFiles)

        val renamed = File(dir, "renamed.pdf")
        // The file is renamed on disk first, and only then is the repository told the old and new
        // File.
        assertTrue(pdf.renameTo(renamed))
        repository.renameFile(pdf, renamed, true)
        waitFor("rename heard") { changes == 4 }
        assertTrue(renamed in repository.pdfFiles && pdf !in repository.pdfFiles)
        // The bookmark follows the file to its new name.
        assertTrue(StorageRepository.isBookmarked(renamed.absolutePath))
        // The process lifecycle is shared by later tests: leave it stopped.
        screen.pause().stop().destroy()
        // ProcessLifecycleOwner dispatches its stop only after a delay once the last activity
        // stops. The main looper is therefore advanced by a second before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
    }

    @Test
    fun rtfFilesJoinFollowAndLeaveTheirList() {
        // No activity is started here, so no scan runs, and rtfFiles holds only what addFile put
        // into it.
        FileRepository.instance = null
        val repository = FileRepository.getInstance()
        val rtf = storageFile("letter.rtf")
        repository.addFile(rtf)
        assertEquals(listOf(rtf), repository.rtfFiles)

        val renamed = File(rtf.parentFile, "memo.rtf")
        assertTrue(rtf.renameTo(renamed))
        repository.renameFile(rtf, renamed, false)
        // After the rename the list holds only the new File, with no copy of the old one.
        assertEquals(listOf(renamed), repository.rtfFiles)

        repository.deleteFile(renamed, false)
        // Deleting the only rtf leaves the list empty rather than null.
        assertTrue(repository.rtfFiles.isEmpty())
    }
}
