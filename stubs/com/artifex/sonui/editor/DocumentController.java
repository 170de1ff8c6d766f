// Stand-in for the document UI's document controller: opens one document through the engine
// library off the main thread and reports to its listeners on the main thread (loaded, page
// selected, layout done; or a load error, where 6 means a password is needed or was wrong). In
// print mode a loaded document asks to be printed (onPrintRequested), and a password error ends
// the job with onCancel. The document's selection changes are passed on (onSelectionChanged). It
// also holds the password, the options and the print helper.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.artifex.solib.ConfigOptions;
import com.artifex.solib.FileExtensionResolver;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOLib;
import com.artifex.sonui.PrintHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentController {

    /** Told about the document's loading and life; every method has an empty default. */
    public interface DocumentEventListener {
        default void onDocumentLoaded() {
        }

        default void onDocumentReset() {
        }

        default void onLoadError(int docType, int error) {
        }

        default void onPageSelected(int page) {
        }

        default void onPageChanged(int page) {
        }

        default void onLayoutCompleted() {
        }

        default void onSelectionChanged(int selStart, int selEnd) {
        }

        default void onCancel() {
        }

        default void onPrintRequested() {
        }

        default void onPrintFailed(int result, int jobId) {
        }
    }

    /** What may be done with the open document. */
    public static class Settings {
        private final DocumentController controller;

        Settings(DocumentController controller) {
            this.controller = controller;
        }

        public boolean isPrintable() {
            return controller.getDoc() != null;
        }
    }

    /** Document type codes reported with load errors. */
    public static final int DOC_TYPE_OTHER = 0;
    public static final int DOC_TYPE_PDF = 1;

    private static final ExecutorService loader = Executors.newCachedThreadPool();

    private final Activity activity;
    private final SOLib lib;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DocumentEventListener> listeners = new ArrayList<>();
    private final Settings settings = new Settings(this);
    private final PrintHelper printHelper = new PrintHelper();

    private DocumentView.LoadState loadState;
    private ConfigOptions options;
    private String password;
    private boolean printMode;
    private String path;
    private SODoc doc;
    private boolean error;
    private boolean passwordProtected;
    private boolean passwordRequired;
    private boolean barsVisible = true;  // whether the host shows its tool bars
    private boolean busy;
    private int openCount;

    public DocumentController(Activity activity, SOLib lib) {
        this.activity = activity;
        this.lib = lib;
    }

    public SODoc getDoc() {
        return doc;
    }

    public SODoc getDocument() {
        return doc;
    }

    public String getPath() {
        return path;
    }

    public void attachState(DocumentView.LoadState state) {
        this.loadState = state;
        if (state != null)
            state.controller = this;
    }

    /** Replaces all listeners with this one. */
    public void setEventListener(DocumentEventListener listener) {
        listeners.clear();
        if (listener != null)
            listeners.add(listener);
    }

    public void addEventListener(DocumentEventListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeEventListener(DocumentEventListener listener) {
        listeners.remove(listener);
    }

    public void setOptions(ConfigOptions options) {
        this.options = options;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrintMode(boolean printMode) {
        this.printMode = printMode;
    }

    public boolean hasError() {
        return error;
    }

    public boolean isPasswordProtected() {
        return passwordProtected;
    }

    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    public Settings getSettings() {
        return settings;
    }

    public PrintHelper getPrintHelper() {
        return printHelper;
    }

    public void setBarsVisible(boolean top, boolean bottom) {
        barsVisible = top || bottom;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Opens the document at path (again, with the current password, when called twice). */
    public void open(final String path) {
        this.path = path;
        final String pw = password;
        final int ticket;
        synchronized (this) {
            ticket = ++openCount;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                SODoc opened = null;
                int failure = 0;
                try {
                    opened = lib.openDocument(path, pw);
                } catch (SOLib.LoadException e) {
                    failure = e.error;
                } catch (RuntimeException e) {
                    failure = 1;
                }
                final SODoc result = opened;
                final int code = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DocumentController.this) {
                            if (ticket != openCount)
                                return;
                        }
                        if (result != null)
                            loaded(result, pw);
                        else
                            failed(code);
                    }
                });
            }
        });
    }

    private void loaded(SODoc opened, String pw) {
        doc = opened;
        error = false;
        passwordRequired = false;
        passwordProtected = pw != null && !pw.isEmpty() && opened instanceof com.artifex.solib.c_2;
        printHelper.setDocument(doc);
        if (loadState != null)
            loadState.setLoading(false);
        opened.setSelectionListener(() -> {
            for (DocumentEventListener l : new ArrayList<>(listeners))
                l.onSelectionChanged(0, 0);
        });
        for (DocumentEventListener l : new ArrayList<>(listeners))
            l.onDocumentLoaded();
        for (DocumentEventListener l : new ArrayList<>(listeners))
            l.onLayoutCompleted();
        int first = loadState != null ? Math.max(0, Math.min(loadState.getInitialPage(), doc.getNumPages() - 1)) : 0;
        for (DocumentEventListener l : new ArrayList<>(listeners))
            l.onPageSelected(first);
        if (printMode)
            for (DocumentEventListener l : new ArrayList<>(listeners))
                l.onPrintRequested();
    }

    private void failed(int code) {
        doc = null;
        error = true;
        passwordRequired = code == 6;
        passwordProtected = code == 6;
        if (loadState != null)
            loadState.setLoading(false);
        int type = isPdfPath(path) ? DOC_TYPE_PDF : DOC_TYPE_OTHER;
        for (DocumentEventListener l : new ArrayList<>(listeners))
            l.onLoadError(type, code);
        if (printMode && passwordRequired)
            for (DocumentEventListener l : new ArrayList<>(listeners))
                l.onCancel();
    }

    private static boolean isPdfPath(String path) {
        return "pdf".equals(FileExtensionResolver.getExtension(path));
    }

    /** Closes the document; results of a load still running are dropped. */
    public void close() {
        synchronized (this) {
            openCount++;
        }
        boolean hadDoc = doc != null;
        doc = null;
        printHelper.setDocument(null);
        if (hadDoc)
            for (DocumentEventListener l : new ArrayList<>(listeners))
                l.onDocumentReset();
    }
}
