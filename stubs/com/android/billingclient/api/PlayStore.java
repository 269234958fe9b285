/*
 * Part of the Google Play Billing stand-in: the store's state. Package-private, so only test code
 * placed in this package can add products or set the store to paid; the shipped code cannot.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlayStore {
    /** Products the store sells; empty unless a test adds some. */
    static final List<SkuDetails> products = new ArrayList<>();
    /** Purchases made and not yet consumed, by purchase token. */
    static final Map<String, Purchase> owned = new HashMap<>();
    /** Unpaid by default: a purchase flow is cancelled. */
    static boolean paid = false;

    private PlayStore() {
    }
}
