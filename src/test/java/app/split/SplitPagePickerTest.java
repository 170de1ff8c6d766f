/*
 * Checks the split tool's page picker on a three-page PDF. The test waits until the picker grid
 * holds all three page items, then fires the toolbar's check action twice. The first press must
 * choose pages 0 to 2 and enable Next. The second press must clear the choice and disable Next
 * again, so the action toggles between all and none.
 */
package app.split;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Arrays;
import java.util.HashSet;

import app.valritra.PdfPagesShadow;
import devtools.PdfTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The split page picker's selection rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfPagesShadow.class, PdfPagesShadow.Page.class})
public class SplitPagePickerTest {

    @Test
    public void selectAllChoosesEveryPageAndAgainNone() throws Exception {
        DevelopmentToolsActivity activity = start(PdfTool.SPLIT, pdf("three.pdf", 3));
        ConfirmSplitFragment pick = waitForScreen(activity, ConfirmSplitFragment.class);
        RecyclerView grid = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        // The grid fills only after the page thumbnails load, so all three items must exist before
        // the test checks that Next starts disabled with nothing chosen.
        waitFor(() -> grid.getChildCount() == 3);
        assertFalse(pick.getNextButton().isEnabled());

        MaterialToolbar toolbar = pick.requireView().findViewById(R.id.toolbar_fragments);
        toolbar.getMenu().performIdentifierAction(R.id.menuCheck, 0);
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), pick.adapter.getSelectedPages());
        // Next follows the selection: it is enabled as soon as one page is chosen.
        assertTrue(pick.getNextButton().isEnabled());

        toolbar.getMenu().performIdentifierAction(R.id.menuCheck, 0);
        assertTrue(pick.adapter.getSelectedPages().isEmpty());
        assertFalse(pick.getNextButton().isEnabled());
    }
}
