/*
 * Does nothing when run. It serves as the "no" action of the replace-file prompt, so declining
 * leaves both files as they were.
 */
package com.artifex.sonui;

public class NoopRunnable implements Runnable
{
    public final OverwriteCheckCallback check;

    public NoopRunnable(OverwriteCheckCallback check) {
        this.check = check;
    }

    @Override
    public void run() {
    }
}
