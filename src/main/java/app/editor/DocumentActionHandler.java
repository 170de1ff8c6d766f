/*
 * Declares the document operations an editor activity hands off: loading templates; opening,
 * saving, exporting, printing, sharing, renaming and deleting documents; toolbar attach and detach
 * on an h_2 view; file picking; and activity results. A ResultCallback can be passed to
 * loadTemplate or installed with setCallback.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.h_2;

import java.io.IOException;

/**
 * Document action delegate for editor activities.
 */
public interface DocumentActionHandler {

    /**
     * UnsupportedOperationException is unchecked, so these throws clauses only document it and
     * callers compile without catching it.
     */
    void loadTemplate(String filePath, SODoc doc, ResultCallback callback)
            throws UnsupportedOperationException;

    void openDocument(String path, SODoc doc)
            throws UnsupportedOperationException;

    void saveDocument(String path, SODoc doc)
            throws UnsupportedOperationException;

    void closeDocument();
    public void attachToolbar( h_2 docView )
            throws UnsupportedOperationException;

    public void detachToolbar( h_2 docView )
            throws UnsupportedOperationException;

    /**
     * IOException is checked, so every caller of exportDocument must catch or declare it; the same
     * holds for openFilePicker.
     */
    void exportDocument(String path, SODoc doc, String destDir, ExportTarget dialogTarget)
            throws UnsupportedOperationException, IOException;

    void printDocument(SODoc doc)
            throws UnsupportedOperationException;

    public void shareDocument(String path, SODoc doc )
            throws UnsupportedOperationException;

    void renameDocument(String newName, SODoc doc)
            throws UnsupportedOperationException;

    void deleteDocument(String path)
            throws UnsupportedOperationException;

    public void openFilePicker( Activity activity)
            throws IOException;

    void dismissDialogs();

    void setCallback(ResultCallback callback);

    /**
     * The order here is resultCode then requestCode, the reverse of Activity.onActivityResult, so
     * arguments forwarded from an activity must be swapped to match.
     */
    void onActivityResult(int resultCode, int requestCode, Intent data);
}
