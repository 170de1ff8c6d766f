/*
 * Runs the file explorer activity through one scripted session under Robolectric. It writes three
 * small files of different sizes into the documents directory and opens the explorer. It then
 * enters the top folder and checks name and size sorting, a wildcard search and the dialog for the
 * missing guide. Last, it opens a file in the preview and, from the preview, in the editor. Where
 * the adapter or pager fills only after a call returns, the test polls with waitFor instead of
 * asserting at once.
 */
package com.artifex.sonui;

import static com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import com.artifex.solib.FileExtensionResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExplorerActivityTest {

    /**
     * Reads titles from the adapter rather than from row views, so no layout pass is needed. Each
     * item is cast to DocEntryTag, so an item of any other type fails the test with a
     * ClassCastException.
     */
    private static List<String> names(ExplorerActivity explorer) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < explorer.fileAdapter.getCount(); i++)
            names.add(((DocEntryTag) explorer.fileAdapter.getItem(i)).storage.getTitle());
        return names;
    }

    @Test
    public void listsAFolderSortsItAndOpensAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the explorer starts with
        // access to the documents directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = FileExtensionResolver.getDocumentsDir(app);
        // The sizes are 2, 4 and 1 bytes. Name order is a, b, c, while ascending size gives c(1),
        // b(2), a(4), so a size sort visibly changes the list.
        Files.write(new File(dir, "b.txt").toPath(), "bb".getBytes());
        Files.write(new File(dir, "a.docx").toPath(), "aaaa".getBytes());
        Files.write(new File(dir, "c.pdf").toPath(), "c".getBytes());

        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        waitFor(() -> explorer.fileAdapter.getCount() > 0);
        assertEquals("My Documents", names(explorer).get(0));
        ListView list = explorer.fileList;
        // Position 0 is the "My Documents" entry checked above; tapping it enters that folder.
        list.performItemClick(null, 0, 0);
        waitFor(() -> explorer.fileAdapter.getCount() == 3);
        assertEquals(Arrays.asList("a.docx", "b.txt", "c.pdf"), names(explorer));

        View bySize = explorer.findViewById(R.id.sort_size_button);
        bySize.performClick();
        // The first tap sorts by ascending size. The second tap reverses it to a(4), b(2), c(1),
        // which matches name order again.
        waitFor(() -> names(explorer).equals(Arrays.asList("c.pdf", "b.txt", "a.docx")));
        bySize.performClick();
        waitFor(() -> names(explorer).equals(Arrays.asList("a.docx", "b.txt", "c.pdf")));

        // A search with a wildcard keeps only the matching files.
        explorer.searchInput.setText("*.pdf");
        // This asserts right after setText without waiting, so the filter has to apply
        // synchronously to the text change.
        assertEquals(Arrays.asList("c.pdf"), names(explorer));
        explorer.searchInput.setText("");
        assertEquals(3, names(explorer).size());

        // The menu's guide that the assets lack is reported by name.
        explorer.onClickGettingStarted(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("getting-started.pdf"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A file opens in the preview; a tap on its page opens it in the editor.
        list.performItemClick(null, 0, 0);
        RecyclerView pager = explorer.previewPager;
        waitFor(() -> pager.getChildCount() == 1);
        pager.getChildAt(0).performClick();
        Intent open = shadowOf(explorer).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), open.getComponent().getClassName());
        // The captured intent is reused to build the editor, so the editor gets the same extras
        // and data the explorer sent.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, open).setup().get();
        waitFor(() -> editor.H.getPageCount() == 1);
    }
}
