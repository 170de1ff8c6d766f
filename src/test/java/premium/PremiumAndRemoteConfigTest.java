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

import com.android.billingclient.api.BillingClient;
import com.pelvivik.pdfreader.documentedit.screens.activities.PremiumActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import org.robolectric.Robolectric;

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

    @Test
    public void premiumScreenShowsTheStoresOffersAndBuyingThroughItLeavesTheUserUnpaid() {
        AdsManager ads = AdsManager.INSTANCE;
        String product = ads.getProductIds().get(0);
        BillingClient.putOnSale(new BillingClient.ProductDetails(product, "inapp", "$4.99", 4_990_000L, "USD"));
        BillingClient.putOnSale(new BillingClient.ProductDetails("not_this_apps_product", "inapp", "$1.00", 1_000_000L, "USD"));

        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.offerViews.size());
        assertEquals(product, screen.selectedOffer.getItem().getProductId());

        screen.findViewById(R.id.btn_continue).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PremiumChecker.isPremium());
        assertFalse(screen.isFinishing());
    }
}
