/*
 * Part of the Google Play Billing stand-in: the client the builder hands out. Callbacks are
 * answered on the calling thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

final class PlayStoreClient extends BillingClient {
    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    PlayStoreClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Reports OK at once, without the service binding and later callback that the real client
        // performs.
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : PlayStore.products) {
            if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        // The real client opens Play's purchase screen and reports the outcome later. Here the
        // listener hears the result before launchBillingFlow returns.
        if (!PlayStore.paid) {
            purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user canceled"), null);
            return result(BillingResponseCode.OK, "");
        }
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), params.getSkuDetails().getSku(), context.getPackageName());
        PlayStore.owned.put(purchase.getPurchaseToken(), purchase);
        purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        if (!ready) {
            listener.onConsumeResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), token);
        } else if (PlayStore.owned.remove(token) != null) {
            listener.onConsumeResponse(result(BillingResponseCode.OK, ""), token);
        } else {
            listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), token);
        }
    }
}
