/*
 * Wraps a single Google Play BillingClient and keeps, in memory, the pay records keyed by purchase
 * token. clientConnection must run first: it builds the client and sets the Context that
 * loadPayInfo and savePayInfoStorage use. Purchase results reach the listener from the most recent
 * clientConnection. Records change only in memory through addUserModel and deletePayInfo, and
 * persist only when savePayInfoStorage writes the whole model, encrypted as Gson JSON.
 */
package com.soltetec.mambasdk.googlepay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.soltetec.mambasdk.utils.DpsConstantsUtil;
import com.soltetec.mambasdk.utils.DpsSharePreferenceUtil;
import com.soltetec.mambasdk.utils.LogUtil;

import org.magiclen.magiccrypt.MagicCrypt;

import java.util.List;

/**
 * The Google Play billing client, and the store of pay records not yet verified. Records are kept
 * by purchase token and persist encrypted, as DpsUserInfoManager keeps its accounts.
 */
public class BillingUtil {
    /**
     * The preference key under which the encrypted record set is stored.
     */
    private static final String JSON_PAY_INFO = "payinfo";
    private static BillingUtil instance;

    private final MagicCrypt mMagicCrypt = new MagicCrypt(DpsConstantsUtil.JSON_CRYPTOKEY_VALUE,
            DpsConstantsUtil.JSON_BIT_VALUE, DpsConstantsUtil.JSON_INIT_VECTOR_VALUE);
    private BillingClient billingClient;
    private BillingUpdatesListener billingUpdatesListener;
    /**
     * Starts empty, so count and the getters work before loadPayInfo.
     */
    private MambaPaySPModel mambaPaySPModel = new MambaPaySPModel();
    /**
     * Assigned only in clientConnection and null until then.
     */
    private Context context;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public static synchronized BillingUtil getInstance() {
        if (instance == null) {
            instance = new BillingUtil();
        }
        return instance;
    }

    /**
     * Only an OK code with a non-null list reaches the listener; every other code, a user cancel
     * included, is only logged.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                billingUpdatesListener.onPurchasesUpdated(purchases);
            } else {
                LogUtil.w("purchase ended with code " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Connects a new client whose purchases go to listener; the previous client is closed.
     */
    public void clientConnection(Activity activity, final BillingUpdatesListener listener) {
        context = activity.getApplicationContext();
        billingUpdatesListener = listener;
        // Ends the previous client's connection before a new one is built; the shared
        // purchasesUpdatedListener sends later updates to the newly set listener.
        destroy();
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // Setup is asynchronous, and a failure is only logged, so onBillingClientSetupFinished is
        // the point after which queries and purchases may start.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                } else {
                    LogUtil.e("billing setup failed: " + billingResult.getResponseCode());
                }
            }
        });
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        // billingClient is null before the first clientConnection, so this call and the ones below
        // need it to have run.
        billingClient.querySkuDetailsAsync(params, listener);
    }

    public void initiatePurchaseFlow(Activity activity, SkuDetails skuDetails, String skuType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Only the launch code is logged here; the purchase outcome arrives later through
        // purchasesUpdatedListener.
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        LogUtil.i("purchase flow of " + skuType + " " + skuDetails.getSku() + ": " + result.getResponseCode());
    }

    public void consumeAsync(ConsumeParams consumeParams, final BillingUpdatesListener listener) {
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Passes on the token and the response code whether or not the consume succeeded,
                // so the listener must check the code.
                listener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
            }
        });
    }

    /**
     * Ends the connection; until the next clientConnection the store answers SERVICE_DISCONNECTED.
     */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Replaces the in-memory records wholesale, so additions that were never saved are lost. A
     * missing or empty stored string, or JSON that parses to null, yields an empty model.
     */
    public synchronized void loadPayInfo() {
        String fileString = DpsSharePreferenceUtil.getInstance(context).getString(JSON_PAY_INFO);
        MambaPaySPModel loaded = null;
        if (fileString != null && !fileString.isEmpty()) {
            loaded = new Gson().fromJson(mMagicCrypt.decrypt(fileString), MambaPaySPModel.class);
        }
        mambaPaySPModel = loaded == null ? new MambaPaySPModel() : loaded;
        LogUtil.d("stored pay records: " + mambaPaySPModel.count());
    }

    /**
     * Writes the whole model each time; until this runs, adds and deletes exist only in memory.
     */
    public synchronized void savePayInfoStorage() {
        String encryptString = mMagicCrypt.encrypt(new Gson().toJson(mambaPaySPModel));
        DpsSharePreferenceUtil.getInstance(context).saveString(JSON_PAY_INFO, encryptString);
    }

    public synchronized void addUserModel(DpsPayParams payParams) {
        // Moves an existing token to the front rather than storing it twice.
        mambaPaySPModel.addToHead(payParams);
    }

    public synchronized void deletePayInfo(DpsPayParams payParams) {
        // Matches by purchase token only; an unknown token leaves the records unchanged.
        mambaPaySPModel.remove(payParams.getGoogle_token());
    }

    public synchronized int count() {
        return mambaPaySPModel.count();
    }

    /**
     * Index 0 is the newest token; an index outside 0 to count()-1 throws
     * IndexOutOfBoundsException.
     */
    public synchronized DpsPayParams getPayParams(int index) {
        return getPayParams(mambaPaySPModel.getProductIdList().get(index));
    }

    public synchronized DpsPayParams getPayParams(String token) {
        // Returns null when the token is not stored.
        return mambaPaySPModel.getPayParamsMap().get(token);
    }

    /**
     * Returns the live model itself, read without the lock the other methods take.
     */
    public MambaPaySPModel getMambaPaySPModel() {
        return mambaPaySPModel;
    }
}
