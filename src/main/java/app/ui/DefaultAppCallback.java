/*
 * AskDefaultDialog listener holding the context, uri and follow-up runnable. onStart opens the
 * default-app chooser for the uri with an empty extras bundle. onResult clears DefaultAppHelper's
 * pending dialog. On acceptance it stores the runnable as the pending action for the chooser
 * result; on refusal it runs the runnable at once.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;

import app.dialog3.AskDefaultDialog;

public final class DefaultAppCallback implements AskDefaultDialog.Listener {
    public final Context context;
    public final Uri uri;
    public final Runnable runnable;

    @Override
    public void onStart() {
        DefaultAppHelper.startDefaultAppChooserDefaults(DefaultAppHelper.INSTANCE, this.context, this.uri, null, 4, (Object)null);

    }

    @Override
    public void onResult(boolean isOk) {
        DefaultAppHelper.setPendingDialog((AskDefaultDialog)null);
        if (isOk) {
            DefaultAppHelper.setPendingAction(this.runnable);
        } else {
            Runnable it = this.runnable;
            if (it != null) {
                it.run();
            }
        }
    }

    public DefaultAppCallback(Context context, Uri uri, Runnable runnable) {
        this.context = context;
        this.uri = uri;
        this.runnable = runnable;
    }
}
