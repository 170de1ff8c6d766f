/*
 * Checks PdfPrinter under Robolectric by building an input file, calling
 * PdfPrinter.create(activity, file).start(callback) and collecting each boolean the callback
 * reports in a list. Each test then polls the main looper with SlideShowActivityTest.waitFor until
 * a result or a PasswordPromptDialog appears. After that it reads the printer's outputPath, where
 * the printable PDF lands, and for encrypted input its wrongPasswordCount. The cases are a plain
 * PDF passed on byte for byte, an encrypted PDF unlocked after one wrong try, a non-PDF converted
 * to a one-page PDF, and a cancelled prompt that ends with a false result and no output.
 */
package com.artifex.sonui.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.dialog.PasswordPromptDialog;

@RunWith(RobolectricTestRunner.class)
public class PdfPrinterTest {

    /**
     * Rebuilt in setUp for every test; its files directory holds each test's input documents.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // A plain AppCompatActivity taken through its lifecycle to resumed, used as the context
        // the printer and its dialogs run in.
        activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // PDFBox on Android must be initialised with a context before any document is created or
        // loaded, so this runs before every test, including the pdf helper.
        PDFBoxResourceLoader.init(activity);
    }

    /**
     * Writes a two-page blank PDF into the files directory; a non-null password encrypts it with
     * that user password and a fixed owner password, while null leaves it unencrypted. The unlock
     * test later checks for these two pages.
     */
    private File pdf(String name, String password) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            if (password != null) doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            doc.save(file);
        }
        return file;
    }

    @Test
    public void copiesAPdfAndStartsThePrintJob() throws Exception {
        File file = pdf("print.pdf", null);
        List<Boolean> results = new ArrayList<>();
        // start returns the printer itself, so its fields can be read once the callback fires;
        // results::add records every call, which lets the tests check the callback came exactly
        // once.
        PdfPrinter printer = PdfPrinter.create(activity, file).start(results::add);
        SlideShowActivityTest.waitFor(() -> results.size() == 1);
        assertTrue(results.get(0));
        // The output sits under a path containing a print directory, and its bytes equal the
        // input's, so an unencrypted PDF is copied unchanged rather than rewritten.
        File copy = new File(printer.outputPath);
        assertTrue(copy.getPath().contains("/print/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void asksThePasswordOfAProtectedPdfAndPrintsItUnlocked() throws Exception {
        File file = pdf("locked.pdf", "secret");
        List<Boolean> results = new ArrayList<>();
        PdfPrinter printer = PdfPrinter.create(activity, file).start(results::add);
        // The prompt appears asynchronously, so the test waits until the most recently shown
        // dialog is the password dialog.
        SlideShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordPromptDialog);
        PasswordPromptDialog prompt = (PasswordPromptDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("wrong");
        prompt.findViewById(R.id.btn_continue).performClick();
        // A wrong password must dismiss this dialog and show a new one; requiring a dialog other
        // than prompt keeps the wait from passing on the first one.
        SlideShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() instanceof PasswordPromptDialog);
        assertEquals(1, printer.wrongPasswordCount);
        PasswordPromptDialog again = (PasswordPromptDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.editTextDialogUserInput)).setText("secret");
        again.findViewById(R.id.btn_continue).performClick();
        SlideShowActivityTest.waitFor(() -> results.size() == 1);
        assertTrue(results.get(0));
        // Loading without a password works only if the output was saved decrypted, and two pages
        // show that the content survived the unlock.
        try (PDDocument unlocked = PDDocument.load(new File(printer.outputPath))) {
            assertEquals(2, unlocked.getNumberOfPages());
        }
    }

    @Test
    public void convertsAnotherDocumentToPdfForPrinting() throws Exception {
        File file = new File(activity.getFilesDir(), "letter.docx");
        // Only the two bytes that open a ZIP archive, not a real document, yet the conversion is
        // still expected to succeed and yield exactly one page.
        Files.write(file.toPath(), new byte[]{'P', 'K'});
        List<Boolean> results = new ArrayList<>();
        PdfPrinter printer = PdfPrinter.create(activity, file).start(results::add);
        SlideShowActivityTest.waitFor(() -> results.size() == 1);
        assertTrue(results.get(0));
        try (PDDocument converted = PDDocument.load(new File(printer.outputPath))) {
            assertEquals(1, converted.getNumberOfPages());
        }
    }

    @Test
    public void cancellingThePasswordPromptEndsWithoutPrinting() throws Exception {
        File file = pdf("locked2.pdf", "secret");
        List<Boolean> results = new ArrayList<>();
        PdfPrinter printer = PdfPrinter.create(activity, file).start(results::add);
        SlideShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordPromptDialog);
        // Cancel is checked right away with no wait, so the callback must fire synchronously with
        // false, and no output file may be written.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertFalse(new File(printer.outputPath).exists());
    }
}
