/*
 * Runs after the interstitial shown for a correct password closes. If the fragment's activity is
 * still there and not finishing, it opens the unlock progress screen with that password.
 */
package app.convert;

import android.app.Activity;

import app.ads4.AdCloseListener;

public final class UnlockAdCloseCallback implements AdCloseListener {
    public final UnProtectFileFragment fragment;
    public final String password;

    public UnlockAdCloseCallback(UnProtectFileFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public void onAdClosed() {
        Activity activity = this.fragment.getActivity();
        // This is a double negation: it returns when the activity is null or finishing.
        if (!(true ^ (activity == null || activity.isFinishing()))) {
            return;
        }
        this.fragment.openFragment(new UnlockResultFragmentProvider(this.fragment, this.password));
    }
}
