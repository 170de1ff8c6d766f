/*
 * Acts on the connection check of a chosen copy destination. A successful check is treated as the
 * name already being in use, so the user is asked whether to replace it. A failed check moves the
 * source file straight to the destination.
 */
package com.artifex.sonui;

import com.artifex.sonui.editor.DocumentUtils;

import resources.ResourceLookup;

public class OverwriteCheckCallback implements CloudStorage.ConnectCallback
{
    public final PathChooserListener listener;
    public final CloudStorage dest;

    public OverwriteCheckCallback(PathChooserListener listener, CloudStorage dest) {
        this.listener = listener;
        this.dest = dest;
    }

    @Override
    public void onDone(boolean success) {
        // Yes runs OverwriteConfirmRunnable, which performs the move. No runs NoopRunnable, so
        // nothing changes.
        if (success) {
            DocumentUtils.showYesNoDialog(listener.activity,
                    listener.activity.getString(ResourceLookup.getStringId("sodk_editor_replace_file_title")),
                    listener.activity.getString(ResourceLookup.getStringId("sodk_editor_replace_file_body")),
                    listener.activity.getString(ResourceLookup.getStringId("sodk_editor_yes")),
                    listener.activity.getString(ResourceLookup.getStringId("sodk_editor_no")),
                    new OverwriteConfirmRunnable(this),
                    new NoopRunnable(this));
        }
        else {
            // No prompt is shown here, because the destination did not answer the check.
            ExplorerActivity.forwardMoveFile(listener.explorer, listener.source, dest);
        }
    }
}
