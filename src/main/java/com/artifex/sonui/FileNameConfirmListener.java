/*
 * Handles the confirm button of the file-name dialog. An invalid name shows a message, after which
 * the same rename dialog reopens. A valid name gets the extension added, the keyboard closes, and
 * the rename is forwarded with a FileCopyCallback that refreshes and may preview the result.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.content.DialogInterface;

import com.artifex.sonui.editor.DocumentUtils;
import com.artifex.sonui.editor.SOEditText;

import resources.ResourceLookup;

public class FileNameConfirmListener implements DialogInterface.OnClickListener
{
    public final ExplorerActivity explorer;
    public final SOEditText nameField;
    public final Activity activity;
    public final CloudStorage source;
    /**
     * Carried through to RetryNameRunnable and FileCopyCallback so that a retry or a completed
     * rename keeps the same preview choice.
     */
    public final boolean previewAfter;
    public final String extension;

    public FileNameConfirmListener(ExplorerActivity explorer, SOEditText nameField, Activity activity, CloudStorage source, boolean previewAfter, String extension) {
        this.explorer = explorer;
        this.nameField = nameField;
        this.activity = activity;
        this.source = source;
        this.previewAfter = previewAfter;
        this.extension = extension;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read when the button is pressed, so the name is whatever was typed at that
        // moment.
        String filename = nameField.getText().toString();
        if (!DocumentUtils.isValidFileName(filename)) {
            // invalid name. cannot proceed with this!
            DocumentUtils.showMessageThen(activity,
                    "",
                    explorer.getString(ResourceLookup.getStringId("sodk_editor_invalid_file_name")),
                    new RetryNameRunnable(this)
            );
        } else {
            // stitch in the extension if needed
            String fname = filename;
            // For example, "report" with extension "pdf" gives "report.pdf". A null or empty
            // extension leaves the name as typed, with no trailing dot.
            if (extension != null && !extension.isEmpty())
                fname = filename + "." + extension;

            // close keyboard
            DocumentUtils.hideSoftKeyboard(activity, nameField);

            // rename forwarding the result
            ExplorerActivity.forwardRename(explorer, source, fname, new FileCopyCallback(this));
        }
    }
}
