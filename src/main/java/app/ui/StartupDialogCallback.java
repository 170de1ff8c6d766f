/*
 * AutoStartPermissionDialog listener. Dismissing runs the deferred startup action; onDone itself
 * only opens the auto-start settings screen.
 */
package app.ui;

import android.content.Context;

import app.autostart.AutoStartHelper;

import app.dialog3.AutoStartPermissionDialog;

public final class StartupDialogCallback extends AutoStartPermissionDialog.PermissionListener {

    public final Context context;
    public final Runnable runnable;

    @Override
    public void onDismissed() {
        this.runnable.run();
    }

    @Override
    public void onDone() {
        AutoStartHelper.INSTANCE.openAutoStartSettings(this.context);
    }

    public StartupDialogCallback(Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }
}
