// Stand-in for the document engine's SOLib: the engine library that opens documents. A PDF
// (recognised by its "%PDF-" header) is read with pdfbox-android for its page count and page
// sizes (read strictly, so a damaged file, or one named .pdf that is not one, cannot be read); a
// presentation (a zip holding ppt/slides/slideN.xml) opens with one 4:3 page per slide; any other
// document opens as one page of A4 size. Slides enter with a fade (see SOPage.getAnimations).
// The spreadsheet formulae are a small set of common functions in five categories.
package com.artifex.solib;

import android.content.Context;

import com.tom_roush.pdfbox.io.RandomAccessBuffer;
import com.tom_roush.pdfbox.pdfparser.PDFParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SOLib {

    /** Why a document did not open: 1 it cannot be read, 6 it needs a (different) password. */
    public static class LoadException extends IOException {
        public final int error;

        public LoadException(int error, String message) {
            super(message);
            this.error = error;
        }
    }

    /** A4 in page units (1/72 inch). */
    private static final float A4_WIDTH = 595f;
    private static final float A4_HEIGHT = 842f;

    private final Context context;
    private final String type;

    SOLib(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public boolean isAnimationEnabled() {
        return true;
    }

    private static final String[][] FORMULAE = {
            {"Math", "ABS|ABS(number)", "PRODUCT|PRODUCT(number1, number2, ...)", "ROUND|ROUND(number, digits)", "SUM|SUM(number1, number2, ...)"},
            {"Statistical", "AVERAGE|AVERAGE(number1, number2, ...)", "COUNT|COUNT(value1, value2, ...)", "MAX|MAX(number1, number2, ...)", "MIN|MIN(number1, number2, ...)"},
            {"Text", "CONCATENATE|CONCATENATE(text1, text2, ...)", "LEFT|LEFT(text, count)", "LEN|LEN(text)", "UPPER|UPPER(text)"},
            {"Logical", "AND|AND(logical1, logical2, ...)", "IF|IF(test, then, else)", "NOT|NOT(logical)", "OR|OR(logical1, logical2, ...)"},
            {"Date and time", "DATE|DATE(year, month, day)", "NOW|NOW()", "TODAY|TODAY()"}};

    /** The formulae of a category, each "name|description". */
    public String[] getFormulae(String category) {
        for (String[] c : FORMULAE)
            if (c[0].equals(category))
                return java.util.Arrays.copyOfRange(c, 1, c.length);
        return new String[0];
    }

    public String[] getFormulaeCategories() {
        String[] names = new String[FORMULAE.length];
        for (int i = 0; i < names.length; i++)
            names[i] = FORMULAE[i][0];
        return names;
    }

    /**
     * Opens the document at path with the password (null or empty for none). Reading a PDF can
     * take a while, so this is called off the main thread.
     */
    public SODoc openDocument(String path, String password) throws LoadException {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile() || !file.canRead())
            throw new LoadException(1, "cannot read " + path);
        if (!isPdf(file)) {
            if ("pdf".equals(FileExtensionResolver.getExtension(path)))
                throw new LoadException(1, "not a PDF: " + path);
            int slides = countSlides(file);
            if (slides > 0) {
                float[] widths = new float[slides];
                float[] heights = new float[slides];
                java.util.Arrays.fill(widths, 720f);
                java.util.Arrays.fill(heights, 540f);
                SODoc show = new SODoc(path, widths, heights);
                show.presentation = true;
                return show;
            }
            return new SODoc(path, new float[]{A4_WIDTH}, new float[]{A4_HEIGHT});
        }

        PDDocument pdf;
        try {
            // Read strictly: a broken cross-reference table is a damaged file, not rebuilt here.
            PDFParser parser = new PDFParser(new RandomAccessBuffer(java.nio.file.Files.readAllBytes(file.toPath())),
                    password != null ? password : "");
            parser.setLenient(false);
            parser.parse();
            pdf = parser.getPDDocument();
        } catch (InvalidPasswordException e) {
            throw new LoadException(6, "password needed for " + path);
        } catch (IOException e) {
            throw new LoadException(1, "cannot open " + path + ": " + e.getMessage());
        }
        try {
            int count = pdf.getNumberOfPages();
            float[] widths = new float[count];
            float[] heights = new float[count];
            for (int i = 0; i < count; i++) {
                PDPage page = pdf.getPage(i);
                PDRectangle box = page.getCropBox();
                boolean turned = (page.getRotation() % 180) != 0;
                widths[i] = turned ? box.getHeight() : box.getWidth();
                heights[i] = turned ? box.getWidth() : box.getHeight();
            }
            return new c_2(path, widths, heights);
        } finally {
            try {
                pdf.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The number of slides of a presentation file (0 when it is not one). */
    private static int countSlides(File file) {
        int count = 0;
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements())
                if (entries.nextElement().getName().matches("ppt/slides/slide\\d+\\.xml"))
                    count++;
        } catch (IOException e) {
            return 0;
        }
        return count;
    }

    private static boolean isPdf(File file) {
        byte[] head = new byte[1024];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (IOException e) {
            return false;
        }
        return n > 0 && new String(head, 0, n, StandardCharsets.ISO_8859_1).contains("%PDF-");
    }
}
