/*
 * Covers failure paths of the tools service, called directly and through the split progress
 * screen. One test calls the service's start with a wrong password and records, in order, every
 * status and exception the listener hears. The other starts a split on a file that does not exist
 * yet and waits for the error and retry button. It then creates the file and checks that retry
 * finishes on the same progress screen.
 */
package app.valritra;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.Button;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.convertprocess.ProcessSplitFileFragment;
import app.pdf.watermark.ProcessStep;
import app.pdf.watermark.UnprotectFileData;
import devtools.PdfTool;
import formats.FileFormat;
import ji.developmenttools.tools.InvalidPasswordException;
import progress.ProgressListener;
import ui.success.SuccessToolsFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the tools service and the progress screen handle a tool that fails. */
@RunWith(RobolectricTestRunner.class)
public class ToolServiceTest {

    @Test
    public void aWrongPasswordEndsUnprotectWithInvalidPassword() throws Exception {
        File locked = pdf("locked.pdf", 1);
        try (PDDocument doc = PDDocument.load(locked)) {
            // Saving with the password pw encrypts the one-page file in place.
            doc.protect(new StandardProtectionPolicy("pw", "pw", new AccessPermission()));
            doc.save(locked);
        }
        File out = new File(locked.getParent(), "out.pdf");
        DevelopmentToolsActivity activity = start(PdfTool.UNPROTECT_PDF, locked);
        List<Object> heard = new ArrayList<>();
        // The service is called directly with the wrong password, without the unprotect screen,
        // and the output path must stay unwritten.
        activity.developmentToolsService.start("UNPROTECT_PDF",
                new UnprotectFileData(locked.getAbsolutePath(), out.getAbsolutePath(), "nope", FileFormat.PDF),
                new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onStatusChanged(ProcessStep status, Exception exception) {
                        heard.add(status);
                        // Statuses and any exception go into one list, so their order can be
                        // checked as a whole.
                        if (exception != null) heard.add(exception);
                    }
                });
        waitFor(() -> heard.contains(ProcessStep.ERROR));
        // The run goes CREATE, WAIT, ERROR, and the shared InvalidPasswordException instance
        // arrives with the ERROR call.
        assertEquals(Arrays.asList(ProcessStep.CREATE, ProcessStep.WAIT, ProcessStep.ERROR, InvalidPasswordException.INSTANCE), heard);
        assertFalse(out.exists());
    }

    @Test
    public void theProgressScreenRetriesAFailedTool() throws Exception {
        // later.pdf is not written yet, so the first split attempt has no source to read.
        File source = new File(context().getFilesDir(), "later.pdf");
        File out = new File(source.getParent(), "part.pdf");
        DevelopmentToolsActivity activity = start(PdfTool.SPLIT, source);
        // The progress screen is put straight into the container, skipping the picker, with page
        // index 0 to keep.
        activity.replaceContentFragment(() -> ProcessSplitFileFragment.FACTORY.create(source.getAbsolutePath(), out.getAbsolutePath(), Arrays.asList(0)));
        ProcessSplitFileFragment process = waitForScreen(activity, ProcessSplitFileFragment.class);
        Button retry = process.getCancelButton();
        // On failure the cancel button turns into retry, and the status shows the split tool's
        // error message.
        waitFor(() -> retry.getText().toString().equals(process.getString(R.string.text_retry)));
        assertEquals(process.getString(R.string.format_text_error_tools_api, process.getString(R.string.text_split_pdf)),
                process.getStatusView().getText().toString());

        // Writing a two-page later.pdf now gives the retry a source to split.
        pdf("later.pdf", 2);
        retry.performClick();
        waitForScreen(activity, SuccessToolsFileFragment.class);
        // The progress fragment is the same instance, so retry reran the job on the existing
        // screen; the output holds one page, the kept index 0.
        assertSame(process, find(activity, ProcessSplitFileFragment.class));
        assertEquals(1, widths(out, null).length);
    }
}
