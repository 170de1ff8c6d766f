/*
 * Closes the activity held by the permission listener, reached through the denied-permission
 * runnable that created it.
 */
package com.artifex.sonui;

public class FinishActivityRunnable implements Runnable
{
    public final PermissionDeniedRunnable denied;

    public FinishActivityRunnable(PermissionDeniedRunnable denied) {
        this.denied = denied;
    }

    @Override
    public void run() {
        denied.listener.activity.finish();
    }
}
