/*
 * Exercises the password protect and unprotect tool screens up to the point where they refuse to
 * go on. It uses the launch, wait and click helpers statically imported from ToolScreens.
 */
package app.convert;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import devtools.PdfTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The branches of the protect and unprotect screens that stop before any work starts. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Test
    public void protectRefusesPasswordsThatDoNotMatch() throws Exception {
        DevelopmentToolsActivity activity = start(PdfTool.PROTECT_PDF, pdf("plain.pdf", 1));
        ConfirmProtectFileFragment protect = waitForScreen(activity, ConfirmProtectFileFragment.class);
        protect.getPasswordField().setText("one");
        protect.getRePasswordField().setText("two");
        // Pressing next with differing passwords must show the compare-password error instead of
        // moving on.
        click(protect, R.id.btn_next);
        TextView error = protect.requireView().findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(protect.getString(R.string.text_error_compare_password), error.getText().toString());
        // The protect screen is still the top fragment, so no later screen was opened.
        assertSame(protect, top(activity));
    }

    @Test
    public void unprotectOfAFileWithoutPasswordSaysSoAndLeaves() throws Exception {
        DevelopmentToolsActivity activity = start(PdfTool.UNPROTECT_PDF, pdf("open.pdf", 1));
        waitForScreen(activity, UnProtectFileFragment.class);
        // The dialog is not there as soon as the screen is, so the test waits until one exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is formatted with the file name without its .pdf extension.
        assertEquals(activity.getString(R.string.format_text_file_is_unlocked, "open"),
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.btn_continue).performClick();
        idle();
        // Confirming the dialog closes the whole activity, not only the screen.
        assertTrue(activity.isFinishing());
    }
}
