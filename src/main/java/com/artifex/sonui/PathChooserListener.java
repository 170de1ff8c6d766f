/*
 * Turns a folder and name picked in the path chooser into a copy destination. It checks that the
 * name is valid, adds the source file's extension, and refuses a destination that is the source
 * itself. It then starts an asynchronous check whose callback decides between moving at once and
 * asking to overwrite.
 */
package com.artifex.sonui;

import android.app.Activity;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.sonui.editor.DocumentUtils;

import resources.ResourceLookup;

public class PathChooserListener implements ChoosePathActivity.PathListener
{
    public final ExplorerActivity explorer;
    public final Activity activity;
    public final CloudStorage source;

    public PathChooserListener(ExplorerActivity explorer, Activity activity, CloudStorage source) {
        this.explorer = explorer;
        this.activity = activity;
        this.source = source;
    }

    /**
     * Cancelling the chooser does nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onPathChosen(FileBrowser dir) {
        // get the file name
        String name = dir.getFileName();
        // An invalid name ends here with a message, and nothing is created or moved.
        if (!DocumentUtils.isValidFileName(name)) {
            DocumentUtils.showMessage(activity, "", explorer.getString(ResourceLookup.getStringId("sodk_editor_invalid_file_name")));
            return;
        }

        // add the extension
        name += ".";
        name += FileExtensionResolver.getExtension(source.getLocalPath());

        // get the destination file
        CloudStorage dest = dir.getFolderAppFile().fromRemoteId(name);

        // check to be sure it's not the same file
        if (source.isSameAs(dest)) {
            DocumentUtils.showMessage(activity, "", explorer.getString(ResourceLookup.getStringId("sodk_editor_copy_same_file")));
            return;
        }

        // check whether that name is already taken
        dest.checkConnection(new OverwriteCheckCallback(this, dest));
    }
}
