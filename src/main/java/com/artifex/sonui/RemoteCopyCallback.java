/*
 * Acts on the status returned when a tapped remote file is refreshed. ALLOWED opens a preview of
 * that file, ASK produces no reaction, and every other status shows a copy error.
 */
package com.artifex.sonui;

import com.artifex.sonui.editor.DocumentUtils;

import resources.ResourceLookup;

public class RemoteCopyCallback implements CloudStorage.StatusCallback
{
    public final FileItemClickListener clickListener;
    public final CloudStorage cloud;

    public RemoteCopyCallback(FileItemClickListener clickListener, CloudStorage cloud) {
        this.clickListener = clickListener;
        this.cloud = cloud;
    }

    @Override
    public void onStatus(CloudStorage.Status status) {
        if (status == CloudStorage.Status.ALLOWED) {
            // launch the preview
            ExplorerActivity.showCopiedPreview(clickListener.explorer, cloud);
        }
        else if (status != CloudStorage.Status.ASK) {
            DocumentUtils.showMessage(clickListener.activity, clickListener.explorer.getString(ResourceLookup.getStringId("sodk_editor_error")), clickListener.explorer.getString(ResourceLookup.getStringId("sodk_editor_error_copying_from_remote")));
        }
    }
}
