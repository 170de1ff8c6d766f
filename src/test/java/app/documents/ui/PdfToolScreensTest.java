/*
 * End-to-end tests of the PDF tools. Each test writes real PDFs into the scanned folder and opens
 * a tool from the main screen's Tools tab through tool. It then drives the tool's screens with
 * clicks, arrow keys, touch events and dialogs, and finally opens the output with PDFBox to check
 * pages, text, graphics state or encryption. A local conversion server runs for each test, and its
 * address is saved to preferences first. Waiting, screen lookup and page widths come from the
 * statically imported ToolScreens helpers, and some tests swap in PdfPagesShadow for page
 * rendering. Pages are told apart by their widths, so a merge's page order can be checked page by
 * page.
 */
package app.documents.ui;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignContainerView;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignPdfFragment;
import com.pelvivik.pdfreader.documentedit.view.widget.FieldInfoView;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.convert.ConfirmMergeFilesFragment;
import app.convert.ConfirmSignPdfFragment;
import app.convert.ConfirmWatermarkFileFragment;
import app.convert.UnProtectFileFragment;
import app.convertprocess.ProcessMergeFileFragment;
import app.convertprocess.ProcessWatermarkFileFragment;
import app.dialog.PrintPasswordErrorDialog;
import app.dialog3.RenameDialog;
import app.ui.merge.MergeFilesFragment;
import app.valritra.PdfPagesShadow;
import cloudconvert.LocalConvertServer;
import documenttype.select.SelectDocumentTypeFragment;
import ji.developmenttools.DevelopmentToolsService;
import ui.success.SuccessToolsFileFragment;
import watermark.InputDialog;
/** The PDF tools, opened from the main screen's Tools tab as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, tall enough for every row
public class PdfToolScreensTest extends MainScreenTest {
    /**
     * Started on port 0 so the system picks a free port, then stopped after each test.
     */
    LocalConvertServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalConvertServer.start(0);
        // commit writes synchronously, so the server's address is stored under key_base_url before
        // any tool screen starts.
        context().getSharedPreferences("convert_api", Context.MODE_PRIVATE).edit().putString("key_base_url", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A PDF in the scanned storage whose pages have the given widths, so pages can be told apart. */
    File pdf(String name, int... widths) throws Exception {
        // Each width becomes one page of that width and 200 points high; pdf("b.pdf", 110, 120)
        // gives a two-page file with widths 110 and 120.
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (int width : widths) doc.addPage(new PDPage(new PDRectangle(width, 200)));
            doc.save(file);
        }
        return file;
    }

    /** Taps the tile on the Tools tab and starts the tool screen it asks for, with the tools' service bound. */
    DevelopmentToolsActivity tool(int tile) throws Exception {
        startMain();
        activity.bottomNavigation.setSelectedItemId(R.id.menuTools);
        // Waits until the main container holds ToolsFragment with a view, so the tile lookup below
        // does not hit a null view.
        settle(() -> current() instanceof ToolsFragment && current().getView() != null);
        current().requireView().findViewById(tile).performClick();
        // The service is created and its binder registered for its component before the tool
        // activity is built, so a bind made during that setup reaches this instance.
        DevelopmentToolsService service = Robolectric.setupService(DevelopmentToolsService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), DevelopmentToolsService.class), service.onBind(null));
        // The tile only asks the main activity to start the tool; the tool activity is built here
        // from that recorded intent, so it gets the same extras.
        DevelopmentToolsActivity tools = Robolectric.buildActivity(DevelopmentToolsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return tools;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch, and the looper is idled so work the touch posts runs before the next event.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void mergesThePickedFilesInTheOrderDragged() throws Exception {
        pdf("a.pdf", 100);
        pdf("b.pdf", 110, 120);
        pdf("c.pdf", 130);
        DevelopmentToolsActivity tools = tool(R.id.rll_merge_pdf);
        MergeFilesFragment pick = waitForScreen(tools, MergeFilesFragment.class);
        RecyclerView list = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> list.getChildCount() == 3);
        // Once all three rows of a.pdf, b.pdf and c.pdf are bound, each is clicked to pick it.
        for (int i = 0; i < 3; i++) list.getChildAt(i).performClick();
        click(pick, R.id.btn_import);

        ConfirmMergeFilesFragment order = waitForScreen(tools, ConfirmMergeFilesFragment.class);
        RecyclerView rows = order.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> rows.getChildCount() == 3);
        // A copy is taken so before keeps the pre-drag order even if getFiles returns the list the
        // drag reorders.
        List<File> before = new ArrayList<>(order.adapter.getFiles());
        // Drags the first row by its handle below the last.
        View handle = rows.getChildAt(0).findViewById(R.id.btn_order);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        rows.getLocationInWindow(origin);
        // The handle's centre in the RecyclerView's own coordinates: its window position minus the
        // list's, plus half its size.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of a quarter row height carry the finger 2.5 rows down in small steps, and the
        // release lands at the same spot, below the third row; with rows [x, y, z] the asserts
        // expect [y, z, x].
        for (int step = 1; step <= 10; step++) touch(rows, MotionEvent.ACTION_MOVE, x, y + step * rows.getChildAt(0).getHeight() / 4f);
        touch(rows, MotionEvent.ACTION_UP, x, y + rows.getChildAt(0).getHeight() * 2.5f);
        List<File> after = order.adapter.getFiles();
        assertEquals(before.get(0), after.get(2));
        assertEquals(before.subList(1, 3), after.subList(0, 2));

        click(order, R.id.btn_next);
        waitForScreen(tools, SuccessToolsFileFragment.class);
        File out = new File(find(tools, ProcessMergeFileFragment.class).requireArguments().getString("toFilePath"));
        List<Float> expected = new ArrayList<>();
        // Expected widths are the inputs' pages in the dragged order; if after were [b, c, a] they
        // would be 110, 120, 130, 100, so a merge in picking order fails the comparison.
        for (File file : after) for (float width : widths(file, null)) expected.add(width);
        float[] pages = widths(out, null);
        assertEquals(expected.size(), pages.length);
        for (int i = 0; i < pages.length; i++) assertEquals(expected.get(i), pages[i], 0.01f);
    }

    /** Picks the category's first file on the Tools picker (category list, then that category's files). */
    static void pickFirst(DevelopmentToolsActivity tools, int category) throws Exception {
        RecyclerView types = waitForScreen(tools, SelectDocumentTypeFragment.class).requireView().findViewById(R.id.recycler_view);
        // Waits for more rows than the index, so getChildAt(category) returns a row.
        waitFor(() -> types.getChildCount() > category);
        types.getChildAt(category).performClick();
        RecyclerView files = waitForScreen(tools, documenttype.select.SelectFileFragment.class).requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> files.getChildCount() > 0);
        files.getChildAt(0).performClick();
        idle();
    }

    /** Types the text into the field's dialog and confirms it. */
    static void enter(FieldInfoView field, String text) {
        field.performClick();
        idle();
        // Clicking the field opens an InputDialog, taken here as the latest dialog shown.
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.getEdt().setText(text);
        dialog.findViewById(R.id.btn_continue).performClick();
        idle();
    }

    /** Moves the field's seek bar with the arrow keys, as a user without a touch screen would. */
    static void slide(FieldInfoView field, int progress) {
        SeekBar bar = field.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Each arrow key moves the progress one key step toward the target; the loop ends only on
        // an exact match, so the target must be a value the bar can reach.
        while (bar.getProgress() != progress) {
            int key = bar.getProgress() < progress ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    @Test
    public void watermarksTextWithTheChosenOpacityAndRotationOnTheChosenPages() throws Exception {
        File report = pdf("report.pdf", 300, 300, 300);
        DevelopmentToolsActivity tools = tool(R.id.rll_watermark);
        pickFirst(tools, 0);
        ConfirmWatermarkFileFragment confirm = waitForScreen(tools, ConfirmWatermarkFileFragment.class);
        View screen = confirm.requireView();
        // The transparency field is titled with the opacity string, so slider value 30 below means
        // 30 % opacity.
        assertEquals(context().getString(R.string.text_opacity),
                ((TextView) screen.findViewById(R.id.field_transparent).findViewById(R.id.tvTitle)).getText().toString());
        enter(screen.findViewById(R.id.field_text), "CONFIDENTIAL");
        slide(screen.findViewById(R.id.field_transparent), 30);
        slide(screen.findViewById(R.id.field_rotation), 45);
        // Pages 1 to 2 of three get the watermark, leaving page 3 as the unmarked case.
        enter(screen.findViewById(R.id.field_from_page), "1");
        enter(screen.findViewById(R.id.field_to_page), "2");
        click(confirm, R.id.btn_next);
        waitForScreen(tools, SuccessToolsFileFragment.class);
        File out = find(tools, ProcessWatermarkFileFragment.class).getData().getToFile();

        try (PDDocument doc = PDDocument.load(out)) {
            for (int i = 0; i < 3; i++) {
                PDPage page = doc.getPage(i);
                PDFTextStripper text = new PDFTextStripper();
                text.setStartPage(i + 1);
                text.setEndPage(i + 1);
                // Text is extracted one page at a time: pages 1 and 2 must contain the watermark
                // and page 3 must not, and page 3's graphics are then skipped.
                assertEquals(i < 2, text.getText(doc).contains("CONFIDENTIAL"));
                if (i == 2) continue;
                PDResources resources = page.getResources();
                // The page's first ExtGState carries the fill alpha, which is 0.3 for slider value
                // 30.
                assertEquals(0.3f, resources.getExtGState(resources.getExtGStateNames().iterator().next()).getNonStrokingAlphaConstant(), 0.001f);
                PDFStreamParser parser = new PDFStreamParser(page);
                parser.parse();
                List<Object> tokens = parser.getTokens();
                // The six cm operands a b c d e f come before the operator, so cm-6 is a and cm-5
                // is b; atan2(b, a) gives the rotation, expected 0.45 × 360 = 162 degrees.
                int cm = tokens.indexOf(Operator.getOperator("cm"));
                // The seek bar's 45 % of a full turn.
                double degrees = Math.toDegrees(Math.atan2(((COSNumber) tokens.get(cm - 5)).floatValue(), ((COSNumber) tokens.get(cm - 6)).floatValue()));
                assertEquals(162, degrees, 0.1);
            }
        }
    }

    /** Opens Tools -> Sign on the one PDF there is and waits for its pages. */
    SignPdfFragment openSign() throws Exception {
        pdf("contract.pdf", 300, 300);
        DevelopmentToolsActivity tools = tool(R.id.rll_sign_pdf);
        RecyclerView files = waitForScreen(tools, documenttype.select.SelectFileFragment.class).requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> files.getChildCount() > 0);
        files.getChildAt(0).performClick();
        SignPdfFragment sign = waitForScreen(tools, SignPdfFragment.class);
        SignContainerView pages = sign.requireView().findViewById(R.id.signContainerView);
        // Waits until the container's first child holds two views, one for each page of
        // contract.pdf.
        waitFor(() -> ((ViewGroup) pages.getChildAt(0)).getChildCount() == 2);
        return sign;
    }

    @Test
    @Config(shadows = {PdfPagesShadow.class, PdfPagesShadow.Page.class})
    public void signsWithDoneOnceNoSignatureIsSelected() throws Exception {
        SignPdfFragment sign = openSign();
        DevelopmentToolsActivity tools = (DevelopmentToolsActivity) sign.requireActivity();
        File signature = new File(dir, "signature.png");
        try (FileOutputStream out = new FileOutputStream(signature)) {
            // A 40×20 PNG written to the folder is returned below as the picked signature image.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(sign, R.id.fabAdd);
        // fabAdd starts an activity for result; that recorded intent is answered with RESULT_OK
        // and the PNG's file URI.
        shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(signature)));
        SignContainerView pages = sign.requireView().findViewById(R.id.signContainerView);
        waitFor(() -> pages.getStickers().size() == 1);
        View done = sign.requireView().findViewById(R.id.btn_done);
        // Done stays hidden while the newly added signature is selected.
        assertFalse(done.isShown());
        // A touch on the pages away from the signature ends its selection.
        touch(pages, MotionEvent.ACTION_DOWN, pages.getWidth() - 2, pages.getHeight() - 2);
        touch(pages, MotionEvent.ACTION_UP, pages.getWidth() - 2, pages.getHeight() - 2);
        // Done appears once the selection ends, and pressing it leads to the confirm screen.
        assertTrue(done.isShown());
        done.performClick();
        waitForScreen(tools, ConfirmSignPdfFragment.class);
    }

    @Test
    @Config(shadows = {PdfPagesShadow.class, PdfPagesShadow.Page.class})
    public void leavesThePagesVisibleUnderTheirHighlight() throws Exception {
        SignContainerView pages = openSign().requireView().findViewById(R.id.signContainerView);
        // The first page view; its child at index 1 carries the highlight drawable.
        ViewGroup page = (ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        Drawable highlight = page.getChildAt(1).getBackground();
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        highlight.setBounds(0, 0, 48, 48);
        highlight.draw(new Canvas(drawn));
        // The highlight is drawn into a 48×48 bitmap, and its centre pixel must have alpha 0, so
        // the page's middle shows through.
        assertEquals(0, Color.alpha(drawn.getPixel(24, 24)));
    }

    @Test
    public void resultScreenActsOnTheRenamedFile() throws Exception {
        pdf("big.pdf", 300);
        DevelopmentToolsActivity tools = tool(R.id.rll_optimize);
        pickFirst(tools, 0);
        // Optimize on the first file of category row 0, confirmed with Next, leads to the result
        // screen.
        click(waitForScreen(tools, app.convert.ConfirmOptimizeFileFragment.class), R.id.btn_next);
        SuccessToolsFileFragment result = waitForScreen(tools, SuccessToolsFileFragment.class);
        // The card's own Rename label has no handler on this screen, so it is not shown.
        assertFalse(result.requireView().findViewById(R.id.btn_rename_2).isShown());
        File made = new File(result.requireArguments().getString("filePath"));
        // filePath names the produced file; after renaming to "renamed", the same folder must hold
        // renamed.pdf, so the rename keeps the .pdf extension.
        File renamed = new File(made.getParentFile(), "renamed.pdf");

        click(result, R.id.btn_rename);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.edtName.setText("renamed");
        rename.btnContinue.performClick();
        // The wait needs both the new name to exist and the old one to be gone.
        waitFor(() -> renamed.exists() && !made.exists());
        click(result, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        // Delete asks for confirmation; afterwards the renamed file is gone and the tool activity
        // finishes.
        waitFor(() -> !renamed.exists());
        assertTrue(tools.isFinishing());
    }

    @Test
    @Config(shadows = {PdfPagesShadow.class, PdfPagesShadow.Page.class})
    public void splitPickerSearchesByName() throws Exception {
        pdf("alpha.pdf", 100);
        pdf("beta.pdf", 100);
        DevelopmentToolsActivity tools = tool(R.id.rll_split_pdf);
        documenttype.select.SelectFileFragment pick = waitForScreen(tools, documenttype.select.SelectFileFragment.class);
        RecyclerView files = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> files.getChildCount() == 2);
        MaterialToolbar toolbar = pick.requireView().findViewById(R.id.toolbar_fragments);
        // performIdentifierAction runs the search item as a tap would, which must show the search
        // field.
        toolbar.getMenu().performIdentifierAction(R.id.menuSearch, 0);
        EditText search = pick.requireView().findViewById(R.id.edt_search);
        assertTrue(search.isShown());
        search.setText("bet");
        // "bet" matches only beta.pdf, so one row remains; clicking it passes that file's path as
        // the split confirm screen's data argument.
        waitFor(() -> files.getChildCount() == 1);
        files.getChildAt(0).performClick();
        assertEquals("beta.pdf", new File(waitForScreen(tools, app.split.ConfirmSplitFragment.class).requireArguments().getString("data")).getName());
    }

    @Test
    public void printsATextFileAndSendsAProtectedPdfToUnlock() throws Exception {
        Files.write(new File(dir, "notes.txt").toPath(), "Some notes".getBytes());
        File locked = new File(dir, "locked.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // Owner password "owner" and user password "secret"; the unlock screen below is given
            // the user password.
            doc.protect(new StandardProtectionPolicy("owner", "secret", new AccessPermission()));
            doc.save(locked);
        }
        DevelopmentToolsActivity tools = tool(R.id.rll_print);
        SelectDocumentTypeFragment types = waitForScreen(tools, SelectDocumentTypeFragment.class);
        pickFirst(tools, 5);
        File printed = new File(context().getCacheDir(), "temp/print");
        // Printing the first file of category row 5 must leave exactly one file in the cache's
        // temp/print folder, with the type screen's loadingDialog cleared.
        waitFor(() -> printed.list() != null && printed.list().length == 1);
        assertNull(types.loadingDialog);

        tools.onBackPressed();
        // Back returns to the category list; row 1's first file is the protected PDF, which must
        // end in the password error dialog with no loading dialog left.
        pickFirst(tools, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrintPasswordErrorDialog);
        assertNull(types.loadingDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_un_protect).performClick();
        // The dialog's unprotect button starts another tool activity, built here from that intent;
        // its unlock screen gets the locked file's path as data.
        DevelopmentToolsActivity unlocking = Robolectric.buildActivity(DevelopmentToolsActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        UnProtectFileFragment unlock = waitForScreen(unlocking, UnProtectFileFragment.class);
        assertEquals(locked.getAbsolutePath(), unlock.requireArguments().getString("data"));
        unlock.getPasswordField().setText("secret");
        click(unlock, R.id.btn_next);
        File open = new File(waitForScreen(unlocking, SuccessToolsFileFragment.class).requireArguments().getString("filePath"));
        // The unlocked output opens with no password and reports no encryption.
        try (PDDocument doc = PDDocument.load(open)) {
            assertFalse(doc.isEncrypted());
        }
    }
}
