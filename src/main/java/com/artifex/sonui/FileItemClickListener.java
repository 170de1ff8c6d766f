/*
 * Handles a tap on a recent-files cell by refreshing that entry's cloud file and passing the
 * outcome to a RemoteCopyCallback.
 */
package com.artifex.sonui;

import android.app.Activity;

public class FileItemClickListener implements ClickableGridView.OnItemSelectedListener
{
    public final ExplorerActivity explorer;
    public final Activity activity;

    public FileItemClickListener(ExplorerActivity explorer, Activity activity) {
        this.explorer = explorer;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selected) {
        // copy the file from the cloud to a local storage area.
        ExplorerEntry entry = (ExplorerEntry)ExplorerActivity.getRecentAdapter(explorer).getItem(selected);
        // Relies on the entry having been built with the CloudStorage constructor, because the
        // other ExplorerEntry constructors leave file null.
        CloudStorage cloud = entry.file;
        cloud.refresh(activity, new RemoteCopyCallback(this, cloud));
    }
}
