/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves and
 * whose store can't be reached: a store that sells only what a test's own call puts on sale
 * (nothing by default) and whose purchase flow never takes payment, so every user stays unpaid.
 * Purchases are only ever reported by a test's own call (premium.PremiumChecker.onPurchasesUpdated).
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingClient {

    /** Result of a purchase flow that ends without payment. */
    public static final int USER_CANCELED = 1;

    /** A product on sale: id, type ("subs" or "inapp"), price text, price in micros and currency. */
    public static final class ProductDetails {
        public final String productId;
        public final String productType;
        public final String formattedPrice;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;

        public ProductDetails(String productId, String productType, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            this.productId = productId;
            this.productType = productType;
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }
    }

    private static final List<ProductDetails> onSale = new CopyOnWriteArrayList<>();

    private BillingClient() {
    }

    /** Puts a product on sale (a test's own call). */
    public static void putOnSale(ProductDetails product) {
        onSale.add(product);
    }

    /** The products on sale among the given ids. */
    public static List<ProductDetails> queryProductDetails(Collection<String> productIds) {
        // Answers at once from the in-memory list, in the order products were put on sale, and
        // leaves out ids that are not on sale; Play Billing's queryProductDetailsAsync is an
        // instance method that asks the store and reports to a listener.
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : onSale) {
            if (productIds.contains(product.productId)) found.add(product);
        }
        return found;
    }

    /** Opens the purchase flow; no payment is ever taken here. */
    public static int launchBillingFlow(Activity activity, String productId) {
        // Returns without showing any screen; Play Billing's launchBillingFlow is an instance
        // method that opens the store's purchase screen and returns a BillingResult.
        return USER_CANCELED;
    }
}
