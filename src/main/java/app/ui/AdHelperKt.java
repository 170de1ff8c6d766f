/*
 * Handles the ad counter and the tired-ad prompt. The two showAdIfNeeded variants display nothing:
 * they only raise a stored counter when their ad source reports an ad ready for isAdReady(false).
 * showTiredAd opens PremiumActivity with the tired-ad strings when consumeAdFlag returns true.
 */
package app.ui;

import android.content.Context;

import com.artifex.sonui.MainApp;
import com.pelvivik.pdfreader.documentedit.screens.activities.PremiumActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import go.app.sdk.ads.AdNetworkDelegate;

import app.prefs.ReceivePrefs;

import app.ads4.AdCloseListener;

import ads.manager.AdManager;

public final class AdHelperKt {

    public static final void showAdIfNeeded(AdNetworkDelegate adNetworkDelegate) {
        if (adNetworkDelegate.isAdReady(false)) {
            ReceivePrefs.incrementTiredShowAdCount(MainApp.getAppContext());
        }
    }

    public static final void showAdIfNeededOther(AdManager adManager) {
        if (adManager.isAdReady(false)) {
            ReceivePrefs.incrementTiredShowAdCount(MainApp.getAppContext());
        }
    }

    public static final void showTiredAd(Context context, AdCloseListener listener) {
        if (ReceivePrefs.consumeAdFlag()) {
            PremiumActivity.start(context, R.string.text_tired_ad_title, R.string.text_tired_ad_sub_title, listener);
        } else if (listener != null) {
            // With no prompt the listener still gets onAdClosed, so the caller's flow goes on. A
            // null listener is skipped.
            listener.onAdClosed();
        }
    }
}
