/*
 * Runs once a rename has been forwarded. It refreshes the explorer and, if the name dialog asked
 * for a preview and a file came back, opens a preview of that new file.
 */
package com.artifex.sonui;

public class FileCopyCallback implements ExplorerActivity.FileCallback
{
    public final FileNameConfirmListener listener;

    public FileCopyCallback(FileNameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFileChosen(CloudStorage newFile) {
        ExplorerActivity.forwardPostRefresh(listener.explorer);
        // A null result skips the preview, but the refresh above still happens.
        if (listener.previewAfter && newFile != null)
            ExplorerActivity.showCopiedPreview(listener.explorer, newFile);
    }
}
