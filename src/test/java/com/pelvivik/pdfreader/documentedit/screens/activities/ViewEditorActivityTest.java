/*
 * Robolectric tests of the document viewer. They open PDFs, Word and text files, restore the last
 * page read, and use the more-actions panel (bookmark, details, share, shortcut), rename and
 * delete. They also cover password prompts, auto scroll, edit mode, the edit-content export and
 * save round trip, and the repair of a damaged PDF through a local convert server. Documents are
 * built with PDFBox in the app's files dir and opened the way the file list opens them, through
 * FileUtils. The viewer is then built from the intent that call started on the application's
 * shadow. Work on background threads is awaited with waitFor, tool screens are picked out by
 * request code with startedForResult, and tool results are handed back with receiveResult.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.view.widget.FabView;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.convertprocess.ConvertApiToolsTest;
import app.dialog.OpenErrorDialog;
import app.dialog.PasswordPromptDialog;
import cloudconvert.LocalConvertServer;
import app.valritra.ToolScreens;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import app.dialog.PdfOptionDialog;
import app.dialog3.ConfirmDialog;
import app.dialog3.FileDetailsDialog;
import app.dialog3.RenameDialog;
import app.prefs.FileUtils;
import devtools.PdfTool;
import devtools.ToolConfig;

@RunWith(RobolectricTestRunner.class)
public class ViewEditorActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Every test starts from a device that has storage and all-files access; the viewer tests
        // never check the denied case.
        app = deviceWithStorage();
    }

    /** The app on a device with a storage volume and all-files access granted, as the user does on the permission screen. */
    public static Application deviceWithStorage() {
        // Public and static so other test classes can prepare the same device. The PDFBox loader
        // is initialised here as well, since most tests write PDFs.
        Application app = RuntimeEnvironment.getApplication();
        PDFBoxResourceLoader.init(app);
        ShadowEnvironment.addExternalDir("storage");
        // Granting MANAGE_EXTERNAL_STORAGE stands for the user's choice on the system's permission
        // screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return app;
    }

    /** A PDF of pages pages in the app's files, protected by password when one is given. */
    private File pdf(String name, int pages, String password) throws Exception {
        // Written to the app's internal files dir, so a file name only has to be unique within one
        // test.
        File file = new File(app.getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            if (password != null) {
                // The owner password is fixed and the user password is the one given. A null
                // password leaves the document unencrypted.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            doc.save(file);
        }
        return file;
    }

    /** Lets the main looper and the engine's threads run until the condition holds (about 4 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 20 ms of real sleep, about 4 s. Each round first runs everything
        // ready on the main looper, so results that background threads post back get handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle, then the condition is asserted, so a timeout fails the test instead of
        // letting it go on in a half-loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the file as the main screen's list does, and starts the viewer it asks for. */
    private ActivityController<ViewEditorActivity> open(File file) {
        // The trailing 0 is passed as the list passes it. The viewer is started through the
        // Application context, so its intent comes from the app's shadow.
        FileUtils.openFile(app, file, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the viewer to resumed, which begins loading the document in the background.
        return Robolectric.buildActivity(ViewEditorActivity.class, intent).setup();
    }

    private static RecyclerView pages(ViewEditorActivity activity) {
        // The page list is taken as H's first child, and the cast fails if anything else comes
        // first.
        return (RecyclerView) activity.H.getChildAt(0);
    }

    private static void click(ViewEditorActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensPdfWithItsPagesAndReopensAtTheLastReadPage() throws Exception {
        File file = pdf("five.pdf", 5, null);
        StorageRepository.addedFile(file);
        ActivityController<ViewEditorActivity> controller = open(file);
        ViewEditorActivity viewer = controller.get();
        waitFor(() -> viewer.H.getPageCount() == 5);
        // The indicator counts from one: the first page reads "1 / 5".
        assertEquals("1 / 5", viewer.H.getPageIndicator().getText().toString());
        assertEquals(file.getAbsolutePath(), viewer.path);
        assertEquals(FileIconType.PDF, viewer.fileType);

        ((LinearLayoutManager) pages(viewer).getLayoutManager()).scrollToPositionWithOffset(2, 0);
        waitFor(() -> viewer.H.getCurrentPage() == 2);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // Destroying the viewer lets it finish its lifecycle, and the page it was on is saved
        // asynchronously.
        controller.pause().stop().destroy();
        int[] saved = {-1};
        // Up to 50 queries, stopping once the stored page reads 2. saved keeps its last value
        // between rounds, so only the first waitFor really waits, and later rounds just repeat the
        // query.
        for (int i = 0; i < 50 && saved[0] != 2; i++) {
            // The callback is a Kotlin function, so it has to return Unit.
            StorageRepository.getLastReadPage(file.getAbsolutePath(), page -> { saved[0] = page; return kotlin.Unit.INSTANCE; });
            waitFor(() -> saved[0] >= 0);
        }
        assertEquals(2, saved[0]);

        ViewEditorActivity again = open(file).get();
        waitFor(() -> again.H.getPageCount() == 5);
        waitFor(() -> again.H.getCurrentPage() == 2);
        assertEquals("3 / 5", again.H.getPageIndicator().getText().toString());
    }

    @Test
    public void opensWordAndTextDocumentsThroughTheEngine() throws Exception {
        File docx = new File(app.getFilesDir(), "letter.docx");
        // Only four bytes, no real document body, yet the engine still reports one page and the
        // viewer stays open.
        Files.write(docx.toPath(), new byte[]{'P', 'K', 3, 4});
        File txt = new File(app.getFilesDir(), "notes.txt");
        Files.write(txt.toPath(), "hello".getBytes());

        ViewEditorActivity word = open(docx).get();
        waitFor(() -> word.H.getPageCount() == 1);
        assertEquals(FileIconType.DOC, word.fileType);
        assertFalse(word.isFinishing());
        // Splitting is offered only for PDFs, so the button is hidden for a Word file.
        assertEquals(View.GONE, word.findViewById(R.id.split_button).getVisibility());

        ViewEditorActivity text = open(txt).get();
        waitFor(() -> text.H.getPageCount() == 1);
        assertEquals(FileIconType.TEXT, text.fileType);
        // Text files are shown on the color_txt background.
        assertEquals(R.color.color_txt, text.backgroundRes);
    }

    @Test
    public void bookmarkDetailsShareAndShortcutFromTheViewer() throws Exception {
        File file = pdf("actions.pdf", 1, null);
        StorageRepository.addedFile(file);
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> viewer.H.getPageCount() == 1);

        View panel = viewer.findViewById(R.id.llMoreActions);
        click(viewer, R.id.more_button);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Bookmarking also closes the panel. A second click removes the bookmark, and both changes
        // land asynchronously, hence the waits.
        click(viewer, R.id.bookmark_button);
        assertEquals(View.GONE, panel.getVisibility());
        waitFor(() -> StorageRepository.isBookmarked(file.getAbsolutePath()));
        click(viewer, R.id.bookmark_button);
        waitFor(() -> !StorageRepository.isBookmarked(file.getAbsolutePath()));

        click(viewer, R.id.detail_file_button);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof FileDetailsDialog && details.isShowing());
        assertEquals(file.getName(), ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        details.dismiss();

        click(viewer, R.id.share_button);
        // Sharing wraps an ACTION_SEND intent in a chooser. The send intent must carry the file as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(viewer, R.id.create_short_cut_button);
        // A single pinned shortcut, whose intent carries the absolute path under "fileName", the
        // extra the splash opens.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(file.getAbsolutePath(), pinned.get(0).getIntent().getStringExtra("fileName"));
    }

    @Test
    public void renameReopensTheRenamedFile() throws Exception {
        File file = pdf("old.pdf", 1, null);
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> viewer.H.getPageCount() == 1);

        click(viewer, R.id.rename_button);
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        // The rename field shows the name without its extension, and the extension is kept on
        // save: "new" becomes new.pdf.
        assertEquals("old", dialog.edtName.getText().toString());
        dialog.edtName.setText("new");
        dialog.btnContinue.performClick();
        File renamed = new File(file.getParentFile(), "new.pdf");
        // Renaming finishes the viewer and starts a new one on the renamed file from the
        // Application context.
        waitFor(viewer::isFinishing);
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(renamed.getAbsolutePath(), reopen.getData().getPath());
    }

    @Test
    public void deleteMovesTheFileToTheRecycleBinAndClosesTheViewer() throws Exception {
        File file = pdf("gone.pdf", 1, null);
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> viewer.H.getPageCount() == 1);

        click(viewer, R.id.delete_file_button);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Confirming finishes the viewer at once, while the move to the bin happens later, hence
        // the wait for the file to go.
        confirm.findViewById(R.id.btn_continue).performClick();
        assertTrue(viewer.isFinishing());
        waitFor(() -> !file.exists());
        File[] bin = RecycleBinRepository.INSTANCE.getRecycleBinDir(app).listFiles();
        // Exactly one entry is expected, because each test starts with an empty bin.
        assertEquals(1, bin.length);
    }

    @Test
    public void passwordProtectedPdfOpensOnlyWithTheRightPassword() throws Exception {
        File file = pdf("locked.pdf", 2, "secret");
        ViewEditorActivity viewer = open(file).get();
        // The prompt appears only after the background open attempt finds the encryption.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordPromptDialog);
        PasswordPromptDialog prompt = (PasswordPromptDialog) ShadowDialog.getLatestDialog();

        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("wrong");
        prompt.findViewById(R.id.btn_continue).performClick();
        // A new prompt instance must replace the first one. Checking only its type would pass on
        // the old dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() instanceof PasswordPromptDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.sodk_enter_password_error),
                ((TextView) again.findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(viewer.H.g());

        ((EditText) again.findViewById(R.id.editTextDialogUserInput)).setText("secret");
        // With the user password the two pages load and the viewer stays open.
        again.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> viewer.H.getPageCount() == 2);
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void emptyPasswordCancelsAndClosesTheViewer() throws Exception {
        File file = pdf("locked2.pdf", 1, "secret");
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordPromptDialog);
        // Continue with the field left empty closes the viewer immediately.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void autoScrollStartsAndStopsFromItsButton() throws Exception {
        File file = pdf("long.pdf", 6, null);
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> viewer.H.getPageCount() == 6);
        FabView fab = viewer.findViewById(R.id.fabView);
        // The auto-scroll button swaps itself for the auto-scroll controls, and close swaps them
        // back.
        fab.autoScrollButton.performClick();
        assertEquals(View.VISIBLE, fab.autoScrollView.getVisibility());
        RecyclerView pages = pages(viewer);
        int before = pages.computeVerticalScrollOffset();

        fab.autoScrollView.btnPlay.performClick();
        idleFor(500);
        int moved = pages.computeVerticalScrollOffset();
        // 500 ms of looper time while playing must move the page list down.
        assertTrue(moved > before);

        fab.autoScrollView.findViewById(R.id.btn_close).performClick();
        idleFor(500);
        // After close, another 500 ms leaves the offset where it stopped, so the scrolling has
        // really stopped.
        assertEquals(moved, pages.computeVerticalScrollOffset());
        assertEquals(View.VISIBLE, fab.autoScrollButton.getVisibility());
    }

    @Test
    public void autoScrollUpwardsAtTheTopStopsAndSaysSo() throws Exception {
        File file = pdf("top.pdf", 3, null);
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> viewer.H.getPageCount() == 3);
        FabView fab = viewer.findViewById(R.id.fabView);
        fab.autoScrollButton.performClick();
        // Direction is switched to upward while the list is already at offset 0, so play stops at
        // once and shows the text_scroll_top toast.
        fab.autoScrollView.btnDirection.performClick();
        fab.autoScrollView.btnPlay.performClick();
        idleFor(100);
        assertEquals(0, pages(viewer).computeVerticalScrollOffset());
        assertEquals(viewer.getString(R.string.text_scroll_top), ShadowToast.getTextOfLatestToast());
        // Stopped: playing again after turning back down scrolls once more.
        fab.autoScrollView.btnDirection.performClick();
        fab.autoScrollView.btnPlay.performClick();
        idleFor(300);
        assertTrue(pages(viewer).computeVerticalScrollOffset() > 0);
    }

    /** The next activity the viewer started for a result with this request code. */
    private static ShadowActivity.IntentForResult startedForResult(ViewEditorActivity viewer, int requestCode) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        // Takes up to five started-for-result intents, dropping those with other request codes.
        // Each round waits up to about 4 s for one to appear.
        for (int i = 0; i < 5 && (started == null || started.requestCode != requestCode); i++) {
            waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
            started = shadowOf(viewer).getNextStartedActivityForResult();
        }
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void editButtonEntersEditModeThroughThePdfChoiceOrAtOnce() throws Exception {
        ViewEditorActivity viewer = open(pdf("edit.pdf", 1, null)).get();
        waitFor(() -> viewer.H.getPageCount() == 1);
        ((FabView) viewer.findViewById(R.id.fabView)).mainButton.performClick();
        PdfOptionDialog choice = (PdfOptionDialog) ShadowDialog.getLatestDialog();
        assertFalse(viewer.H.h());
        choice.findViewById(R.id.btn_basic).performClick();
        assertTrue(viewer.H.h());
        // The delete button is hidden while editing.
        assertEquals(View.GONE, viewer.findViewById(R.id.delete_file_button).getVisibility());
        viewer.H.getSignButton().performClick();
        // The sign button starts a tool for a result with request code 69906, and its config asks
        // for SIGN.
        ToolConfig sign = startedForResult(viewer, 69906).intent.getParcelableExtra("config");
        assertEquals(PdfTool.SIGN, sign.getTools());

        File txt = new File(app.getFilesDir(), "edit.txt");
        Files.write(txt.toPath(), "hello".getBytes());
        ViewEditorActivity text = open(txt).get();
        waitFor(() -> text.H.getPageCount() == 1);
        ((FabView) text.findViewById(R.id.fabView)).mainButton.performClick();
        assertTrue(text.H.h());
        assertEquals(View.GONE, text.findViewById(R.id.rename_button).getVisibility());
        assertEquals(View.GONE, text.H.getSignButton().getVisibility());
    }

    @Test
    public void editedPdfContentIsSavedInPlaceOfItsPage() throws Exception {
        File book = ToolScreens.pdf("book.pdf", 3);
        ViewEditorActivity viewer = open(book).get();
        waitFor(() -> viewer.H.getPageCount() == 3);
        ((FabView) viewer.findViewById(R.id.fabView)).mainButton.performClick();
        // The edit option asks for confirmation before the export tool is started with request
        // code 69907.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        ShadowActivity.IntentForResult export = startedForResult(viewer, 69907);
        ToolConfig config = export.intent.getParcelableExtra("config");
        assertEquals(PdfTool.EXPORT_EDIT_PDF_CONTENT, config.getTools());

        // The export tool hands back the second page as a Word document; the viewer opens it to edit.
        File docx = new File(config.getToFilePath());
        Files.write(docx.toPath(), new byte[]{'P', 'K', 3, 4});
        // The result names the exported file and page 1, and the viewer answers by starting an
        // edit session from the Application context.
        shadowOf(viewer).receiveResult(export.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("filePath", docx.getAbsolutePath()).putExtra("page", 1));
        ViewEditorActivity edit = Robolectric.buildActivity(ViewEditorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> edit.H.getPageCount() == 1);
        // Back in an edit session opens L instead of leaving, and its save button starts the save
        // tool with request code 69908.
        edit.onBackPressed();
        idleFor(100);
        edit.L.findViewById(R.id.btn_save).performClick();
        DevelopmentToolsActivity save = ToolScreens.start(startedForResult(edit, 69908).intent.getParcelableExtra("config"));
        // ToolScreens runs the save tool itself. Once it finishes, the book's page widths must
        // match the expected values exactly.
        ToolScreens.waitFor(save::isFinishing);
        assertArrayEquals(new float[]{100, 595, 120}, ToolScreens.widths(book, null), 0f);
    }

    @Test
    public void aDamagedPdfReachesTheRepairAndReopensRepaired() throws Exception {
        // Port 0 lets the server take any free port. Its base URL is stored with commit, which
        // writes synchronously, so the setting is in place before the viewer opens the file.
        LocalConvertServer server = LocalConvertServer.start(0);
        app.getSharedPreferences("convert_api", android.content.Context.MODE_PRIVATE).edit().putString("key_base_url", server.baseUrl()).commit();
        File file = ConvertApiToolsTest.pdf(app.getFilesDir(), "damaged.pdf", "First page", "Second page", "Third page");
        // ISO-8859-1 maps every byte to one character and back, so the binary parts of the PDF
        // survive the text edit unchanged.
        String body = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // The cross-reference table and the offset that points at it are broken.
        body = body.replaceFirst("\\nxref\\n", "\\nxxxx\\n").replaceFirst("startxref\\n\\d+", "startxref\\n99999");
        Files.write(file.toPath(), body.getBytes("ISO-8859-1"));
        // The finally block stops the server even when an assertion in between fails.
        try {
            ViewEditorActivity viewer = open(file).get();
            // The failed open shows OpenErrorDialog. Continue starts the repair tool with request
            // code 69906, the same code the sign button uses.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenErrorDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
            ShadowActivity.IntentForResult fix = startedForResult(viewer, 69906);
            DevelopmentToolsActivity tool = ToolScreens.start(fix.intent.getParcelableExtra("config"));
            ToolScreens.waitFor(tool::isFinishing);
            // The tool's own result code and intent are fed back. The viewer finishes and starts a
            // new one on the repaired file, whose three pages keep their text.
            shadowOf(viewer).receiveResult(fix.intent, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
            assertTrue(viewer.isFinishing());
            ViewEditorActivity repaired = Robolectric.buildActivity(ViewEditorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            waitFor(() -> repaired.H.getPageCount() == 3);
            assertArrayEquals(new String[]{"First page", "Second page", "Third page"}, ConvertApiToolsTest.pageTexts(file));
        } finally {
            server.stop();
        }

        // A file that is no PDF at all reaches the repair too (whose tool then reports its error).
        File unreadable = new File(app.getFilesDir(), "unreadable.pdf");
        Files.write(unreadable.toPath(), "not a document at all".getBytes());
        ViewEditorActivity viewer = open(unreadable).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        ToolConfig fix = startedForResult(viewer, 69906).intent.getParcelableExtra("config");
        // The repair targets the unreadable file's own path.
        assertEquals(unreadable.getAbsolutePath(), fix.getTargetFilePath());
    }

    /** An edit session, as the edit-content tool opens its result: the edited copy for the target. */
    private ViewEditorActivity openEditSession(File edited, File target) {
        // The two zeros are passed as given. The edit session is started from the Application
        // context.
        FileUtils.openEditedFile(app, edited, target, 0, 0);
        return Robolectric.buildActivity(ViewEditorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void editSessionSaveReachesTheSaveContentTool() throws Exception {
        File target = pdf("target.pdf", 1, null);
        File edited = pdf("edited.pdf", 2, null);
        ViewEditorActivity viewer = openEditSession(edited, target);
        waitFor(() -> viewer.H.getPageCount() == 2);
        // An edit session opens with H.h() already true, with no choice dialog.
        assertTrue(viewer.H.h());

        viewer.onBackPressed();
        idleFor(100);
        // Back does not leave an edit session: it shows L with save and discard.
        assertTrue(viewer.L.isShowing());
        viewer.L.findViewById(R.id.btn_save).performClick();
        ShadowActivity.IntentForResult started = startedForResult(viewer, 69908);
        ToolConfig config = started.intent.getParcelableExtra("config");
        assertEquals(PdfTool.SAVE_EDIT_PDF_CONTENT, config.getTools());
        assertEquals(target.getAbsolutePath(), config.getTargetFilePath());
        // The edited content is written out, so the file is non-empty, before the save tool
        // receives it along with the original target.
        assertTrue(new File(config.getToFilePath()).length() > 0);

        // The tool reports the saved file: the viewer closes and opens it.
        File saved = pdf("saved.pdf", 2, null);
        // Returning the saved file's path finishes the session and reopens the viewer on that
        // path.
        shadowOf(viewer).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("filePath", saved.getAbsolutePath()));
        assertTrue(viewer.isFinishing());
        assertEquals(saved.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void editSessionDiscardLeavesTheTargetUnchanged() throws Exception {
        File target = pdf("target2.pdf", 1, null);
        byte[] before = Files.readAllBytes(target.toPath());
        File edited = pdf("edited2.pdf", 2, null);
        ViewEditorActivity viewer = openEditSession(edited, target);
        waitFor(() -> viewer.H.getPageCount() == 2);

        viewer.onBackPressed();
        idleFor(100);
        viewer.L.findViewById(R.id.btn_discard).performClick();
        assertTrue(viewer.isFinishing());
        // Discard finishes without touching the target: its bytes match those read before the
        // session, and the viewer reopens on it.
        assertArrayEquals(before, Files.readAllBytes(target.toPath()));
        assertEquals(target.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void renameToATakenNameIsRefused() throws Exception {
        File file = pdf("mine.pdf", 1, null);
        File taken = pdf("taken.pdf", 1, null);
        ViewEditorActivity viewer = open(file).get();
        waitFor(() -> viewer.H.getPageCount() == 1);

        click(viewer, R.id.rename_button);
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        // "taken" plus the kept extension is the name of the other file in the same dir.
        dialog.edtName.setText("taken");
        dialog.btnContinue.performClick();
        idleFor(500);
        // The refusal keeps the dialog showing, leaves both files in place and keeps the viewer
        // open.
        assertTrue(dialog.isShowing());
        assertTrue(file.exists() && taken.exists());
        assertFalse(viewer.isFinishing());
    }
}
