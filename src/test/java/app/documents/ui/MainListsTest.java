/*
 * Checks the main screen's file lists against files written to the emulated storage with chosen
 * sizes and modification times: the category tabs, the recent and bookmark tabs, search, sorting,
 * and multi-select delete and share. Each test writes its files, starts the main screen through
 * MainScreenTest and then waits with settle, since scans and list updates finish asynchronously.
 * The default order is newest first, so modification times are spaced one second apart to fix the
 * expected order. sortBy drives the sort dialog, and the later tests chain it with search and
 * reloads.
 */
package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.document.model.FileCategory;

/** The main screen's lists on files written to the emulated storage. */
@RunWith(RobolectricTestRunner.class)
public class MainListsTest extends MainScreenTest {

    @Test
    public void eachCategoryTabListsItsTypeAndANewFileAppearsAfterTheScan() throws Exception {
        long now = System.currentTimeMillis();
        String[] names = {"a.pdf", "b.docx", "c.xlsx", "d.pptx", "e.txt", "f.rtf", "g.zip", "h.rar"};
        FileCategory[] types = {FileCategory.PDF, FileCategory.WORD, FileCategory.EXCEL, FileCategory.PPT,
                FileCategory.TXT, FileCategory.RTF, FileCategory.ZIP, FileCategory.RAR};
        // Times fall by one second per file, so newest first matches the array's own order: a.pdf
        // is newest, h.rar oldest.
        for (int i = 0; i < names.length; i++) write(dir, names[i], 10, now - i * 1000L);
        // A Markdown file belongs to no tab, so the All tab still counts only the eight names.
        write(dir, "notes.md", 10, now);

        FileListFragment list = startMain();
        settle(() -> shown(page(list, FileCategory.ALL)).size() == names.length);
        assertEquals(Arrays.asList(names), shown(page(list, FileCategory.ALL)));
        for (int i = 0; i < types.length; i++) {
            showTab(list, types[i]);
            // Each tab shows exactly the one file of its type.
            assertEquals(List.of(names[i]), shown(page(list, types[i])));
        }

        showTab(list, FileCategory.PDF);
        write(dir, "new.pdf", 10, now + 1000);
        Thread.sleep(300); // the repository drops a scan asked for within 300 ms of the last
        // reload rescans the storage; the new file is a second newer than a.pdf, so it goes first.
        FileRepository.getInstance().reload();
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 2);
        assertEquals(List.of("new.pdf", "a.pdf"), shown(page(list, FileCategory.PDF)));
    }

    @Test
    public void recentTabListsOpenedFilesNewestFirstAndBookmarkTabTheBookmarked() throws Exception {
        long now = System.currentTimeMillis();
        File first = write(dir, "first.pdf", 10, now - 3000);
        File second = write(dir, "second.docx", 10, now - 2000);
        write(dir, "never.txt", 10, now - 1000);
        startMain();
        // Waits for the first scan of all three files before anything is opened or bookmarked.
        settle(() -> StorageRepository.INSTANCE.isBookmarked(first.getAbsolutePath()) == false
                && FileRepository.getInstance().allFileOffice.size() == 3);
        // The viewer saves the last read page of each file it closes; the second is read later.
        activity.bottomNavigation.setSelectedItemId(R.id.menuRecent);
        // Saving a last-read entry is what puts a file on the recent tab.
        StorageRepository.saveLastRead(first.getAbsolutePath(), 1, 3, null);
        settle(() -> current() instanceof RecentFragment
                && List.of("first.pdf").equals(shownItems(current(), R.id.rcv_fragment_recent_list)));
        StorageRepository.saveLastRead(second.getAbsolutePath(), 2, 3, null);
        StorageRepository.addBookmark(activity, first);
        // The entry saved later comes first, so second.docx now leads.
        settle(() -> List.of("second.docx", "first.pdf").equals(shownItems(current(), R.id.rcv_fragment_recent_list)));

        activity.bottomNavigation.setSelectedItemId(R.id.menuBookmark);
        settle(() -> current() instanceof BookmarkFragment && shownItems(current(), R.id.rcv_fragment_bookmark_list).size() == 1);
        // Only the bookmarked file is listed, though both files have recent entries.
        assertEquals(List.of("first.pdf"), shownItems(current(), R.id.rcv_fragment_bookmark_list));
    }

    @Test
    public void searchFiltersTheVisibleListByNameAndAnEmptyQueryRestoresIt() throws Exception {
        long now = System.currentTimeMillis();
        write(dir, "Invoice March.pdf", 10, now - 1000);
        write(dir, "report.pdf", 10, now - 2000);
        write(dir, "invoice.docx", 10, now - 3000);
        FileListFragment list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 2);

        list.toolbar.getMenu().performIdentifierAction(R.id.menuSearch, 0);
        EditText field = list.searchView.findViewById(R.id.edt_search);
        // Matching ignores case: invoice finds Invoice March.pdf, while report.pdf drops out.
        field.setText("invoice");
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 1);
        assertEquals(List.of("Invoice March.pdf"), shown(page(list, FileCategory.PDF)));

        field.setText("");
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 2);
        // An empty query brings back the full tab in its newest-first order.
        assertEquals(List.of("Invoice March.pdf", "report.pdf"), shown(page(list, FileCategory.PDF)));
    }

    /**
     * Chooses a sort field and a direction as radio buttons in the sort dialog, then confirms; the
     * dialog must close on confirm.
     */
    void sortBy(FileListFragment list, int field, int direction) throws Exception {
        list.toolbar.getMenu().performIdentifierAction(R.id.menuSort, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(field).performClick();
        dialog.findViewById(direction).performClick();
        dialog.findViewById(R.id.btn_continue).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortsByNameDateAndSizeBothWays() throws Exception {
        long now = System.currentTimeMillis();
        write(dir, "b.pdf", 10, now - 3000);
        write(dir, "c.pdf", 30, now - 2000);
        write(dir, "a.pdf", 20, now - 1000);
        FileListFragment list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 3);
        // Sizes b 10, c 30, a 20 and times from b oldest to a newest give a distinct order for
        // each field, so every sort is visible; the default is newest first.
        assertEquals(List.of("a.pdf", "c.pdf", "b.pdf"), shown(page(list, FileCategory.PDF)));

        int[][] orders = {{R.id.rdName, R.id.rdAsc}, {R.id.rdName, R.id.rdDesc}, {R.id.rdTime, R.id.rdAsc},
                {R.id.rdTime, R.id.rdDesc}, {R.id.rdSize, R.id.rdAsc}, {R.id.rdSize, R.id.rdDesc}};
        // Expected orders as List.toString text. Name ascending: a, b, c. Time ascending, oldest
        // first: b, c, a. Size ascending 10, 20, 30: b, a, c. Each descending order is the
        // reverse.
        String[] expected = {"[a.pdf, b.pdf, c.pdf]", "[c.pdf, b.pdf, a.pdf]", "[b.pdf, c.pdf, a.pdf]",
                "[a.pdf, c.pdf, b.pdf]", "[b.pdf, a.pdf, c.pdf]", "[c.pdf, a.pdf, b.pdf]"};
        for (int i = 0; i < orders.length; i++) {
            sortBy(list, orders[i][0], orders[i][1]);
            // Copied into a final local so the lambda can use it.
            final String want = expected[i];
            settle(() -> shown(page(list, FileCategory.PDF)).toString().equals(want));
        }
    }

    @Test
    public void theChosenSortOutlivesASearchItsClearingAndAReload() throws Exception {
        long now = System.currentTimeMillis();
        write(dir, "xa.pdf", 30, now - 1000);
        write(dir, "ya.pdf", 10, now - 2000);
        write(dir, "z.pdf", 20, now - 3000);
        FileListFragment list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 3);
        sortBy(list, R.id.rdSize, R.id.rdAsc);
        // Size ascending: ya 10, z 20, xa 30.
        settle(() -> shown(page(list, FileCategory.PDF)).equals(List.of("ya.pdf", "z.pdf", "xa.pdf")));

        list.toolbar.getMenu().performIdentifierAction(R.id.menuSearch, 0);
        EditText field = list.searchView.findViewById(R.id.edt_search);
        field.setText("a");
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 2);
        // The query a matches ya.pdf and xa.pdf, and the size order holds for the filtered list.
        assertEquals(List.of("ya.pdf", "xa.pdf"), shown(page(list, FileCategory.PDF)));
        field.setText("");
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 3);
        assertEquals(List.of("ya.pdf", "z.pdf", "xa.pdf"), shown(page(list, FileCategory.PDF)));

        write(dir, "w.pdf", 40, now);
        Thread.sleep(300); // the repository drops a scan asked for within 300 ms of the last
        FileRepository.getInstance().reload();
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 4);
        // w.pdf is the newest file but also the largest, so its ending last shows the chosen size
        // sort survived the reload instead of the default newest-first order.
        assertEquals(List.of("ya.pdf", "z.pdf", "xa.pdf", "w.pdf"), shown(page(list, FileCategory.PDF)));
    }

    @Test
    public void selectedFilesAreDeletedToTheRecycleBinOrShared() throws Exception {
        long now = System.currentTimeMillis();
        File a = write(dir, "a.pdf", 10, now - 1000);
        File b = write(dir, "b.pdf", 10, now - 2000);
        File c = write(dir, "c.pdf", 10, now - 3000);
        FileListFragment list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 3);
        RecyclerView recycler = page(list, FileCategory.PDF).recyclerView;

        list.toolbar.getMenu().performIdentifierAction(R.id.menuCheck, 0);
        settle(() -> list.selectionMode);
        // Rows 0 and 1 are a.pdf and b.pdf, the two newest.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, list.selectedFiles.size());

        list.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped intent sends both files at once as content URIs
        // from the app's own provider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) assertEquals("com.pelvivik.pdfreader.documenteditor.provider", uri.getAuthority());

        list.deleteButton.performClick();
        // Deletion waits for the confirm button in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        settle(() -> !a.exists() && !b.exists() && shown(page(list, FileCategory.PDF)).equals(List.of("c.pdf")));
        assertTrue(c.exists());
        // The deleted files leave the selection, and the toolbar says so.
        assertEquals(activity.getString(R.string.text_format_selection, 0), list.toolbar.getTitle().toString());
        assertFalse(list.shareButton.isEnabled());
        // Deleted files are moved into the recycle bin directory, one entry per file.
        File[] binned = RecycleBinRepository.INSTANCE.getRecycleBinDir(activity).listFiles();
        assertEquals(2, binned.length);
    }
}
