/*
 * Handles the single button of the dialog that UnProtectFileFragment shows after its protection
 * check. When a result is expected, the file goes back through the fragment's result action;
 * otherwise the screen is left by a back press.
 */
package app.convert;

import androidx.activity.ComponentActivity;

import app.dialog3.ConfirmDialog;

public final class UnlockDialogCallback implements ConfirmDialog.Listener {
    public final UnProtectFileFragment fragment;

    public UnlockDialogCallback(UnProtectFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContinue() {
        if (this.fragment.hasUnlockedFile()) {
            this.fragment.finishWithUnlockedFile();
            return;
        }
        ComponentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCancel() {
    }
}
