/*
 * Runs each on-device PDF tool end to end under Robolectric. ToolScreens starts the tools activity
 * bound to the real tools service. The test then drives the tool's screens with clicks and text,
 * and waits for each next fragment to be on top. Finally it reads the file named on the success
 * screen with pdfbox. PdfPagesShadow is registered for PdfRenderer so page thumbnails can load.
 * Source files come from ToolScreens.pdf, whose page widths step by 10 points from 100, so the
 * widths in a result show which source pages it holds and in what order.
 */
package app.valritra;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documentedit.repository.SignFiles;
import com.pelvivik.pdfreader.documentedit.screens.ocr.gallery.GalleryActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.ListSignActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignContainerView;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignPdfFragment;
import com.pelvivik.pdfreader.documenteditor.R;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.convert.ConfirmImageToPdfFragment;
import app.convert.ConfirmProtectFileFragment;
import app.convert.ConfirmSignPdfFragment;
import app.convert.SplitFilesFragment;
import app.convert.UnProtectFileFragment;
import app.convertprocess.ProcessConvertFragment;
import app.convertprocess.ProcessConvertMultipleImagesFileFragment;
import app.convertprocess.ProcessProtectFileFragment;
import app.convertprocess.ProcessSavePdfContentFileFragment;
import app.convertprocess.ProcessSignPdfFragment;
import app.convertprocess.ProcessSplitFileFragment;
import app.convertprocess.ProcessUnProtectFileFragment;
import app.split.ConfirmSplitFragment;
import devtools.PdfTool;
import devtools.ToolConfig;
import documenttype.select.SelectDocumentTypeFragment;
import documenttype.select.SelectFileFragment;
import app.document.model.FileCategory;
import app.imagepdf.ui.ImagePdfFragment;
import app.prefs.ReceivePrefs;
import app.ui.adapters.SplitPageAdapter;
import solrimex.PdfContentSplitFragment;
import ui.success.SuccessToolsFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Adapter positions 1 and 2 are the 110- and 120-point pages; clicking their items chooses
        // them, so the split result must hold exactly those two pages in that order.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(pick, R.id.btn_next);

        SplitFilesFragment review = waitForScreen(activity, SplitFilesFragment.class);
        RecyclerView chosen = review.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> chosen.getAdapter() != null);
        // The review screen lists only the pages chosen on the picker, here two.
        assertEquals(2, chosen.getAdapter().getItemCount());
        click(review, R.id.btn_next);

        SuccessToolsFileFragment done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessSplitFileFragment.class));
        // The widths {110, 120} show that the second and third source pages were kept, and the
        // 100- and 130-point pages were dropped.
        assertArrayEquals(new float[]{110, 120}, widths(resultOf(done), null), 0f);
        // The success screen counts one use of the tools per finished job.
        assertEquals(1, ReceivePrefs.getDevelopmentToolsCount(activity));
    }

    @Test
    public void protectThenUnprotectWithThePassword() throws Exception {
        DevelopmentToolsActivity activity = start(PdfTool.PROTECT_PDF, pdf("plain.pdf", 2));
        ConfirmProtectFileFragment protect = waitForScreen(activity, ConfirmProtectFileFragment.class);
        // Both fields get the same text, so the confirm screen accepts the password and Next
        // starts the protect job.
        protect.getPasswordField().setText("s3cret");
        protect.getRePasswordField().setText("s3cret");
        click(protect, R.id.btn_next);
        SuccessToolsFileFragment done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessProtectFileFragment.class));
        File locked = resultOf(done);
        // Loading without a password must fail, which proves the output is encrypted; loading with
        // it gives back the source widths 100 and 110.
        assertThrows(InvalidPasswordException.class, () -> PDDocument.load(locked).close());
        assertArrayEquals(new float[]{100, 110}, widths(locked, "s3cret"), 0f);

        // The locked result feeds the unprotect tool directly, so this half depends on the protect
        // half having written its file.
        activity = start(PdfTool.UNPROTECT_PDF, locked);
        UnProtectFileFragment unprotect = waitForScreen(activity, UnProtectFileFragment.class);
        unprotect.getPasswordField().setText("wrong");
        click(unprotect, R.id.btn_next);
        TextView error = unprotect.requireView().findViewById(R.id.tvError);
        // The error text appears only after the tool has tried the password, so it is awaited
        // rather than read right after the click.
        waitFor(() -> error.length() > 0);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(unprotect.getString(R.string.sodk_enter_password_error), error.getText().toString());
        // A wrong password leaves the unprotect screen on top instead of moving on to the progress
        // screen.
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

    @Test
    public void signPlacesADrawnSignatureOnPageOne() throws Exception {
        File source = pdf("contract.pdf", 2);
        // With no input path the sign tool opens on the file picker, and the test answers the
        // picker by calling onFileSelected itself.
        DevelopmentToolsActivity activity = start(new ToolConfig(PdfTool.SIGN, null, null, null, false, 0, 62, null));
        waitForScreen(activity, SelectFileFragment.class).onFileSelected(source.getAbsolutePath());
        SignPdfFragment sign = waitForScreen(activity, SignPdfFragment.class);
        SignContainerView pages = sign.requireView().findViewById(R.id.signContainerView);
        // The container's first child holds one view per page, so two children means both pages of
        // contract.pdf are shown.
        waitFor(() -> ((ViewGroup) pages.getChildAt(0)).getChildCount() == 2);

        click(sign, R.id.fabAdd);
        // The add button starts the signature list for a result. Robolectric does not launch
        // started activities, so the test builds ListSignActivity from the captured intent.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        ListSignActivity list = Robolectric.buildActivity(ListSignActivity.class, pick).setup().get();
        list.findViewById(R.id.btn_add).performClick();
        View pad = list.findViewById(R.id.draw_view);
        // A down, move and up sequence draws one stroke from (10, 10) to (80, 40) on the pad, so
        // there is a signature to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 40, 0));
        list.findViewById(R.id.btn_save).performClick();
        waitFor(list::isFinishing);
        assertEquals(1, SignFiles.listSignFiles().size());
        // The list's result intent is handed back to the tools activity by hand, which makes the
        // sign screen add one sticker.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        waitFor(() -> pages.getStickers().size() == 1);
        // The sticker is not added as a page child, so the container still holds two page views.
        assertEquals(2, ((ViewGroup) pages.getChildAt(0)).getChildCount());

        click(sign, R.id.btn_done);
        ConfirmSignPdfFragment confirm = waitForScreen(activity, ConfirmSignPdfFragment.class);
        click(confirm, R.id.btn_next);
        SuccessToolsFileFragment done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessSignPdfFragment.class));
        try (PDDocument signed = PDDocument.load(resultOf(done))) {
            PDResources first = signed.getPage(0).getResources();
            // The drawn signature lands as one image XObject on page one, and page two gets none.
            assertEquals(1, countImages(first));
            assertEquals(0, countImages(signed.getPage(1).getResources()));
        }
    }

    @Test
    public void insertPagesPutsTheEditedPagesAtThePage() throws Exception {
        File original = pdf("book.pdf", 4);
        // The edited file's pages are 300 and 310 points wide, unlike the original's 100 to 130,
        // so they can be found in the result.
        File edited = new File(original.getParent(), "edited.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(300, 200)));
            doc.addPage(new PDPage(new PDRectangle(310, 200)));
            doc.save(edited);
        }
        DevelopmentToolsActivity activity = start(new ToolConfig(PdfTool.SAVE_EDIT_PDF_CONTENT,
                original.getAbsolutePath(), edited.getAbsolutePath(), null, true, 1));
        ProcessSavePdfContentFileFragment process = waitForScreen(activity, ProcessSavePdfContentFileFragment.class);
        // This tool shows no success screen: the activity finishes itself once the job is done.
        waitFor(activity::isFinishing);
        assertFinished(process);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(original.getAbsolutePath(), Shadows.shadowOf(activity).getResultIntent().getStringExtra("filePath"));
        // The widths 100, 300, 310, 120, 130 show that the two edited pages replaced the original
        // page at index 1 (110 points). They also show the result was written over the original
        // file, the same path the activity returns as filePath.
        assertArrayEquals(new float[]{100, 300, 310, 120, 130}, widths(original, null), 0f);
    }

    @Test
    public void twoImagesBecomeATwoPagePdf() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        // Three images of 40x30, 30x30 and 20x50 pixels; only the first and third are picked
        // below.
        for (int[] size : new int[][]{{40, 30}, {30, 30}, {20, 50}}) {
            File image = new File(context().getFilesDir(), "image" + size[0] + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(image.getAbsolutePath());
        }
        DevelopmentToolsActivity activity = start(new ToolConfig(PdfTool.CONVERT, null, null, null, false, 0, 62, null));
        SelectDocumentTypeFragment types = waitForScreen(activity, SelectDocumentTypeFragment.class);
        RecyclerView categories = types.requireView().findViewById(R.id.recycler_view);
        waitFor(() -> categories.getChildCount() > 0);
        // The image category's position comes from FileCategory.all() and is scrolled into view,
        // so its view holder exists before the click.
        int image = FileCategory.all().indexOf(FileCategory.IMAGE);
        categories.scrollToPosition(image);
        idle();
        categories.findViewHolderForAdapterPosition(image).itemView.performClick();
        Intent gallery = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is never run; its result is faked by passing the three image paths under
        // list_data.
        Shadows.shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list_data", images));

        ImagePdfFragment pick = waitForScreen(activity, ImagePdfFragment.class);
        RecyclerView grid = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> grid.getChildCount() == 3);
        // Only the picked images become pages.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        click(pick, R.id.btn_next);
        ConfirmImageToPdfFragment confirm = waitForScreen(activity, ConfirmImageToPdfFragment.class);
        click(confirm, R.id.btn_next);
        SuccessToolsFileFragment done = waitForScreen(activity, SuccessToolsFileFragment.class);
        assertFinished(find(activity, ProcessConvertMultipleImagesFileFragment.class));
        try (PDDocument pdf = PDDocument.load(resultOf(done))) {
            // Picking items 0 and 2 gives two pages. Each page is sized to its image: the first is
            // 40 wide from the 40x30 image, and the second is 50 high from the 20x50 image.
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(40, pdf.getPage(0).getMediaBox().getWidth(), 0f);
            assertEquals(50, pdf.getPage(1).getMediaBox().getHeight(), 0f);
            assertEquals(1, countImages(pdf.getPage(1).getResources()));
        }
    }

    @Test
    public void pageThumbnailsFillThePagePicker() throws Exception {
        DevelopmentToolsActivity activity = start(PdfTool.EXPORT_EDIT_PDF_CONTENT, pdf("three.pdf", 3));
        PdfContentSplitFragment pick = waitForScreen(activity, PdfContentSplitFragment.class);
        RecyclerView grid = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> grid.getChildCount() == 3);
        // Once all three items exist, the loading view must be hidden.
        assertEquals(View.GONE, pick.requireView().findViewById(R.id.loading_view).getVisibility());
        SplitPageAdapter pages = (SplitPageAdapter) grid.getAdapter();
        for (int i = 0; i < 3; i++) {
            // The picker asks for no size, so each page renders at its own size in points.
            assertEquals(100 + 10 * i, pages.bitmaps.get(i).getWidth());
            assertEquals(200, pages.bitmaps.get(i).getHeight());
            TextView label = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv);
            // The labels are 1-based page numbers, while adapter positions are 0-based.
            assertEquals(String.valueOf(i + 1), label.getText().toString());
        }
    }

    // Counts only image XObjects in a page's resources, so other XObject kinds are skipped, and
    // null resources give 0.
    static int countImages(PDResources resources) throws Exception {
        int images = 0;
        if (resources != null) {
            for (COSName name : resources.getXObjectNames()) {
                if (resources.getXObject(name) instanceof PDImageXObject) images++;
            }
        }
        return images;
    }

    /** The progress screen went through to its last step and a full bar. */
    static void assertFinished(ProcessConvertFragment process) {
        // The screen is looked up with find, so this check still works after the success screen
        // has been added over it.
        assertEquals(process.getString(R.string.text_finish), process.getStatusView().getText().toString());
        assertEquals(100, process.getProgressBar().getProgress());
    }

    /** The file the success screen names, after its Open button has opened it in the viewer. */
    static File resultOf(SuccessToolsFileFragment done) {
        String location = ((TextView) done.requireView().findViewById(R.id.tvFilePath)).getText().toString();
        // Everything from the first '/' of the label is taken as an absolute path, so any text
        // before the path is dropped; a label without '/' makes substring throw.
        File result = new File(location.substring(location.indexOf('/')));
        click(done, R.id.btn_open);
        Intent open = Shadows.shadowOf(done.requireActivity()).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), open.getComponent().getClassName());
        // Open must start the viewer with a file Uri of that same path, which ties the shown label
        // to the file that is actually opened.
        assertEquals(Uri.fromFile(result), open.getData());
        return result;
    }
}
