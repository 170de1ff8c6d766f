/*
 * Runnable handed to the sign container's one-shot pre-draw listener. If the fragment is no longer
 * usable it does nothing; otherwise it asks the fragment to run SignDataCallback with the tool
 * service.
 */
package app.convert;

import android.view.View;

import app.prefs.ActivityLauncher;

public final class PreDrawAction implements Runnable {

    public final View view;
    public final ConfirmSignPdfFragment fragment;

    @Override
    public final void run() {
        ConfirmSignPdfFragment confirmSignPdfFragment = fragment;
        if (ActivityLauncher.isFragmentInvalid(confirmSignPdfFragment)) {
            return;
        }
        confirmSignPdfFragment.runOnService(new SignDataCallback(confirmSignPdfFragment));
    }

    public PreDrawAction(View view, ConfirmSignPdfFragment confirmSignPdfFragment) {
        this.view = view;
        this.fragment = confirmSignPdfFragment;
    }
}
