/*
 * Each test builds its input files with PDFBox, starts DevelopmentToolsActivity with a ToolConfig
 * in its "config" extra, then waits for a screen, a result or the files. setUp starts a
 * LocalConvertServer, stores its base URL under key_base_url in the convert_api preferences, and
 * registers a real DevelopmentToolsService binder, so the activity's bindService reaches that
 * service. The jobs run on other threads, so await alternates idling the looper with real sleeps.
 * Tests either click through the confirm screens or replace the content fragment directly. The
 * last three tests stop the server or feed it bad input and check the error text and that the
 * source file is untouched.
 */
package app.convertprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Supplier;

import cloudconvert.LocalConvertServer;
import devtools.PdfTool;
import devtools.ToolConfig;
import ji.developmenttools.DevelopmentToolsService;

/**
 * The tools that send files to the conversion API, run through DevelopmentToolsActivity, its
 * service and the local replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertApiToolsTest {
    /**
     * The application context, used for the preferences, the files dir and string lookups.
     */
    private Context context;
    /**
     * Started fresh for each test; several tests ask it about the jobs it holds.
     */
    private LocalConvertServer server;
    /**
     * The files dir's "docs" folder, where every input and output file of a test is written.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // PDFBox on Android needs this before it loads fonts or documents; without it the helpers
        // below fail.
        PDFBoxResourceLoader.init(context);
        server = LocalConvertServer.start(0);
        pointApiAt(server.baseUrl());
        dir = new File(context.getFilesDir(), "docs");
        dir.mkdirs();
        // The service goes through onCreate here, and its binder is then registered with the
        // shadow application, so binding to this component returns it.
        DevelopmentToolsService service = Robolectric.buildService(DevelopmentToolsService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DevelopmentToolsService.class), service.onBind(null));
    }

    /**
     * A RuntimeException from stop is swallowed, because the network error test stops the server
     * itself.
     */
    @After
    public void tearDown() {
        try {
            server.stop();
        } catch (RuntimeException alreadyStopped) {
        }
    }

    /**
     * commit writes synchronously, so the URL is saved before any activity starts.
     */
    private void pointApiAt(String url) {
        context.getSharedPreferences("convert_api", Context.MODE_PRIVATE).edit().putString("key_base_url", url).commit();
    }

    // ------------------------------------------------------------------ helpers

    /** A PDF in dir with one page per text, each page showing its text. */
    public static File pdf(File dir, String name, String... pages) throws Exception {
        // Each text gets a new default-size page with that text in Helvetica 14 at (72, 700). For
        // example, pdf(dir, "b.pdf", "Bravo one", "Bravo two") gives a 2-page file.
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** Each page's text, trimmed. */
    public static String[] pageTexts(File file) throws Exception {
        // The stripper's page range is 1-based, so loop index i selects page i + 1; trim drops the
        // line break it adds.
        try (PDDocument doc = PDDocument.load(file)) {
            String[] texts = new String[doc.getNumberOfPages()];
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 0; i < texts.length; i++) {
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                texts[i] = stripper.getText(doc).trim();
            }
            return texts;
        }
    }

    /**
     * Holds the last launched activity, so a test can destroy it and see what that does to the
     * server's jobs.
     */
    private ActivityController<DevelopmentToolsActivity> controller;

    /**
     * setup takes the activity through create, start and resume; one idle then lets it run its
     * first fragment work.
     */
    private DevelopmentToolsActivity launch(ToolConfig config) {
        Intent intent = new Intent(context, DevelopmentToolsActivity.class).putExtra("config", config);
        controller = Robolectric.buildActivity(DevelopmentToolsActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Lets the main looper run until the condition holds (the tools work on other threads). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Up to 600 rounds of 100 ms of looper time and 20 ms of real sleep, about 12 s of real
        // time in all. A value counts once it is non-null and not Boolean.FALSE, so a supplier can
        // return a boolean condition or the object itself.
        for (int i = 0; i < 600; i++) {
            idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Only the fragment currently in fragment_container, not the ones under it on the back stack.
     */
    private static Fragment top(DevelopmentToolsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static <F extends Fragment> F awaitScreen(DevelopmentToolsActivity activity, Class<F> type) throws InterruptedException {
        try {
            // A screen counts only once its view exists, so callers can use requireView at once.
            return await(() -> type.isInstance(top(activity)) && top(activity).getView() != null ? type.cast(top(activity)) : null);
        } catch (AssertionError e) {
            // On a timeout, the error lists the fragments that are there to show where the flow
            // stopped.
            throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
        }
    }

    /** The tool's screen of that type once it is on the back stack. */
    private static <F extends Fragment> F find(DevelopmentToolsActivity activity, Class<F> type) throws InterruptedException {
        // Searches every fragment, not only the top one, because a fast job may already have
        // replaced its process screen with the success screen.
        return await(() -> activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null));
    }

    /** Waits for the success screen the tools open when their job has finished. */
    private static void awaitSuccess(DevelopmentToolsActivity activity) throws InterruptedException {
        awaitScreen(activity, ui.success.SuccessToolsFileFragment.class);
    }

    /**
     * Asserts that the id is in this screen's layout before clicking, then idles so the click's
     * work runs.
     */
    private static void click(Fragment fragment, int id) {
        View view = fragment.requireView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private static String status(ProcessConvertFragment fragment) {
        TextView view = fragment.requireView().findViewById(R.id.tvStatus);
        return String.valueOf(view.getText());
    }

    /**
     * Returns the status text once the job has ended: either the fragment's view is gone (and
     * text_finish is returned), the status shows text_finish, or the service reports ERROR for
     * this screen's status name. While the service is not bound yet, it keeps waiting.
     */
    private String awaitEnd(DevelopmentToolsActivity activity, ProcessConvertFragment fragment) throws InterruptedException {
        String finish = context.getString(R.string.text_finish);
        return await(() -> {
            DevelopmentToolsService service = activity.developmentToolsService;
            if (service == null) return null;
            String status = fragment.getView() == null ? finish : status(fragment);
            return fragment.getView() == null || status.equals(finish) || service.getStatus(fragment.getStatusName()).name().equals("ERROR") ? status : null;
        });
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void mergesThreePdfsInTheChosenOrder() throws Exception {
        File a = pdf(dir, "a.pdf", "Alpha");
        File b = pdf(dir, "b.pdf", "Bravo one", "Bravo two");
        File c = pdf(dir, "c.pdf", "Charlie");
        // The files go through the confirm screen, not through the config's paths.
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.MERGE, "", "", null, false, 0));
        // Lists c, a, b, in that order, which is the order the output must keep.
        activity.replaceContentFragment(() -> app.convert.ConfirmMergeFilesFragment.factory.newInstance(
                Arrays.asList(c.getAbsolutePath(), a.getAbsolutePath(), b.getAbsolutePath())));
        app.convert.ConfirmMergeFilesFragment confirm = awaitScreen(activity, app.convert.ConfirmMergeFilesFragment.class);
        // The list is only ready once the adapter is set; clicking Next earlier would act on no
        // files.
        await(() -> confirm.adapter);
        click(confirm, R.id.btn_next);
        // The output path comes from the process screen's "toFilePath" argument; find still works
        // after that screen has left the top.
        File out = new File(find(activity, ProcessMergeFileFragment.class).requireArguments().getString("toFilePath"));
        awaitSuccess(activity);

        // c's page, then a's, then b's two pages: 4 pages in the order chosen.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo one", "Bravo two"), Arrays.asList(pageTexts(out)));
    }

    @Test
    public void compressesWithTheChosenProfile() throws Exception {
        File src = new File(dir, "photo.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            // 1500 × 1500 opaque pixels of random colour from seed 1, the same in every run. Noise
            // like this stays large when stored losslessly, so the source has room to shrink.
            int[] pixels = new int[1500 * 1500];
            java.util.Random random = new java.util.Random(1);
            for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(pixels, 1500, 1500, android.graphics.Bitmap.Config.ARGB_8888);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                // The image is drawn at 600 × 600 points but keeps its 1500-pixel size in the
                // file.
                cs.drawImage(com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory.createFromImage(doc, bitmap), 0, 0, 600, 600);
            }
            doc.save(src);
        }
        File out = new File(dir, "photo_small.pdf");
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.OPTIMIZE, src.getAbsolutePath(), "", null, false, 0));
        // The job is started on the service directly, so the test first waits for the activity to
        // bind it.
        DevelopmentToolsService service = await(() -> activity.developmentToolsService);
        // The listener is called from the job's thread while the test reads the list, so a
        // thread-safe list is used.
        java.util.List<String> steps = new java.util.concurrent.CopyOnWriteArrayList<>();
        service.start("OPTIMIZE", new app.pdf.watermark.OptimizeData(src, out, formats.FileFormat.PDF, app.pdf.watermark.CompressProfile.MAX, 40),
                new progress.ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onStatusChanged(app.pdf.watermark.ProcessStep status, Exception error) {
                        steps.add(status.name());
                    }
                });
        // Stops waiting on either outcome, so a failed job gives a list to compare instead of a
        // timeout.
        await(() -> steps.contains("FINISH") || steps.contains("ERROR"));

        // Exact order of the reported steps, with no extra or repeated steps.
        assertEquals(Arrays.asList("CREATE", "UPLOAD", "WAIT", "DOWNLOAD", "FINISH"), steps);
        assertTrue(out.length() < src.length());
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(1, doc.getNumberOfPages());
            com.tom_roush.pdfbox.pdmodel.PDResources resources = doc.getPage(0).getResources();
            com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject image = (com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject)
                    resources.getXObject(resources.getXObjectNames().iterator().next());
            // The 1500-pixel-wide image comes back 1000 pixels wide after the MAX profile.
            assertEquals(1000, image.getWidth());
        }
    }

    @Test
    public void watermarksTextOnPagesOneAndTwoOnly() throws Exception {
        File src = pdf(dir, "report.pdf", "Page one", "Page two", "Page three");
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.WATERMARK, src.getAbsolutePath(), "", null, false, 0));
        app.convert.ConfirmWatermarkFileFragment confirm = awaitScreen(activity, app.convert.ConfirmWatermarkFileFragment.class);
        field(confirm, R.id.field_text).setValue("CONFIDENTIAL");
        field(confirm, R.id.field_from_page).setValue("1");
        field(confirm, R.id.field_to_page).setValue("2");
        click(confirm, R.id.btn_next);
        // The output file is read from the process screen's data.
        File out = find(activity, ProcessWatermarkFileFragment.class).getData().getToFile();
        awaitSuccess(activity);

        String[] pages = pageTexts(out);
        assertEquals(3, pages.length);
        // The page text is the failure message, so a failing run shows what the page held.
        assertTrue(pages[0], pages[0].contains("Page one") && pages[0].contains("CONFIDENTIAL"));
        assertTrue(pages[1], pages[1].contains("Page two") && pages[1].contains("CONFIDENTIAL"));
        // Page three must equal its original text exactly, with no watermark.
        assertEquals("Page three", pages[2]);
    }

    /**
     * Fields are looked up by id in the confirm screen's view.
     */
    private static com.pelvivik.pdfreader.documentedit.view.widget.FieldInfoView field(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    @Test
    public void convertsPdfToTextAndTextToPdf() throws Exception {
        File src = pdf(dir, "notes.pdf", "First page words", "Second page words");
        File txt = new File(dir, "notes.txt");
        // With a target path and format already given, the flow reaches success without any
        // clicks.
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.CONVERT, src.getAbsolutePath(), txt.getAbsolutePath(), formats.FileFormat.TXT, false, 0));
        awaitSuccess(activity);
        String text = new String(Files.readAllBytes(txt.toPath()), "UTF-8");
        assertTrue(text, text.contains("First page words") && text.contains("Second page words"));

        File back = new File(dir, "notes_back.pdf");
        // The same activity variable now holds a new launch converting the text back.
        activity = launch(new ToolConfig(PdfTool.CONVERT, txt.getAbsolutePath(), back.getAbsolutePath(), formats.FileFormat.PDF, false, 0));
        awaitSuccess(activity);
        // Joins the pages with "|", so the words count wherever the layout put them.
        assertTrue(String.join("|", pageTexts(back)).contains("First page words"));
    }

    @Test
    public void offersOnlyTheFormatsTheCodeSupportsForAFile() throws Exception {
        File image = new File(dir, "scan.jpg");
        // A .jpg file of only three bytes.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.CONVERT, image.getAbsolutePath(), "", null, false, 0));
        app.fenlavex.FenlaVexFragment choose = awaitScreen(activity, app.fenlavex.FenlaVexFragment.class);
        // The format list for this image holds exactly one entry, PDF.
        assertEquals(java.util.Collections.singletonList(formats.FileFormat.PDF), choose.formatAdapter.getItems());

        File txt = new File(dir, "plain.txt");
        Files.write(txt.toPath(), "words".getBytes());
        activity = launch(new ToolConfig(PdfTool.CONVERT, txt.getAbsolutePath(), "", null, false, 0));
        choose = awaitScreen(activity, app.fenlavex.FenlaVexFragment.class);
        // A text file is not offered its own format, nor JPG.
        assertFalse(choose.formatAdapter.getItems().contains(formats.FileFormat.TXT));
        assertFalse(choose.formatAdapter.getItems().contains(formats.FileFormat.JPG));
    }

    private File damagedPdf() throws Exception {
        File file = pdf(dir, "damaged.pdf", "Damaged text");
        // ISO-8859-1 maps each byte to one char and back, so the parts of the binary file left
        // unedited round-trip unchanged.
        String body = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // The cross-reference table and the offset that points at it are broken.
        body = body.replaceFirst("\\nxref\\n", "\\nxxxx\\n").replaceFirst("startxref\\n\\d+", "startxref\\n99999");
        // The damaged bytes replace the file.
        Files.write(file.toPath(), body.getBytes("ISO-8859-1"));
        return file;
    }

    @Test
    public void fixesADamagedFileInPlace() throws Exception {
        File src = damagedPdf();
        // Built by hand rather than through launch, because the test waits for the activity to
        // finish instead of idling once.
        Intent intent = new Intent(context, DevelopmentToolsActivity.class)
                .putExtra("config", new ToolConfig(PdfTool.FIX, src.getAbsolutePath(), "", null, true, 0));
        DevelopmentToolsActivity activity = Robolectric.buildActivity(DevelopmentToolsActivity.class, intent).setup().get();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result names the source path, so the fix was written over the same file.
        assertEquals(src.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("filePath"));
        String fixed = new String(Files.readAllBytes(src.toPath()), "ISO-8859-1");
        // The repaired file starts with the PDF header and has an xref section again, and the next
        // line checks that its text is still readable.
        assertTrue(fixed.startsWith("%PDF") && fixed.contains("\nxref\n"));
        assertEquals("Damaged text", pageTexts(src)[0]);
    }

    @Test
    public void exportsChosenPagesToTheEditorFormat() throws Exception {
        File src = pdf(dir, "book.pdf", "Chapter one", "Chapter two", "Chapter three");
        File out = new File(dir, "book_pages.docx");
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.EXPORT_EDIT_PDF_CONTENT, src.getAbsolutePath(), "", null, false, 0));
        // With no format given, the output's extension names it.
        activity.replaceContentFragment(() -> ProcessExportPdfContentFileFragment.Companion.newInstance(
                src.getAbsolutePath(), Arrays.asList(2, 0), out.getAbsolutePath(), null));
        // This flow ends by finishing the activity with a result.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("page", -1));
        String document = null;
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(out)) {
            // A .docx file is a zip archive; its body text is in word/document.xml.
            document = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), "UTF-8");
        }
        // Pages 2 and 0 were asked for in that order, yet "Chapter one" comes before "Chapter
        // three" in the output.
        assertTrue(document, document.indexOf("Chapter one") >= 0 && document.indexOf("Chapter three") > document.indexOf("Chapter one"));
        assertFalse(document.contains("Chapter two"));
        // The temporary PDF under tmp is gone after the export.
        assertFalse(new File(context.getFilesDir(), "tmp/tmp_pdf_content.pdf").exists());
    }

    @Test
    public void showsTheNetworkErrorAndLeavesTheSourceWhenNoServerAnswers() throws Exception {
        // Stopped before launch, so every request from the tool fails to connect.
        server.stop();
        File src = damagedPdf();
        byte[] before = Files.readAllBytes(src.toPath());
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.FIX, src.getAbsolutePath(), "", null, true, 0));
        ProcessFixFileFragment process = awaitScreen(activity, ProcessFixFileFragment.class);

        assertEquals(context.getString(R.string.format_text_error_tools_fix_network), awaitEnd(activity, process));
        // After the error, the cancel button reads text_retry.
        assertEquals(context.getString(R.string.text_retry), String.valueOf(((TextView) process.requireView().findViewById(R.id.btnCancel)).getText()));
        // Every byte of the source is as before.
        assertTrue(Arrays.equals(before, Files.readAllBytes(src.toPath())));
        // The activity stays open on the error screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsTheServiceErrorForAPairItRefusesAndDeletesTheJob() throws Exception {
        File image = new File(dir, "logo.jpg");
        // A real 20 × 20 JPEG, so the source is readable and the refusal comes from the server.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        File out = new File(dir, "logo.docx");
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.CONVERT, image.getAbsolutePath(), out.getAbsolutePath(), formats.FileFormat.DOCX, false, 0));
        ProcessConvertFileFragment process = awaitScreen(activity, ProcessConvertFileFragment.class);

        // The API error text, formatted with the text_convert tool name.
        assertEquals(context.getString(R.string.format_text_error_tools_api, context.getString(R.string.text_convert)), awaitEnd(activity, process));
        assertFalse(out.exists());
        // The refused job is still held by the server while the screen is open.
        assertEquals(1, server.jobCount());
        // Destroying the last launched activity should lead to the job being deleted, which the
        // next line waits for.
        controller.pause().stop().destroy();
        await(() -> server.jobCount() == 0);
    }

    @Test
    public void leavesTheSourceWhenTheFixJobFails() throws Exception {
        File src = new File(dir, "broken.pdf");
        // Plain text under a .pdf name.
        Files.write(src.toPath(), "not a document at all".getBytes());
        DevelopmentToolsActivity activity = launch(new ToolConfig(PdfTool.FIX, src.getAbsolutePath(), "", null, true, 0));
        ProcessFixFileFragment process = awaitScreen(activity, ProcessFixFileFragment.class);

        // The general fix error, not the network one, since the server did answer.
        assertEquals(context.getString(R.string.format_text_error_tools_fix), awaitEnd(activity, process));
        // The source keeps its original content.
        assertEquals("not a document at all", new String(Files.readAllBytes(src.toPath())));
        // The activity stays open on the error screen.
        assertFalse(activity.isFinishing());
    }
}
