/*
 * Drives the app's file screens end to end under Robolectric. Covered are the per-category list
 * opened from the main screen, the recently-added list and the main screen's strip, the recycle
 * bin, and the category list in selection mode. Each test fills storage through storageFile with
 * FileRepository.addFile or reload. Later screens are started from intents captured with
 * nextStartedActivity, and the tests act through row menus and the dialogs that follow. Results
 * are awaited with waitFor in three places: the RecyclerView rows, the flows of StorageRepository
 * and RecycleBinRepository, and the files on disk. The @Before method resets shared state, because
 * the repository singleton and the storage root outlive a single test.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SettingsHolder
import app.document.model.FileCategory
import app.document.model.FileItem2
import app.documents.ui.FileListItemFragment
import app.prefs.FileUtils
import app.ui.SearchViewHelper
import com.pelvivik.pdfreader.documentedit.repository.FileRepository
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documentedit.repository.db.storageFile
import com.pelvivik.pdfreader.documentedit.repository.db.waitFor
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshApp() {
        SettingsHolder.appContext = app
        ShadowEnvironment.addExternalDir("sdcard")
        FileRepository.instance = null
        // The app keeps the first test's storage root: files of earlier tests are cleared from it.
        FileUtils.storageRoot.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * A RecyclerView outside a window binds no rows. An exact 1080 by 4000 measure and layout
     * makes it bind the rows that fit in that height. Rows without the title view are skipped, and
     * rows that would fall below 4000 pixels are never seen.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.txv_item_item_file__title)?.text?.toString()
        }
    }

    /** Typing pauses long enough for the search field to report. */
    private fun type(field: EditText, text: String) {
        field.setText(text)
        // The main looper is advanced by exactly SEARCH_DELAY_MS, so the debounced search runs
        // before the test checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchViewHelper.SEARCH_DELAY_MS))
    }

    /**
     * Each tap in a chain opens a new dialog, first the row sheet and then the confirmation, and
     * this always reads the newest one shown.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The row of the list showing the file of that name. */
    private fun row(list: RecyclerView, name: String): View {
        // titles is called only for its layout pass, so the children are bound before they are
        // searched. first throws NoSuchElementException when no row shows that name.
        titles(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txv_item_item_file__title)?.text == name }
    }

    @Test
    fun categoryListShowsOneTypeAndItsRowActionsWork() {
        val pdf = storageFile("report.pdf")
        val other = File(pdf.parentFile, "summary.pdf").apply { writeText("y") }
        storageFile("letter.docx")
        // reload starts the scan, and the wait needs both isLoaded and report.pdf in pdfFiles
        // before the main screen opens.
        FileRepository.getInstance().reload() // as when the app comes to the foreground
        waitFor("scan") { FileRepository.getInstance().isLoaded && FileRepository.getInstance().pdfFiles.contains(pdf) }

        // The main screen's Home, tapped again on the PDF tab, opens that category on its own.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentById(R.id.main_container) as app.documents.ui.FileListFragment
        // The tab is switched without animation, and the wait lasts until the current page's
        // fileType is actually PDF.
        home.viewPager.setCurrentItem(home.adapter.getPositionOf(FileCategory.PDF), false)
        waitFor("pdf tab") { home.adapter.getFragmentAt(home.viewPager.currentItem)?.fileType == FileCategory.PDF }
        // Selecting Home while already on Home with the PDF tab showing starts FileListActivity.
        // Its intent is taken from the main screen's started activities.
        main.bottomNavigation.selectedItemId = R.id.menuHome
        val screen = Robolectric.buildActivity(FileListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = screen.fileListFragment!!
        waitFor("pdf page") { fragment.adapter.getFragmentAt(fragment.viewPager.currentItem)?.recyclerView?.adapter != null }
        val page = fragment.adapter.getFragmentAt(fragment.viewPager.currentItem)
        assertEquals(FileCategory.PDF, page.fileType)
        // The comparison uses a set because row order isn't asserted. letter.docx must be absent,
        // since the page shows PDFs only.
        assertEquals(setOf("report.pdf", "summary.pdf"), titles(page.recyclerView).toSet())

        // Share from the row's sheet.
        row(page.recyclerView, "report.pdf").findViewById<View>(R.id.imv_item_item_file__more__choose).performClick()
        latestDialog().findViewById<View>(R.id.btn_share).performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share is wrapped in a chooser, and the ACTION_SEND intent sits inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        // Delete asks first, then moves the file to the recycle bin and off the list.
        row(page.recyclerView, "summary.pdf").findViewById<View>(R.id.imv_item_item_file__more__choose).performClick()
        latestDialog().findViewById<View>(R.id.btn_delete).performClick()
        // The delete button only opens a confirmation dialog, and btn_continue on that second
        // dialog carries out the move.
        latestDialog().findViewById<View>(R.id.btn_continue).performClick()
        // The bin entry keeps the file's original absolute path, which is what a later restore
        // needs.
        waitFor("in the bin") { runBlocking { RecycleBinRepository.getItemsFlow().first() }.any { it.originalPath == other.absolutePath } }
        assertFalse(other.exists())
        waitFor("off the list") { titles(page.recyclerView) == listOf("report.pdf") }

        // A tap opens the file in the viewer.
        row(page.recyclerView, "report.pdf").performClick()
        // peek waits for the intent without taking it off the queue; the next line then takes it.
        waitFor("viewer") { shadowOf(app).peekNextStartedActivity() != null }
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ViewEditorActivity::class.java.name, viewer.component!!.className)
        assertEquals(pdf.absolutePath, viewer.data!!.path)
    }

    @Test
    fun recentlyAddedListsTheNewFilesOfATypeResetsItsCounterAndDropsOrRenamesARow() {
        val repository = FileRepository.getInstance()
        // Both PDFs go through addFile, so the "pdf" counter reaches 2. memo.docx is counted under
        // "doc".
        val first = storageFile("first.pdf").also { repository.addFile(it) }
        storageFile("second.pdf").also { repository.addFile(it) }
        repository.addFile(storageFile("memo.docx"))
        assertEquals(2, runBlocking { StorageRepository.getAddedRecentlyFlow("pdf").first() }.count)

        val caller = Robolectric.setupActivity(Activity::class.java)
        ListAddedRecentlyActivity.start(caller, "pdf")
        val screen = Robolectric.buildActivity(ListAddedRecentlyActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("list") { titles(list).size == 2 }
        assertEquals(setOf("first.pdf", "second.pdf"), titles(list).toSet())
        // Opening the list resets only the pdf counter to 0. The doc counter below stays at 1.
        waitFor("pdf counter read") { runBlocking { StorageRepository.getAddedRecentlyFlow("pdf").first() }.count == 0 }
        assertEquals(1, runBlocking { StorageRepository.getAddedRecentlyFlow("doc").first() }.count)

        // Share from the row's sheet sends the file.
        row(list, "first.pdf").findViewById<View>(R.id.imv_item_item_file__more__choose).performClick()
        latestDialog().findViewById<View>(R.id.btn_share).performClick()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)

        row(list, "second.pdf").findViewById<View>(R.id.imv_item_item_file__more__choose).performClick()
        latestDialog().findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().findViewById<View>(R.id.btn_continue).performClick()
        waitFor("row gone") { titles(list) == listOf("first.pdf") }

        row(list, "first.pdf").findViewById<View>(R.id.imv_item_item_file__more__choose).performClick()
        latestDialog().findViewById<View>(R.id.btn_rename).performClick()
        // Only the bare name is typed, and the test expects the file on disk to become
        // renamed.pdf.
        latestDialog().findViewById<EditText>(R.id.edt).setText("renamed")
        latestDialog().findViewById<View>(R.id.btn_continue).performClick()
        waitFor("renamed") { File(first.parentFile, "renamed.pdf").exists() && titles(list) == listOf("renamed.pdf") }
    }

    @Test
    fun theMainScreensStripCountsTheNewFilesAndOpensThem() {
        val repository = FileRepository.getInstance()
        repository.addFile(storageFile("new.xlsx"))
        repository.addFile(storageFile("new.docx"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val strip = main.findViewById<TextView>(R.id.tv_added_recently)
        // One xlsx and one docx give "2 new files", so the strip sums the counters of all types.
        waitFor("strip") { strip.visibility == View.VISIBLE && strip.text.toString() == "2 new files" }

        strip.performClick()
        val opened = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(ListAddedRecentlyActivity::class.java, opened).setup().get()
        // The list opened from the strip shows both types at once.
        waitFor("list") { titles(screen.findViewById(R.id.recycler_view)).toSet() == setOf("new.xlsx", "new.docx") }
    }

    @Test
    fun recycleBinRestoresOneDeletesOneForeverSearchesAndDropsExpiredEntries() {
        // The second argument is the file's text, which is checked after the restore to prove the
        // content survived.
        val kept = storageFile("contract.pdf", "contract")
        val dropped = storageFile("draft.docx", "draft")
        RecycleBinRepository.moveToRecycleBinAsync(app, listOf(kept, dropped))
        waitFor("in the bin") { runBlocking { RecycleBinRepository.getItemsFlow().first() }.size == 2 }
        // An entry binned 90 days ago has expired.
        val old = File(RecycleBinRepository.getRecycleBinDir(app), "old.pdf").apply { writeText("old") }
        // A database row dated 90 days back points at a real file in the bin directory. Opening
        // the screen deletes that file and leaves the row out of the list.
        StorageRepository.insertItems(listOf(FileItem2("/gone/old.pdf", old.path, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90), false)))

        val caller = Robolectric.setupActivity(Activity::class.java)
        RecycleBinActivity.launch(caller)
        val screen = Robolectric.buildActivity(RecycleBinActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("list") { titles(list).size == 2 }
        assertEquals(setOf("contract.pdf", "draft.docx"), titles(list).toSet())
        assertFalse(old.exists())
        // A freshly binned entry shows the permanent-delete text formatted with 90, the same span
        // after which the older entry above was dropped.
        assertEquals(app.getString(R.string.text_format_delete_permanently, 90L),
            row(list, "draft.docx").findViewById<TextView>(R.id.txt_item_item_file___date).text.toString())

        // Search by name.
        screen.findViewById<View>(R.id.btnSearch).performClick()
        // The upper-case query "CONTR" matches contract.pdf, so the bin's search ignores case.
        type(screen.findViewById(R.id.edt_search), "CONTR")
        waitFor("search") { titles(list) == listOf("contract.pdf") }
        type(screen.findViewById(R.id.edt_search), "")
        waitFor("search cleared") { titles(list).size == 2 }

        // A tap asks, then restores the file where it was.
        row(list, "contract.pdf").performClick()
        latestDialog().findViewById<View>(R.id.btn_continue).performClick()
        // The file is back at its original path with its original text, and its row has left the
        // bin list.
        waitFor("restored") { kept.exists() && titles(list) == listOf("draft.docx") }
        assertEquals("contract", kept.readText())

        // Selection, then delete forever after asking.
        screen.findViewById<View>(R.id.btnDelete).performClick()
        row(list, "draft.docx").performClick()
        screen.findViewById<View>(R.id.btnContinue).performClick()
        latestDialog().findViewById<View>(R.id.btn_continue).performClick()
        waitFor("deleted forever") { runBlocking { RecycleBinRepository.getItemsFlow().first() }.isEmpty() }
        assertFalse(dropped.exists())
        // With the last entry deleted, the empty view is shown.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun whileARecentlyAddedListIsOpenNewFilesOfItsTypeShowThereWithoutBeingCounted() {
        val repository = FileRepository.getInstance()
        repository.addFile(storageFile("old.pdf"))
        val screen = Robolectric.buildActivity(ListAddedRecentlyActivity::class.java,
            Intent(app, ListAddedRecentlyActivity::class.java).putExtra("type", "pdf")).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.recycler_view)
        // Opening the list resets the pdf counter, so the wait below starts from 0.
        waitFor("list") { titles(list) == listOf("old.pdf") }

        repository.addFile(storageFile("arrived.pdf"))
        waitFor("shown") { titles(list).toSet() == setOf("old.pdf", "arrived.pdf") }
        // A file that arrives while the list is open shows up as a row, but the counter stays at
        // 0.
        assertEquals(0, runBlocking { StorageRepository.getAddedRecentlyFlow("pdf").first() }.count)

        screen.pause().stop().destroy()
        repository.addFile(storageFile("later.pdf"))
        // Once the screen is destroyed, a new PDF counts again, and the counter reads 1 right
        // after addFile, with no wait.
        assertEquals(1, runBlocking { StorageRepository.getAddedRecentlyFlow("pdf").first() }.count)
    }

    @Test
    fun recentlyAddedSearchesByNameAndDeletesTheSelectedFiles() {
        val repository = FileRepository.getInstance()
        listOf("alpha.pdf", "beta.pdf", "gamma.pdf").forEach { repository.addFile(storageFile(it)) }
        val screen = Robolectric.buildActivity(ListAddedRecentlyActivity::class.java,
            Intent(app, ListAddedRecentlyActivity::class.java).putExtra("type", "pdf")).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("list") { titles(list).size == 3 }

        screen.findViewById<View>(R.id.btnSearch).performClick()
        type(screen.findViewById(R.id.edt_search), "ALP")
        waitFor("found") { titles(list) == listOf("alpha.pdf") }
        type(screen.findViewById(R.id.edt_search), "")
        waitFor("erased") { titles(list).size == 3 }
        type(screen.findViewById(R.id.edt_search), "ALP")
        waitFor("found again") { titles(list) == listOf("alpha.pdf") }
        // Back with an active query clears the search instead of finishing the screen, so the full
        // list of three returns.
        screen.onBackPressed()
        waitFor("whole list") { titles(list).size == 3 }

        // btn_check enters selection mode, and the bottom actions bar appears at once.
        screen.findViewById<View>(R.id.btn_check).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bottomActions).visibility)
        row(list, "beta.pdf").performClick()
        row(list, "gamma.pdf").performClick()
        screen.findViewById<View>(R.id.btn_delete).performClick()
        latestDialog().findViewById<View>(R.id.btn_continue).performClick()
        waitFor("deleted") { titles(list) == listOf("alpha.pdf") }
        waitFor("binned") { runBlocking { RecycleBinRepository.getItemsFlow().first() }.size == 2 }
        // The delete also leaves selection mode, so the bar is hidden again.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bottomActions).visibility)
    }

    @Test
    fun categoryListOpenedForSelectionSelectsOnTap() {
        val pdf = storageFile("picked.pdf")
        FileRepository.getInstance().reload()
        waitFor("scan") { FileRepository.getInstance().isLoaded && FileRepository.getInstance().pdfFiles.contains(pdf) }
        val controller = Robolectric.buildActivity(FileListActivity::class.java,
            Intent(app, FileListActivity::class.java).putExtra("type", FileCategory.PDF).putExtra("isSelection", true)).setup()
        val screen = controller.get()
        val fragment = screen.fileListFragment!!
        waitFor("pdf page") { fragment.adapter.getFragmentAt(fragment.viewPager.currentItem)?.recyclerView?.adapter != null }
        val list = fragment.adapter.getFragmentAt(fragment.viewPager.currentItem).recyclerView
        assertEquals(View.VISIBLE, row(list, "picked.pdf").findViewById<View>(R.id.iv_check).visibility)
        assertEquals(View.VISIBLE, fragment.bottomActions.visibility)

        row(list, "picked.pdf").performClick()
        assertEquals(setOf(pdf), fragment.selectedFiles)
        assertEquals(app.getString(R.string.text_format_selection, 1), fragment.toolbar.title.toString())
        // A tap in selection mode only selects: the title shows the count of 1 and no viewer is
        // started.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // A closed screen no longer listens to the repository.
        controller.pause().stop().destroy()
        // The assertion checks the activity object itself, which is the listener registered with
        // the repository while the screen is open.
        assertFalse(screen in FileRepository.getInstance().listeners)
    }
}
