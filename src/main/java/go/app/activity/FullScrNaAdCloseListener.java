/*
 * Finishes its FullScrNaProcessingActivity when the ad closes, then forwards the close to whatever
 * listener is stored in that activity's static adListener at that moment.
 */
package go.app.activity;

import app.ads4.AdCloseListener;

public final class FullScrNaAdCloseListener implements AdCloseListener {

    public final FullScrNaProcessingActivity activity;

    public FullScrNaAdCloseListener(FullScrNaProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
        AdCloseListener adListener = FullScrNaProcessingActivity.getAdListener();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
