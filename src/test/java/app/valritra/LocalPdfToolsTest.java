package app.valritra;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;

import app.convert.SplitFilesFragment;
import app.convertprocess.ProcessConvertFragment;
import app.convertprocess.ProcessSplitFileFragment;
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
