package app.valritra;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;

import app.convert.ConfirmProtectFileFragment;
import app.convert.SplitFilesFragment;
import app.convert.UnProtectFileFragment;
import app.convertprocess.ProcessConvertFragment;
import app.convertprocess.ProcessProtectFileFragment;
import app.convertprocess.ProcessSplitFileFragment;
import app.convertprocess.ProcessUnProtectFileFragment;
import app.split.ConfirmSplitFragment;
import devtools.PdfTool;
import ui.success.SuccessToolsFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The tools that work on the device, each run from the tools screen through the tools service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfPagesShadow.class, PdfPagesShadow.Page.class})
public class LocalPdfToolsTest {

    @Test
    public void splitKeepsTheChosenPages() throws Exception {
        File source = pdf("four.pdf", 4);
        DevelopmentToolsActivity activity = start(PdfTool.SPLIT, source);
        ConfirmSplitFragment pick = waitForScreen(activity, ConfirmSplitFragment.class);
        RecyclerView grid = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> grid.getChildCount() == 4);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(pick, R.id.btn_next);

        SplitFilesFragment review = waitForScreen(activity, SplitFilesFragment.class);
        RecyclerView chosen = review.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> chosen.getAdapter() != null);
        assertEquals(2, chosen.getAdapter().getItemCount());
        click(review, R.id.btn_next);

        SuccessToolsFileFragment done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessSplitFileFragment.class));
        assertArrayEquals(new float[]{110, 120}, widths(resultOf(done), null), 0f);
    }

    @Test
    public void protectThenUnprotectWithThePassword() throws Exception {
        DevelopmentToolsActivity activity = start(PdfTool.PROTECT_PDF, pdf("plain.pdf", 2));
        ConfirmProtectFileFragment protect = waitForScreen(activity, ConfirmProtectFileFragment.class);
        protect.getPasswordField().setText("s3cret");
        protect.getRePasswordField().setText("s3cret");
        click(protect, R.id.btn_next);
        SuccessToolsFileFragment done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessProtectFileFragment.class));
        File locked = resultOf(done);
        assertThrows(InvalidPasswordException.class, () -> PDDocument.load(locked).close());
        assertArrayEquals(new float[]{100, 110}, widths(locked, "s3cret"), 0f);

        activity = start(PdfTool.UNPROTECT_PDF, locked);
        UnProtectFileFragment unprotect = waitForScreen(activity, UnProtectFileFragment.class);
        unprotect.getPasswordField().setText("wrong");
        click(unprotect, R.id.btn_next);
        TextView error = unprotect.requireView().findViewById(R.id.tvError);
        waitFor(() -> error.length() > 0);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(unprotect.getString(R.string.sodk_enter_password_error), error.getText().toString());
        assertSame(unprotect, top(activity));

        unprotect.getPasswordField().setText("s3cret");
        click(unprotect, R.id.btn_next);
        done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessUnProtectFileFragment.class));
        File open = resultOf(done);
        try (PDDocument doc = PDDocument.load(open)) {
            assertFalse(doc.isEncrypted());
            assertEquals(2, doc.getNumberOfPages());
        }
    }

    /** The progress screen went through to its last step and a full bar. */
    static void assertFinished(ProcessConvertFragment process) {
        assertEquals(process.getString(R.string.text_finish), process.getStatusView().getText().toString());
        assertEquals(100, process.getProgressBar().getProgress());
    }

    /** The file the success screen names, after its Open button has opened it in the viewer. */
    static File resultOf(SuccessToolsFileFragment done) {
        String location = ((TextView) done.requireView().findViewById(R.id.tvFilePath)).getText().toString();
        File result = new File(location.substring(location.indexOf('/')));
        click(done, R.id.btn_open);
        Intent open = Shadows.shadowOf(done.requireActivity()).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(result), open.getData());
        return result;
    }
}
