/*
 * Combines the premium state from PremiumChecker with the consent manager held by AdsInitializer
 * to decide whether ads may show. isAdsEnabled and isEnabled always give the same answer as
 * canShowAds. The three id lists are fixed when the singleton is built and are read through it.
 */
package ne;

import java.util.List;

import app.ads3.AdsInitializer;
import kotlin.collections.CollectionsKt;
import mj.ConsentManager;
import premium.PremiumChecker;

/**
 * Decides whether ads may show at all: only for a user who is not premium and whose consent
 * allows ads. Also names the products whose purchase removes the ads.
 */
public final class AdsManager {
    public static final AdsManager INSTANCE = new AdsManager();

    public final List<String> subscriptionIds = CollectionsKt.listOf("YOUR_SUBSCRIPTION_ID_1", "YOUR_SUBSCRIPTION_ID_2");
    public final List<String> productIds = CollectionsKt.listOf("YOUR_PRODUCT_ID_1");
    /**
     * An empty list: no consumable products are offered.
     */
    public final List<String> consumableIds = CollectionsKt.emptyList();

    /**
     * A consent flow that has not been set up yet raises no objection; once it runs, its answer
     * counts.
     */
    public static boolean canShowAds() {
        // Premium is checked first, so a premium user gets false without the consent manager being
        // asked.
        if (PremiumChecker.isPremium()) {
            return false;
        }
        ConsentManager consentManager = AdsInitializer.INSTANCE.getConsentManager();
        return consentManager == null || consentManager.isConsentGranted();
    }

    public static boolean isAdsEnabled() {
        return canShowAds();
    }

    public static boolean isEnabled() {
        return canShowAds();
    }

    public final List<String> getSubscriptionIds() {
        return this.subscriptionIds;
    }

    public final List<String> getProductIds() {
        return this.productIds;
    }

    public final List<String> getConsumableIds() {
        return this.consumableIds;
    }
}
