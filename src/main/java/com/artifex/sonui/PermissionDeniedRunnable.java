/*
 * Shows the final permission-denied message and, once it is dismissed, closes the activity through
 * FinishActivityRunnable.
 */
package com.artifex.sonui;

import com.artifex.sonui.editor.DocumentUtils;

import resources.ResourceLookup;

public class PermissionDeniedRunnable implements Runnable
{
    public final StoragePermissionResultListener listener;

    public PermissionDeniedRunnable(StoragePermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both the title and the body come from string resources looked up through the explorer.
        DocumentUtils.showMessageThen(listener.activity, listener.explorer.getString(ResourceLookup.getStringId("sodk_editor_permission_denied")), listener.explorer.getString(ResourceLookup.getStringId("sodk_editor_permission_final")), new FinishActivityRunnable(this));
    }
}
