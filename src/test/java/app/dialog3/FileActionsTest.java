/*
 * Exercises the per-file sheet on the main screen's PDF tab over a single one-page PDF, using the
 * helpers inherited from MainScreenTest to write files, start the main screen and wait for
 * conditions. startOnOnePdf must run first: it writes the file, starts the screen and waits until
 * the file heads the list. After that, openSheet taps that first row's more icon and returns the
 * sheet. Printing goes through a shadow of Android's print manager that only records the job name.
 */
package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.document.model.FileCategory;
import app.documents.ui.FileListFragment;
import app.documents.ui.MainScreenTest;

/** The per-file "more" sheet on the main screen's list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileActionsTest.RecordingPrintManager.class)
public class FileActionsTest extends MainScreenTest {

    /** Records the jobs handed to Android's print manager. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static because the test never holds the shadow instance; the test clears it before
         * printing.
         */
        static String lastJob;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            lastJob = name;
            return null;
        }
    }

    File file;
    FileListFragment list;

    BottomMoreFileDialog openSheet() throws Exception {
        RecyclerView recycler = page(list, FileCategory.PDF).recyclerView;
        // The row is bound after layout, so its view holder is awaited before its more icon is
        // tapped.
        settle(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_item_item_file__more__choose).performClick();
        return (BottomMoreFileDialog) ShadowDialog.getLatestDialog();
    }

    void startOnOnePdf() throws Exception {
        // PDFBox needs its Android resource loader set up before a document is created or saved.
        PDFBoxResourceLoader.init(org.robolectric.RuntimeEnvironment.getApplication());
        file = new File(dir, "a.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).indexOf("a.pdf") == 0);
    }

    @Test
    public void renameRefusesAnEmptyOrTakenNameAndRenamesTheFile() throws Exception {
        // Written before startup so it exists when the name taken is tried.
        write(dir, "taken.pdf", 10, 0);
        startOnOnePdf();
        openSheet().findViewById(R.id.btn_rename).performClick();
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt);
        // The field holds the name without its extension, so a.pdf shows as a.
        assertEquals("a", name.getText().toString());

        name.setText("");
        rename.findViewById(R.id.btn_continue).performClick();
        assertEquals(activity.getString(R.string.text_file_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        name.setText("taken");
        rename.findViewById(R.id.btn_continue).performClick();
        // The extension is added back, so taken collides with the existing taken.pdf.
        assertEquals(activity.getString(R.string.text_file_name_is_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        name.setText("renamed");
        rename.findViewById(R.id.btn_continue).performClick();
        assertFalse(rename.isShowing());
        File renamed = new File(dir, "renamed.pdf");
        // The rename happens off the confirm click, so the file system is polled until the new
        // file exists and the old one is gone.
        settle(() -> renamed.exists() && !file.exists());
    }

    @Test
    public void sheetShowsDetailsTogglesTheBookmarkPinsAShortcutPrintsAndOpens() throws Exception {
        startOnOnePdf();
        BottomMoreFileDialog sheet = openSheet();

        sheet.findViewById(R.id.btn_detail).performClick();
        FileDetailsDialog details = (FileDetailsDialog) ShadowDialog.getLatestDialog();
        assertEquals("a.pdf", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(file.getAbsolutePath(), ((TextView) details.findViewById(R.id.tv_file_path)).getText().toString());
        details.dismiss();

        sheet.findViewById(R.id.imv_item_item_file__bookmark).performClick();
        // Bookmarking is saved in the background, so each tap is followed by a wait for the stored
        // state; two taps return it to unbookmarked.
        settle(() -> StorageRepository.isBookmarked(file.getAbsolutePath()));
        sheet.findViewById(R.id.imv_item_item_file__bookmark).performClick();
        settle(() -> !StorageRepository.isBookmarked(file.getAbsolutePath()));

        sheet.findViewById(R.id.btn_create_sc).performClick();
        // Creating a shortcut closes the sheet, so later actions reopen it through openSheet.
        assertFalse(sheet.isShowing());
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        settle(() -> shortcuts.getPinnedShortcuts().size() == 1);
        ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("a.pdf", shortcut.getShortLabel().toString());
        // The shortcut's intent carries the full path under the fileName extra.
        assertEquals(file.getAbsolutePath(), shortcut.getIntent().getStringExtra("fileName"));

        // Cleared first so a name left by an earlier print cannot satisfy the wait.
        RecordingPrintManager.lastJob = null;
        openSheet().findViewById(R.id.btn_print).performClick();
        settle(() -> RecordingPrintManager.lastJob != null);

        // Earlier activity starts are dropped so the next started one is the viewer.
        shadowOf(activity).clearNextStartedActivities();
        openSheet().findViewById(R.id.btn_open).performClick();
        // The first open asks to become the default viewer; "not now" opens the file all the same.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AskDefaultDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), open.getComponent().getClassName());
        // The viewer is given the file as the intent's data, whose path is the absolute file path.
        assertEquals(file.getAbsolutePath(), open.getData().getPath());
    }
}
