/*
 * Registered as Robolectric shadows so PdfRenderer works in tests. The renderer's constructor
 * reads every page's media box with pdfbox once. openPage then builds a real Page object and hands
 * its shadow that page's size. Page counts and sizes therefore match the file, while rendering
 * leaves the caller's bitmap as it was.
 */
package app.valritra;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric 4.18.1 has no shadow for PdfRenderer, and on SDK 35 it opens documents through native
 * pdfium, which Robolectric does not run: the constructor fails. This test shadow reads the page count
 * and sizes with pdfbox; pages render as the blank bitmap they are given.
 */
@Implements(PdfRenderer.class)
public class PdfPagesShadow {
    /**
     * The shadowed renderer, passed to each Page constructor that openPage calls.
     */
    @RealObject PdfRenderer real;
    /**
     * One {width, height} pair per page, in page order.
     */
    final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (PDDocument doc = PDDocument.load(new FileInputStream(input.getFileDescriptor()))) {
            for (PDPage page : doc.getPages()) {
                // A 110.0 x 200.0 point page becomes {110, 200}; the int cast drops any fraction.
                sizes.add(new int[]{(int) page.getMediaBox().getWidth(), (int) page.getMediaBox().getHeight()});
            }
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The Page constructor is called through reflection with the shadowed renderer, so
        // Robolectric attaches a Page shadow. The size is set right after, because the shadow
        // constructor gets only the index; an index past the last page fails in sizes.get.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        ((Page) Shadow.extract(page)).size = sizes.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        /**
         * Set only by openPage; a Page not made there has no size, and getWidth or getHeight would
         * throw NullPointerException.
         */
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
