/*
 * Finishes its SpNaInterProcessingActivity when the native ad closes, then forwards the close to
 * the listener stored in that activity's static adListener at that time.
 */
package go.app.activity;

import app.ads4.AdCloseListener;

public final class SpNaAdCloseListener implements AdCloseListener {
    public final SpNaInterProcessingActivity activity;

    public SpNaAdCloseListener(SpNaInterProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.finish();
        AdCloseListener adListener = SpNaInterProcessingActivity.getAdListener();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
