/*
 * Asks the explorer to request storage permission again; it is the "yes" action of the
 * permission-denied prompt.
 */
package com.artifex.sonui;

public class PermissionRetryRunnable implements Runnable
{
    public final StoragePermissionResultListener listener;

    public PermissionRetryRunnable(StoragePermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.explorer.requestStoragePermission();
    }
}
