/*
 * Fragment base that starts observing PremiumChecker status events once its view is created, and
 * calls the empty onAdsAvailable hook whenever canShowAds is true. isAdEnabledView is the
 * enablement check that the fragment ad delegates use.
 */
package fe;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui2.BaseFragment;

import ne.AdsManager;

import premium.PremiumChecker;

import sl.ConsentStatus;

public abstract class BaseAdFragment extends BaseFragment {

    private void onConsentUpdated(ConsentStatus s) {
        if (PremiumChecker.canShowAds()) {
            onAdsAvailable();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PremiumChecker.statusEvent.observe(this, this::onConsentUpdated);
    }

    public boolean isAdEnabledView() {
        return AdsManager.isAdsEnabled();
    }

    public void onAdsAvailable() {
    }
}
