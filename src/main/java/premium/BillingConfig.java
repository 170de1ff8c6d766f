/*
 * Holds the billing setup handed to PremiumChecker.init. The three id lists must not be null; the
 * public key may be. isPremiumProduct is the one rule built on these lists, matching ids by exact
 * string.
 */
package premium;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Product ids the app sells, by kind, with the licence key that signs purchases. Owning any
 * subscription or one-time product makes the user premium; consumables do not.
 */
public final class BillingConfig {
    public final List<String> subscriptionIds;
    public final List<String> productIds;
    public final List<String> consumableIds;
    public final String publicKey;
    public final boolean debug;

    public BillingConfig(List<String> subscriptionIds, List<String> productIds, List<String> consumableIds, String publicKey, boolean debug) {
        Intrinsics.checkNotNullParameter(subscriptionIds, "subscriptionIds");
        Intrinsics.checkNotNullParameter(productIds, "productIds");
        Intrinsics.checkNotNullParameter(consumableIds, "consumableIds");
        this.subscriptionIds = subscriptionIds;
        this.productIds = productIds;
        this.consumableIds = consumableIds;
        this.publicKey = publicKey;
        this.debug = debug;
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

    /**
     * True for the ids whose ownership grants premium.
     */
    public final boolean isPremiumProduct(String productId) {
        // Consumable ids are never consulted. For example, an id found only in consumableIds gives
        // false, while an id in both other lists still gives true.
        return this.subscriptionIds.contains(productId) || this.productIds.contains(productId);
    }
}
