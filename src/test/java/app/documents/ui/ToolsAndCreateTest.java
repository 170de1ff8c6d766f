/*
 * Checks the main screen's launch points: the create dialog's four blank document types and every
 * tile on the Tools tab. Each one is verified by the intent or dialog its click produces, without
 * starting the target screen. Every click that starts an activity is read back through next, which
 * consumes the oldest recorded start. Each click must therefore be matched by exactly one read, in
 * the same order.
 */
package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvivik.pdfreader.documentedit.screens.activities.RecycleBinActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.ListSignActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dialog3.CreateFileDialog;
import app.dialog3.ScanModeDialog;
import devtools.PdfTool;
import devtools.ToolConfig;

/** The create button's blank documents and the tools tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndCreateTest extends MainScreenTest {

    /**
     * Returns and removes the oldest activity start recorded on the main activity, or null when
     * none is left.
     */
    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void createsABlankDocumentOfATypeFromItsTemplate() throws Exception {
        startMain();
        // buttons and templates are parallel arrays: button i must open ViewEditorActivity on
        // template file i, flagged IS_TEMPLATE.
        int[] buttons = {R.id.btn_pdf, R.id.btn_word, R.id.btn_excel, R.id.btn_ppt};
        String[] templates = {"blank.pdf", "document-blank.docx", "spreadsheet-blank.xlsx", "presentation-blank.pptx"};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog closes after each choice, so it is opened again for every type.
            activity.findViewById(R.id.btn_create_file).performClick();
            CreateFileDialog dialog = (CreateFileDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            Intent open = next();
            assertEquals(ViewEditorActivity.class.getName(), open.getComponent().getClassName());
            assertTrue(open.getBooleanExtra("IS_TEMPLATE", false));
            File blank = new File(open.getData().getPath());
            assertEquals(templates[i], blank.getName());
            // A non-empty file shows the template was actually written at that path, not only
            // named.
            assertTrue(blank.length() > 0);
        }
    }

    @Test
    public void eachToolTileStartsTheScreenItNames() throws Exception {
        startMain();
        activity.bottomNavigation.setSelectedItemId(R.id.menuTools);
        settle(() -> current() instanceof ToolsFragment && current().getView() != null);
        // tiles and tools are parallel arrays: tile i must start DevelopmentToolsActivity with a
        // ToolConfig extra "config" whose tool is tools[i].
        int[] tiles = {R.id.rll_convert_file, R.id.rll_merge_pdf, R.id.rll_split_pdf, R.id.rll_optimize,
                R.id.rll_protect, R.id.rll_unprotect, R.id.rll_watermark, R.id.rll_print, R.id.rll_sign_pdf};
        PdfTool[] tools = {PdfTool.CONVERT, PdfTool.MERGE, PdfTool.SPLIT, PdfTool.OPTIMIZE, PdfTool.PROTECT_PDF,
                PdfTool.UNPROTECT_PDF, PdfTool.WATERMARK, PdfTool.PRINT, PdfTool.SIGN};
        for (int i = 0; i < tiles.length; i++) {
            current().requireView().findViewById(tiles[i]).performClick();
            Intent intent = next();
            assertEquals(DevelopmentToolsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tools[i], ((ToolConfig) intent.getParcelableExtra("config")).getTools());
        }
        current().requireView().findViewById(R.id.rll_recycler_bin).performClick();
        assertEquals(RecycleBinActivity.class.getName(), next().getComponent().getClassName());
        current().requireView().findViewById(R.id.rll_my_sign).performClick();
        assertEquals(ListSignActivity.class.getName(), next().getComponent().getClassName());
        current().requireView().findViewById(R.id.rll_scan_file).performClick();
        // Scan opens a mode dialog on the spot instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScanModeDialog);
        current().requireView().findViewById(R.id.rll_file_manager).performClick();
        // The file manager tile starts an activity for result, which is recorded apart from plain
        // starts, and asks for any MIME type.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("*/*", pick.getType());
    }
}
