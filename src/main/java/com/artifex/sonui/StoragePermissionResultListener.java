/*
 * Handles the result of the storage permission request. Granting it builds the explorer views. A
 * denial that may still be explained opens a yes/no prompt, where yes asks again and no shows a
 * final message and closes the activity. A denial that the system will not let the app explain
 * closes the activity at once.
 */
package com.artifex.sonui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.artifex.sonui.editor.DocumentUtils;

import app.editor.ResultActivity;

import resources.ResourceLookup;

import androidx.core.app.ActivityCompat;

public class StoragePermissionResultListener implements ResultActivity.PermissionListener
{
    public final ExplorerActivity explorer;
    public final Activity activity;

    public StoragePermissionResultListener(ExplorerActivity explorer, Activity activity) {
        this.explorer = explorer;
        this.activity = activity;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // The listener removes itself before anything else, so it handles a single result; asking
        // again through PermissionRetryRunnable depends on the explorer setting up a listener for
        // the new request.
        ResultActivity.setPermissionListener(null);
        // Only request code 1 is handled here.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    ExplorerActivity.initViewsFor(explorer);
                else {
                    // Only the first result is checked. The rationale call is made for
                    // WRITE_EXTERNAL_STORAGE whatever was actually requested.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // they denied. ask again
                        DocumentUtils.showYesNoDialog(activity, explorer.getString(ResourceLookup.getStringId("sodk_editor_permission_denied")), explorer.getString(ResourceLookup.getStringId("sodk_editor_permission_why")), explorer.getString(ResourceLookup.getStringId("sodk_editor_yes")), explorer.getString(ResourceLookup.getStringId("sodk_editor_no")), new PermissionRetryRunnable(this), new PermissionDeniedRunnable(this));
                    }
                    else {
                        // they selected never show again - so we can't show anything.
                        // just go back.
                        activity.finish();
                    }
                }
                // True marks this result as handled.
                return true;
            }
        }
        // Any other request code returns false, and by this point the listener has already been
        // cleared.
        return false;
    }}
