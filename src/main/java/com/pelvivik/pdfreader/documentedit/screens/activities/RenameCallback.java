/*
 * Finishes a rename started by RenameListener. When FileUtils reports the renamed file, it reads
 * the viewer's current page, or 0 when the activity has no viewer. It then calls the activity's
 * closeAfterRename and opens the new file at that page.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import com.artifex.sonui.MainApp;

import java.io.File;

import app.selection.callback.FileErrorListener;

import app.prefs.FileUtils;

public class RenameCallback implements FileErrorListener {

    private final RenameListener renameListener;

    public RenameCallback(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    @Override
    public void onFileSelected(File newFile) {
        int targetPage = 0;
        if (ViewEditorActivity.peekViewer(renameListener.activity) != null) {
            // Read before closeAfterRename runs, so the page comes from the viewer as it was at
            // rename time.
            targetPage = ViewEditorActivity.getViewerForPage(renameListener.activity).getCurrentPage();
        }
        ViewEditorActivity.closeAfterRename(renameListener.activity);
        FileUtils.openFile(
                MainApp.g(),
                newFile,
                targetPage
        );
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
