/*
 * Runs the move from the chooser's source to the checked destination once the user agrees to
 * replace the existing file.
 */
package com.artifex.sonui;

public class OverwriteConfirmRunnable implements Runnable
{
    public final OverwriteCheckCallback check;

    public OverwriteConfirmRunnable(OverwriteCheckCallback check) {
        this.check = check;
    }

    @Override
    public void run() {
        ExplorerActivity.forwardMoveFile(check.listener.explorer, check.listener.source, check.dest);
    }
}
