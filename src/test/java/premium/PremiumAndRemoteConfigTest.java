package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.config.RemoteConfigHelper;
import ne.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class PremiumAndRemoteConfigTest {

    @After
    public void noPurchase() {
        PremiumChecker.onPurchasesUpdated(Collections.emptyList());
    }

    @Test
    public void remoteConfigGivesTheAppsDefaultAndFetchCompletes() {
        assertEquals(Integer.valueOf(5), RemoteConfigHelper.getConfigValue("inline_banner_at_doc_list_height", 5, Integer.class));
        AtomicBoolean done = new AtomicBoolean();
        RemoteConfigHelper.INSTANCE.fetchConfigs(() -> done.set(true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.get());
    }

    @Test
    public void adsShowUntilAPremiumProductIsBought() {
        AdsManager ads = AdsManager.INSTANCE;
        PremiumChecker.init(RuntimeEnvironment.getApplication(),
                new BillingConfig(ads.getSubscriptionIds(), ads.getProductIds(), Collections.emptyList(), "", false));
        assertFalse(PremiumChecker.isPremium());
        assertTrue(PremiumChecker.canShowAds());

        PremiumChecker.onPurchasesUpdated(Arrays.asList("unknown_product"));
        assertFalse(PremiumChecker.isPremium());

        PremiumChecker.onPurchasesUpdated(Arrays.asList(ads.getProductIds().get(0)));
        assertTrue(PremiumChecker.isPremium());
        assertFalse(AdsManager.canShowAds());
    }
}
