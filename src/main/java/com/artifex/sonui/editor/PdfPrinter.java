/*
 * Prepares a document for Android printing: it makes a temporary PDF copy on a background thread,
 * then hands that copy to the system print service. start() builds an RxJava Single from
 * prepareFile, which does one of three things: copies a plain PDF, decrypts a protected PDF with
 * the stored password, or opens any other document in a DocumentController in print mode, whose
 * PrintDialogCallback completes the emitter. Results arrive on the main thread. Success goes to
 * printPdf, while password errors loop back through a prompt that stores the new password and
 * calls start again. The outputPath field is shared by the background preparation, the controller
 * listener and the print adapter.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.dialog.PrintPasswordErrorDialog;
import app.dialog3.ProgressDialog;
import app.editor.EditorStringIds;
import app.pdf.PdfFileUtility;
import app.prefs.FileUtils;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.solib.SoLibraryProvider;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;

public class PdfPrinter {

    /**
     * Receives false when printing is abandoned or fails, and true once the job has been handed to
     * the print manager; it is not called at all if the activity is finishing or destroyed when
     * the result arrives.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * These Throwable subclasses carry no data; onPdfError matches them with instanceof to choose
     * a recovery path.
     */
    public static class PasswordRequiredException extends Throwable {}

    public static class EmptyPasswordException extends Throwable {}

    public static class WrongPasswordException extends Throwable {}

    public static class CancelledException extends Throwable {}

    public Activity activity;
    public File file;
    public String password;
    /**
     * Incremented on each failed decryption; once above zero, promptPassword passes true to
     * showPasswordPrompt.
     */
    public int wrongPasswordCount = 0;
    public ProgressDialog progressDialog;
    /**
     * Holds the running preparation so cancel() can dispose it before a new run starts.
     */
    public Disposable subscription;
    /**
     * Written by prepareFile on the io thread and read later, through getOutputPath, by the
     * controller listener and the print adapter.
     */
    public String outputPath;
    /**
     * Set when a print request or print failure is first handled; while it is true,
     * onPrintRequested and onPrintFailed do nothing.
     */
    public boolean printing;

    /**
     * Used as the close action of the password error dialog, so dismissing that dialog reports
     * failure.
     */
    public static void reportCancelled(ResultCallback callback, File file) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public PdfPrinter(Activity activity, @NonNull File file, String password) {
        this.activity = activity;
        this.file = file;
        this.password = password;
    }

    public static PdfPrinter create(Activity activity, @NonNull File file) {
        return new PdfPrinter(activity, file, null);
    }

    /**
     * The new progress dialog is shown before any earlier run is disposed. Preparation then runs
     * on the io scheduler, and both outcomes are observed on the main thread because they touch
     * dialogs and the activity. Returns this for chaining.
     */
    public PdfPrinter start(final ResultCallback callback) {
        progressDialog = createProgressDialog();

        cancel();

        subscription =
                createSource()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onPdfReady(callback, s), e -> onPdfError(callback, e));

        return this;
    }

    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public final Single<String> createSource() {
        // Deferred: prepareFile runs only when the Single is subscribed, so each start() call
        // makes a fresh temporary path.
        return Single.create(this::prepareFile);
    }

    private void prepareFile(SingleEmitter<String> emitter) throws Exception {
        // The path is chosen before branching, so every route writes to or reports this same file.
        outputPath = createTempPath();

        FileIconType fileType = FileUtils.getFileType(file);
        if (fileType == FileIconType.PDF) {
            PdfFileUtility fileUtil = PdfFileUtility.INSTANCE;
            // Protected PDFs are written unlocked to the temporary copy
            if (fileUtil.isProtected(file)) {
                // A null or empty password on a protected file fails at once with
                // EmptyPasswordException, and onPdfError answers that with the password prompt
                // instead of attempting decryption.
                if (TextUtils.isEmpty(password)) {
                    emitter.onError(new EmptyPasswordException());
                } else {
                    if (fileUtil.decryptToFile(file, new File(outputPath), password)) {
                        emitter.onSuccess(outputPath);
                    } else {
                        // A false from decryptToFile is treated as a wrong password, which
                        // increments wrongPasswordCount and prompts again.
                        emitter.onError(new WrongPasswordException());
                    }
                }
            } else {
                // Overwrite is true and 1024 is the copy buffer size; the path was just cleared by
                // createTempPath.
                FilesKt.copyTo(file, new File(outputPath), true, 1024);
                emitter.onSuccess(outputPath);
            }
        } else {
            // Other document types are converted to PDF by the document controller
            DocumentController controller =
                    new DocumentController(
                            activity,
                            SoLibraryProvider.getLibrary(activity, file.getAbsolutePath())
                    );
            // The emitter is not completed here; it completes later, when the controller calls
            // onPrintRequested, onPrintFailed or onCancel on the listener.
            controller.setPassword(password);
            controller.setPrintMode(true);
            controller.addEventListener(new PrintDialogCallback(this, controller, emitter));
            controller.open(file.getAbsolutePath());
        }
    }

    private void onPdfReady(ResultCallback callback, String path) throws Exception {
        // Results that arrive after the activity is finishing are dropped, so no dialog is shown
        // on a window that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismissDialog();

        printPdf(path, callback);
    }

    private void onPdfError(ResultCallback callback, Throwable error) throws Exception {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismissDialog();

        // Both password errors loop back into start() through the prompt; for example, after two
        // wrong passwords wrongPasswordCount is 2 and the prompt gets true. Cancellation reports
        // false silently, and any other error shows its message in an alert before reporting
        // false.
        if (error instanceof EmptyPasswordException) {
            promptPassword(callback);
        } else if (error instanceof WrongPasswordException) {
            wrongPasswordCount++;
            promptPassword(callback);
        } else if (error instanceof PasswordRequiredException) {
            showPasswordDialog(callback);
        } else if (error instanceof CancelledException) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            DocumentUtils.showAlert(
                    activity,
                    activity.getString(EditorStringIds.error_title),
                    error.getMessage()
            );
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Bridges DocumentController events to the Single's emitter for non-PDF documents; page,
     * selection and layout events are ignored.
     */
    public static class PrintDialogCallback implements DocumentController.DocumentEventListener {
        public final PdfPrinter printer;
        public final DocumentController documentController;
        public final SingleEmitter emitter;

        public PrintDialogCallback(
                PdfPrinter printer,
                DocumentController documentController,
                SingleEmitter emitter
        ) {
            this.printer = printer;
            this.documentController = documentController;
            this.emitter = emitter;
        }

        @Override
        public void onPageChanged(int i) {

        }

        @Override
        public void onSelectionChanged(int i, int i1) {

        }

        @Override
        public void onLayoutCompleted() {

        }

        @Override
        public void onCancel() {
            // A cancel while the controller still needs a password becomes
            // PasswordRequiredException, which opens PrintPasswordErrorDialog instead of failing
            // silently.
            if (documentController.isPasswordRequired()) {
                emitter.onError(new PasswordRequiredException());
            } else {
                emitter.onError(new CancelledException());
            }
        }

        @Override
        public void onPrintRequested() {
            // printFile writes the converted document to the printer's outputPath, and its
            // completion result decides whether the Single succeeds.
            if (!isPrinting(printer)) {
                setPrinting(printer, true);
                documentController
                        .getPrintHelper()
                        .printFile(
                                getOutputPath(printer), false,
                                (i, i1) ->
                                        onPrintFinished(documentController, emitter, i, i1)
                        );
            }
        }

        private void onPrintFinished(DocumentController controller, SingleEmitter emitter,
                                     int result, int pdfJobId) {
            controller.setBarsVisible(false, false);
            controller.setBusy(false);
            // A result of 0 means success and passes the temp path on to printPdf; any other value
            // becomes an Exception with a localised message, which onPdfError shows as an alert.
            if (result == 0) {
                emitter.onSuccess(getOutputPath(printer));
            } else {
                emitter.onError(new Exception(getActivity(printer).getString(R.string.text_error_print_file)));
            }
        }

        @Override
        public void onPrintFailed(int result, int pdfJobId) {
            // The printing flag is set here as well, so a failure is reported once and a print
            // request that follows it is ignored.
            if (!isPrinting(printer)) {
                setPrinting(printer, true);
                documentController.setBarsVisible(false, false);
                documentController.setBusy(false);
                emitter.onError(new Exception(getActivity(printer).getString(R.string.text_error_print_file)));
            }
        }
    }

    /**
     * show() can throw BadTokenException when the activity's window is unavailable. The dialog is
     * returned anyway so dismissDialog can check whether it is showing.
     */
    public final ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        return dialog;
    }

    public final void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * On a password, the listener stores it and calls start again, which reruns prepareFile with
     * the new value; cancelling the prompt reports false.
     */
    public final void promptPassword(ResultCallback callback) {
        DocumentUtils.showPasswordPrompt(
                activity,
                wrongPasswordCount > 0,
                new DocumentUtils.PasswordListener() {

                    @Override
                    public void onPassword(String password) {
                        setPassword(PdfPrinter.this, password);
                        start(callback);
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
        );
    }

    public final void showPasswordDialog(ResultCallback callback) {
        new PrintPasswordErrorDialog(
                activity,
                file,
                f -> reportCancelled(callback, f)
        )
                .show();
    }

    @NonNull
    public final String createTempPath() {
        // A random UUID name under the temp directory's print folder gives each run its own file;
        // the parent directory is created and any existing file at that path is removed.
        String outputPath =
                FileExtensionResolver.getTempDirectory(activity) + "/print/" + UUID.randomUUID() + ".pdf";
        FileExtensionResolver.ensureParentDirectory(outputPath);
        FileExtensionResolver.deleteFile(outputPath);
        return outputPath;
    }

    /**
     * The callback reports true as soon as print() returns, before the user picks a printer or the
     * adapter writes anything.
     */
    public final void printPdf(String outputPath, ResultCallback callback) {
        PrintDocumentAdapter pda = new PrintDocumentAdapter() {

            @Override
            public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1,
                                 CancellationSignal cancellationSignal,
                                 LayoutResultCallback layoutResultCallback,
                                 Bundle bundle) {
                // Layout ignores the requested attributes and always describes one document; true
                // tells the framework the layout changed.
                if (cancellationSignal.isCanceled()) {
                    layoutResultCallback.onLayoutCancelled();
                }else {
                    layoutResultCallback.onLayoutFinished(new PrintDocumentInfo.Builder("Name of file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
                }
            }

            @Override
            public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor,
                                CancellationSignal cancellationSignal,
                                WriteResultCallback writeResultCallback) {

                InputStream input = null;
                OutputStream output = null;
                try {
                    input = new FileInputStream(new File(outputPath));
                    output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

                    byte[] buf = new byte[1024];
                    int bytesRead;
                    // Streams the prepared PDF into the descriptor 1024 bytes at a time, checking
                    // for cancellation before each chunk; the loop ends when read returns -1.
                    while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                        output.write(buf, 0, bytesRead);
                    }

                    if (cancellationSignal.isCanceled()) {
                        writeResultCallback.onWriteCancelled();
                    } else {
                        // The whole file is written whatever ranges were requested, so all pages
                        // are reported.
                        writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    }
                } catch (Exception e) {
                    writeResultCallback.onWriteFailed(e.getMessage());
                } finally {
                    try {
                        if (input != null) input.close();
                        if (output != null) output.close();
                        if (TextUtils.isEmpty(getOutputPath(PdfPrinter.this))) {
                            File file = new File(getOutputPath(PdfPrinter.this));
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public void onFinish() {
                // The temporary PDF is deleted once the print framework has finished with the
                // adapter.
                FileExtensionResolver.deleteFile(outputPath);
            }
        };

        PrintManager pm = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        pm.print(DocumentUtils.getAppName(activity) + " Document", pda, null);

        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * These static accessors let PrintDialogCallback and the anonymous listeners read and write
     * this instance's fields; each setter returns the value it stored.
     */
    public static String setPassword(PdfPrinter pdfPrinter, String password) {
        pdfPrinter.password = password;
        return password;
    }

    public static String getOutputPath(PdfPrinter pdfPrinter) {
        return pdfPrinter.outputPath;
    }

    public static boolean isPrinting(PdfPrinter pdfPrinter) {
        return pdfPrinter.printing;
    }

    public static boolean setPrinting(PdfPrinter pdfPrinter, boolean printing) {
        pdfPrinter.printing = printing;
        return printing;
    }

    public static Activity getActivity(PdfPrinter pdfPrinter) {
        return pdfPrinter.activity;
    }
}
