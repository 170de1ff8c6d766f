/*
 * Reopens the rename dialog for the same source file with the same preview choice, after an
 * invalid name has been reported.
 */
package com.artifex.sonui;

public class RetryNameRunnable implements Runnable
{
    public final FileNameConfirmListener listener;

    public RetryNameRunnable(FileNameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ExplorerActivity.forwardRenameDialog(listener.explorer,
                listener.source,
                listener.previewAfter);
    }
}
