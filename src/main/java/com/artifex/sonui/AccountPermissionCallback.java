/*
 * Reports the result of a GET_ACCOUNTS permission request once the activity comes back to the
 * foreground. CloudStorage.requestAccountPermission registers it as ResultActivity's resume
 * listener and stores the caller's callback in CloudStorage's static pending callback. onResume
 * reads CloudStorage's static permission flag, passes the result to the pending callback on a
 * posted runnable, and then clears that callback. If the permission is missing and Android says a
 * rationale should be shown, a yes/no dialog is offered first. Answering "No" shows a final
 * message and then reports false.
 */
package com.artifex.sonui;

import android.Manifest;
import android.os.Handler;

import app.editor.ResultActivity;

import com.artifex.sonui.editor.DocumentUtils;

import resources.ResourceLookup;

import androidx.core.app.ActivityCompat;

public class AccountPermissionCallback implements ResultActivity.ResumeListener {
    /**
     * Activity used as the context for the rationale check, the string lookups and the dialogs.
     */
    public final ResultActivity resultActivity;
    public final CloudStorage storage;
    public final CloudStorage.BoolCallback callback;

    public AccountPermissionCallback(ResultActivity resultActivity, CloudStorage storage, CloudStorage.BoolCallback callback) {
        this.resultActivity = resultActivity;
        this.storage = storage;
        this.callback = callback;
    }
    @Override
    public void onResume() {
        // The listener is cleared first, so it reports once per registration and a later resume of
        // the activity does nothing.
        ResultActivity.setResumeListener(null);
        // The flag is written by the permission listener in CloudStorage.requestAccountPermission.
        // It stays false when the request was cancelled or denied.
        if (!CloudStorage.isPermissionGranted()) {
            // Android returns true here when the user denied the permission earlier without
            // choosing not to be asked again.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(resultActivity, Manifest.permission.GET_ACCOUNTS);
            if (showRationale) {
                DocumentUtils.showConfirmDialog(resultActivity, resultActivity.getString(ResourceLookup.getStringId("sodk_editor_permission_denied")),
                        resultActivity.getString(ResourceLookup.getStringId("sodk_editor_permission_google_why")),
                        resultActivity.getString(ResourceLookup.getStringId("sodk_editor_yes")),
                        resultActivity.getString(ResourceLookup.getStringId("sodk_editor_no")),
                        new PermissionYesAction(this),

                        // If users hit "No" to our request, we call here.
                        new Runnable() {
                            @Override
                            public void run() {
                                // warn that permission needed for google drive
                                DocumentUtils.showMessageDialog(resultActivity, resultActivity.getString(ResourceLookup.getStringId("sodk_editor_permission_denied")),
                                        resultActivity.getString(ResourceLookup.getStringId("sodk_editor_permission_google_final")),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // current dialog is dismissed

                                                // notify callback there will be no permission
                                                if (CloudStorage.getPendingCallback() != null) {
                                                    // The pending callback is checked now but read again
                                                    // inside the posted runnable, which runs on a later
                                                    // pass of the message loop after the dialog's
                                                    // dismiss handler returns.
                                                    new Handler().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CloudStorage.getPendingCallback().onResult(false);
                                                            CloudStorage.setPendingCallback(null);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        });
            } else {
                // callback to notify there was no permission
                if (CloudStorage.getPendingCallback() == null)
                    return;
                // Denied with no rationale to show, so false is reported straight away without any
                // dialog.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        CloudStorage.getPendingCallback().onResult(false);
                        CloudStorage.setPendingCallback(null);
                    }
                });
            }
        } else {
            // callback to notify there is permission
            if (CloudStorage.getPendingCallback() == null)
                return;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Reports the flag itself, which was true when it was checked above, and then
                    // clears the pending callback so it fires only once.
                    CloudStorage.getPendingCallback().onResult(CloudStorage.isPermissionGranted());
                    CloudStorage.setPendingCallback(null);
                }
            });
        }
    }

}
