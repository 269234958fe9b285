/* Part of the Google Play Billing stand-in: a product the store sells and its formatted price. */
package com.android.billingclient.api;

import java.util.Objects;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String type, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SkuDetails)) {
            return false;
        }
        SkuDetails other = (SkuDetails) o;
        // Equality checks only the SKU, type and price, so two details that differ only in
        // currency code compare equal; the library compares the whole original JSON instead.
        return sku.equals(other.sku) && type.equals(other.type) && price.equals(other.price);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sku, type, price);
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + ", price=" + price + ", currency=" + priceCurrencyCode + "}";
    }
}
