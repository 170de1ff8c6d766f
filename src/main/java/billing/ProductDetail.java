/*
 * Holds one store product as final fields set once in the constructor, with value-based equals,
 * hashCode and toString over all five fields, so two instances built from the same store data
 * compare equal and hash alike.
 */
package billing;

import kotlin.jvm.internal.Intrinsics;

/**
 * A product offered for sale as the store describes it: id, type ("subs" or "inapp"), the price
 * text to show, and the price as an amount in its ISO 4217 currency.
 */
public final class ProductDetail {
    public final String productId;
    public final String type;
    public final String formattedPrice;
    /**
     * A boxed Double, so an unknown price can be null rather than 0.0.
     */
    public final Double priceAmount;
    public final String priceCurrencyCode;

    /**
     * Only productId is checked for null; the other four may be null, which equals and hashCode
     * both allow for.
     */
    public ProductDetail(String productId, String type, String formattedPrice, Double priceAmount, String priceCurrencyCode) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        this.productId = productId;
        this.type = type;
        this.formattedPrice = formattedPrice;
        this.priceAmount = priceAmount;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getType() {
        return this.type;
    }

    public final String getFormattedPrice() {
        return this.formattedPrice;
    }

    public final Double getPriceAmount() {
        return this.priceAmount;
    }

    public final String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProductDetail)) return false;
        ProductDetail that = (ProductDetail) other;
        // Intrinsics.areEqual is null-safe and uses equals, so for priceAmount Double.equals
        // applies: NaN equals NaN, while 0.0 and -0.0 differ.
        return Intrinsics.areEqual(this.productId, that.productId) && Intrinsics.areEqual(this.type, that.type)
                && Intrinsics.areEqual(this.formattedPrice, that.formattedPrice) && Intrinsics.areEqual(this.priceAmount, that.priceAmount)
                && Intrinsics.areEqual(this.priceCurrencyCode, that.priceCurrencyCode);
    }

    public int hashCode() {
        // productId cannot be null here, so it needs no guard; each null field adds 0, so with all
        // four optional fields null the result is productId.hashCode() times 31 to the fourth.
        int result = this.productId.hashCode();
        result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
        result = result * 31 + (this.formattedPrice == null ? 0 : this.formattedPrice.hashCode());
        result = result * 31 + (this.priceAmount == null ? 0 : this.priceAmount.hashCode());
        return result * 31 + (this.priceCurrencyCode == null ? 0 : this.priceCurrencyCode.hashCode());
    }

    public String toString() {
        return "ProductDetail(productId=" + this.productId + ", type=" + this.type + ", formattedPrice=" + this.formattedPrice + ", priceAmount=" + this.priceAmount + ", priceCurrencyCode=" + this.priceCurrencyCode + ")";
    }
}
