/*
 * Answers RenameDialog for the document open in ViewEditorActivity. A new name counts as available
 * only when FileUtils.getRenamedFile maps it to a path that doesn't exist yet. A confirmed name
 * goes through the activity's save prompt before FileUtils.renameFile runs with a RenameCallback.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import java.io.File;

import app.prefs.FileUtils;

import app.dialog3.RenameDialog;

public class RenameListener implements RenameDialog.Listener {

    /**
     * Package-private so RenameCallback can pass the activity to the static helpers.
     */
    final ViewEditorActivity activity;
    private final File file;

    public RenameListener(ViewEditorActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    private void saveRenamedFile(
            File file,
            String newNameNoExt
    ) {
        FileUtils.renameFile(
                activity,
                file,
                newNameNoExt,
                new RenameCallback(this)
        );
    }

    @Override
    public boolean isNameAvailable(String newNameNoExt) {
        File newFile = FileUtils.getRenamedFile(file, newNameNoExt);
        return !newFile.exists();
    }

    @Override
    public void onRenamed(String newNameNoExt) {
        ViewEditorActivity.runSavePrompt(activity, () -> saveRenamedFile(file, newNameNoExt));
    }
}
