// Stand-in for the document UI's print helper: writes the document as a PDF (printFile) and hands
// it to Android printing (print). The stand-in engine renders pages blank, so the PDF has one
// blank page per document page, each of the page's size.
package com.artifex.sonui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintHelper {

    /** Told how writing the print file ended: result 0 on success, with the job number. */
    public interface Callback {
        void onResult(int result, int jobId);
    }

    private static int lastJobId = 0;

    private SODoc document;

    public PrintHelper() {
    }

    public PrintHelper(SODoc document) {
        this.document = document;
    }

    public void setDocument(SODoc document) {
        this.document = document;
    }

    /** Writes the document as a PDF at path and reports the result to callback. */
    public void printFile(String path, boolean openAfter, Callback callback) {
        int jobId;
        synchronized (PrintHelper.class) {
            jobId = ++lastJobId;
        }
        int result = writePdf(document, new File(path)) ? 0 : 1;
        if (callback != null)
            callback.onResult(result, jobId);
    }

    /** Opens the system print dialog for the document. */
    public void print(final Activity activity) {
        final SODoc doc = document;
        if (doc == null)
            return;
        final File out = new File(activity.getCacheDir(), "print-" + System.currentTimeMillis() + ".pdf");
        PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(out.getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(doc.getNumPages())
                        .build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                if (!writePdf(doc, out)) {
                    callback.onWriteFailed("could not write the document");
                    return;
                }
                try (InputStream in = new FileInputStream(out);
                     OutputStream os = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0 && !cancellationSignal.isCanceled())
                        os.write(buf, 0, n);
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                if (cancellationSignal.isCanceled())
                    callback.onWriteCancelled();
                else
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }

            @Override
            public void onFinish() {
                out.delete();
            }
        };
        PrintManager pm = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (pm != null)
            pm.print(out.getName(), adapter, null);
    }

    private static boolean writePdf(SODoc doc, File out) {
        if (doc == null)
            return false;
        File parent = out.getParentFile();
        if (parent != null)
            parent.mkdirs();
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < doc.getNumPages(); i++) {
                SOPage page = doc.getPage(i, null);
                Point size = page.sizeAtZoom(1.0);
                page.m();
                pdf.addPage(new PDPage(new PDRectangle(Math.max(1, size.x), Math.max(1, size.y))));
            }
            pdf.save(out);
            return true;
        } catch (IOException | RuntimeException e) {
            out.delete();
            return false;
        }
    }
}
