/* Part of the Google Play Billing stand-in: one purchase the store made. */
package com.android.billingclient.api;

public final class Purchase {
    private final String purchaseToken;
    private final String sku;
    private final String packageName;

    Purchase(String purchaseToken, String sku, String packageName) {
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.packageName = packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPackageName() {
        return packageName;
    }
}
