package com.android.billingclient.api;

/**
 * Test-only access to the billing stand-in's store: products to sell and whether it is paid.
 */
public final class PlayStoreForTests {

    private PlayStoreForTests() {
    }

    public static void addProduct(String sku, String price, String currencyCode) {
        PlayStore.products.add(new SkuDetails(sku, BillingClient.SkuType.INAPP, price, currencyCode));
    }

    public static void setPaid(boolean paid) {
        PlayStore.paid = paid;
    }

    public static void reset() {
        PlayStore.products.clear();
        PlayStore.owned.clear();
        PlayStore.paid = false;
    }
}
