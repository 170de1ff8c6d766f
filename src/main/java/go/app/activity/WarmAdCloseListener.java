/*
 * Finishes its WarmInterProcessingActivity when the interstitial is closed, then hands the close
 * on to the listener held in that activity's static adListener.
 */
package go.app.activity;

import app.ads4.AdCloseListener;

public final class WarmAdCloseListener implements AdCloseListener {
    public final WarmInterProcessingActivity activity;

    public WarmAdCloseListener(WarmInterProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.finish();
        AdCloseListener adListener = WarmInterProcessingActivity.getAdListener();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
