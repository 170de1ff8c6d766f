/*
 * Keeps the premium state in static fields shared by every caller. init stores the BillingConfig,
 * onPurchasesUpdated replaces the set of owned ids, and isPremium matches the two. Each change
 * goes through publishStatus, which sends PREMIUM or FREE to statusEvent. Before init runs,
 * isPremium is false whatever has been purchased. Because init republishes the status, ids
 * reported before it start counting at that moment. queryProductDetails and launchPurchase pass
 * through to the billing client and change no state.
 */
package premium;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Set;

import billing.ProductDetail;
import com.android.billingclient.api.BillingClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import sl.ConsentStatus;

/**
 * Premium state of the user. The owned products are the ones the billing flow last reported
 * through onPurchasesUpdated; nothing else grants premium, so until a purchase is reported the
 * user is unpaid and ads may show. statusEvent fires each time the state is (re)read.
 */
public final class PremiumChecker {
    public static final MutableLiveData<ConsentStatus> statusEvent = new MutableLiveData<>();

    /**
     * An insertion-ordered set, so duplicate ids in a report collapse to one entry. It is read and
     * written only inside the synchronized methods.
     */
    private static final Set<String> ownedProducts = new LinkedHashSet<>();
    private static BillingConfig billingConfig;

    private PremiumChecker() {
    }

    public static synchronized void init(Context context, BillingConfig config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        billingConfig = config;
        publishStatus();
    }

    /**
     * Replaces the owned products with the ones the billing flow reports as purchased.
     */
    public static synchronized void onPurchasesUpdated(Collection<String> purchasedProductIds) {
        Intrinsics.checkNotNullParameter(purchasedProductIds, "purchasedProductIds");
        // Clearing first makes each report the complete list. An id absent from the new report
        // stops counting, so an empty report ends premium.
        ownedProducts.clear();
        ownedProducts.addAll(purchasedProductIds);
        publishStatus();
    }

    /**
     * True when an owned product is one of the configured subscriptions or one-time products.
     */
    public static synchronized boolean isPremium() {
        BillingConfig config = billingConfig;
        if (config == null) {
            return false;
        }
        for (String productId : ownedProducts) {
            if (config.isPremiumProduct(productId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canShowAds() {
        return !isPremium();
    }

    /**
     * Hands the configured products that the store has on sale to the callback, on the main
     * thread, with the details (price, currency) the billing service gives.
     */
    public static void queryProductDetails(final Function1<? super List<ProductDetail>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Read without the lock. Before init the id list stays empty.
        BillingConfig config = billingConfig;
        List<String> ids = new ArrayList<>();
        if (config != null) {
            ids.addAll(config.getSubscriptionIds());
            ids.addAll(config.getProductIds());
        }
        List<ProductDetail> details = new ArrayList<>();
        // The query runs on the calling thread before anything is posted. Only the callback is
        // sure to run on the main thread.
        for (BillingClient.ProductDetails product : BillingClient.queryProductDetails(ids)) {
            details.add(new ProductDetail(product.productId, product.productType, product.formattedPrice,
                    product.priceAmountMicros / 1_000_000.0, product.priceCurrencyCode));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(details));
    }

    /**
     * Starts the store's purchase flow for the product. The premium state changes only when the
     * billing flow reports a purchase through onPurchasesUpdated.
     */
    public static void launchPurchase(Activity activity, ProductDetail productDetail) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(productDetail, "productDetail");
        BillingClient.launchBillingFlow(activity, productDetail.getProductId());
    }

    private static void publishStatus() {
        ConsentStatus status = isPremium() ? ConsentStatus.PREMIUM : ConsentStatus.FREE;
        // LiveData allows setValue only on the main thread. Other threads use postValue, which
        // delivers later and keeps only the latest value when several are posted before delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            statusEvent.setValue(status);
        } else {
            statusEvent.postValue(status);
        }
    }
}
