/*
 * Drives the jump-to-page dialog against a real four-page PDF. The file is opened the way the app
 * opens it, the viewer is built from the resulting intent, and the dialog is reached by tapping
 * the page indicator. Input is checked only on confirm, so each case sets the field text, clicks
 * continue, then reads the dialog, the error view and the indicator.
 */
package app.dialog;

import static com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivityTest;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.prefs.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class JumpToPageDialogTest {

    @Test
    public void refusesAPageOutsideTheDocumentAndMovesToAValidOne() throws Exception {
        Application app = ViewEditorActivityTest.deviceWithStorage();
        File file = new File(app.getFilesDir(), "pages.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 4; i++) doc.addPage(new PDPage());
            doc.save(file);
        }
        FileUtils.openFile(app, file, 0);
        // openFile only starts the viewer by intent; the test takes that intent and builds the
        // activity from it so the viewer gets the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ViewEditorActivity viewer = Robolectric.buildActivity(ViewEditorActivity.class, intent).setup().get();
        // Pages load asynchronously, so nothing is tapped until all four are counted.
        waitFor(() -> viewer.H.getPageCount() == 4);

        viewer.H.getPageIndicator().performClick();
        JumpToPageDialog dialog = (JumpToPageDialog) ShadowDialog.getLatestDialog();
        View error = dialog.findViewById(R.id.tvError);
        // The field is still empty here, which is reported by toast rather than by the error view.
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(viewer.getString(R.string.text_page_not_empty), ShadowToast.getTextOfLatestToast());
        // Five is one past the last page, zero is below the first, and the last value does not fit
        // in an int; each must keep the dialog open with the error showing.
        for (String outOfRange : new String[]{"5", "0", "99999999999"}) {
            dialog.edtPage.setText(outOfRange);
            dialog.findViewById(R.id.btn_continue).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, error.getVisibility());
        }
        assertEquals("1 / 4", viewer.H.getPageIndicator().getText().toString());

        dialog.edtPage.setText("3");
        assertEquals(View.INVISIBLE, error.getVisibility());
        dialog.findViewById(R.id.btn_continue).performClick();
        assertFalse(dialog.isShowing());
        // The current page is zero-based, so the typed page 3 becomes index 2.
        waitFor(() -> viewer.H.getCurrentPage() == 2);
        assertEquals("3 / 4", viewer.H.getPageIndicator().getText().toString());
    }
}
