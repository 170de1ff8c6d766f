/*
 * Activity base that observes PremiumChecker status events from onCreate and calls the empty
 * onAdsReady hook whenever canShowAds is true, ignoring the emitted status. isAdEnabled supplies
 * the enablement check for the ad delegates.
 */
package fe;

import android.os.Bundle;

import app.editor.ResultActivity;

import ne.AdsManager;

import premium.PremiumChecker;

import sl.ConsentStatus;

public abstract class BaseActivity extends ResultActivity {

    private void onConsentChanged(ConsentStatus initialized) {
        if (PremiumChecker.canShowAds()) {
            onAdsReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PremiumChecker.statusEvent.observe(this, this::onConsentChanged);
    }

    public boolean isAdEnabled() {
        return AdsManager.isAdsEnabled();
    }

    public void onAdsReady() {
    }
}
