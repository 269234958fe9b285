/*
 * Singleton SDK core that connects a host game to login, Google Play in-app billing, server-side
 * purchase verification and replenishment of purchases left unverified. init keeps the host
 * context and callbacks, connects the billing client, loads the stored pay records and re-verifies
 * them through Replenishment. payinit queries SKU details into mSkuDetails; pay needs isLogin and
 * a cached SKU matching the product id, stores the order in payParams and starts the purchase
 * flow. A purchase update attaches the token, stores the record and consumes it, and the consume
 * callback posts payParams for verification, whose answer drives the PayCallback. The stored
 * context is cast to Activity for dialogs, UI-thread posts and billing calls, so it must be one.
 */
package com.soltetec.mambasdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.soltetec.mambasdk.api.DpsCallback;
import com.soltetec.mambasdk.api.DpsJsonManager;
import com.soltetec.mambasdk.api.DpsPayInitCallback;
import com.soltetec.mambasdk.api.InitBean;
import com.soltetec.mambasdk.api.PayCallback;
import com.soltetec.mambasdk.googlepay.BillingUtil;
import com.soltetec.mambasdk.googlepay.DpsPayParams;
import com.soltetec.mambasdk.googlepay.MambaPaySPModel;
import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.model.DpsResultModel;
import com.soltetec.mambasdk.model.DpsSystemsModel;
import com.soltetec.mambasdk.model.RoleInfo;
import com.soltetec.mambasdk.netmanager.BaseContent;
import com.soltetec.mambasdk.netmanager.BaseObserver;
import com.soltetec.mambasdk.netmanager.DpsJsonBuilder;
import com.soltetec.mambasdk.netmanager.DpsUrl;
import com.soltetec.mambasdk.netmanager.RetrofitApi;
import com.soltetec.mambasdk.netmanager.RetrofitHelper;
import com.soltetec.mambasdk.ui.activity.LoginPhoneActivity;
import com.soltetec.mambasdk.ui.dialog.DpsLoadingDialog;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.utils.AES;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.utils.DpsUtil;
import com.soltetec.mambasdk.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class SolteTecCore implements DPSSdkInterface {
    /**
     * Monitor for the double-checked creation in getInstance; a zero-length array is used only as
     * a lock object.
     */
    public static byte[] lock = new byte[0];
    private static DPSSdkInterface sdkapi;
    private static SolteTecCore instance = null;
    /**
     * Set by login's cached-token path and by Logincallback, cleared by logout and Logoutcallback;
     * pay and onConsumeFinished do nothing while it is false.
     */
    private boolean isLogin = false;
    /**
     * Counts consecutive non-200 answers from checkGooglePay's verify request; a 200 answer resets
     * it, and reaching 3 switches from the retry dialog to the failure dialog and resets it.
     */
    private int payReconnectCode = 0;

    private List<String> list;
    /**
     * SKU details cached by checkBilling; pay only finds a product here, so a pay call before
     * payinit has answered matches nothing.
     */
    private List<SkuDetails> mSkuDetails = new ArrayList<>();

    public static boolean isSDKInitRunning = false;
    public static boolean isInitDPS = false;

    /**
     * Read only by sendLog, which logs when this is non-null and its debug value is 1.
     */
    public static InitBean initBean;
    /**
     * The one order in flight, shared by pay, onPurchasesUpdated, Replenishment and
     * onConsumeFinished; each of them may overwrite it, and the last value written is the one
     * verified after consumption.
     */
    private DpsPayParams payParams;
    private MambaPaySPModel mambaPaySPModel;

    private String appkey;
    private DpsCallback dpsCallback;
    private DpsResultModel dpsResultModel;
    private DpsLoadingDialog dpsLoadingDialog;
    private Context context;
    private DpsPayInitCallback mPayInitCallback;
    private PayCallback mPayCallback;

    private DpsSystemsModel systemsModel;
    /**
     * Holds the purchase list from an update that arrived while no payParams was known.
     */
    private List<Purchase> purchasestemp;


    public DpsSystemsModel getSystemsModel() {
        return systemsModel;
    }

    public void setSystemsModel(DpsSystemsModel systemsModel) {
        this.systemsModel = systemsModel;
    }

    public DpsCallback getDpsCallback() {
        return dpsCallback;
    }

    public void setDpsCallback(DpsCallback dpsCallback) {
        this.dpsCallback = dpsCallback;
    }

    public List<Purchase> getPurchasestemp() {
        return purchasestemp;
    }

    public void setPurchasestemp(List<Purchase> purchasestemp) {
        this.purchasestemp = purchasestemp;
    }

    public DpsResultModel getDpsResultModel() {
        return dpsResultModel;
    }

    public void setDpsResultModel(DpsResultModel dpsResultModel) {
        this.dpsResultModel = dpsResultModel;
    }

    public PayCallback getmPayCallback() {
        return mPayCallback;
    }

    public void setmPayCallback(PayCallback mPayCallback) {
        this.mPayCallback = mPayCallback;
    }

    /**
     * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from creating two instances.
     */
    public static SolteTecCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SolteTecCore();
                }
            }
        }

        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The SKU ids are kept and the callback stored before checkBilling runs, because the async SKU
     * answer reports through mPayInitCallback.
     */
    public void payinit(List<String> list, DpsPayInitCallback callback) {
        this.list = list;
        mPayInitCallback = callback;
        checkBilling(list);
    }

    /**
     * Steps run in order: AES config, callbacks and context first, then the user store and loading
     * dialog, since Replenishment and later dialogs read context and dpsLoadingDialog. The context
     * is cast to Activity for the billing connection.
     */
    public void init(Context context, String googleloginkey, String googleloginsecret, String payBase64key, boolean isdebug, DpsCallback callback, PayCallback payCallback) {
        AES.initAesConfig(isdebug);
        setmPayCallback(payCallback);
        setContext(context);
        setDpsCallback(callback);
        DpsUserInfoManager.getInstance().init(context);
        dpsLoadingDialog = new DpsLoadingDialog(context);

        systemsModel=new DpsSystemsModel();
        systemsModel.setGoogleloginkey(googleloginkey);
        systemsModel.setGoogleloginsecret(googleloginsecret);
        systemsModel.setPayBase64key(payBase64key);
        systemsModel.setDebug(isdebug);
        setSystemsModel(systemsModel);
        // billingUpdatesListener receives every purchase update and consume result for the billing
        // client from here on.
        BillingUtil.getInstance().clientConnection((Activity) context, billingUpdatesListener);
        DpsResultModel model=new DpsResultModel();
        model.setMsg("init success");
        model.setResultcode(BaseContent.SUCCESS);
        // Loads the stored pay records so that count() in Replenishment sees purchases left over
        // from earlier runs.
        BillingUtil.getInstance().loadPayInfo();
        // Success is reported to the caller right after this starts; replenishment results arrive
        // later through Replenishmentcallback, one per record.
        Replenishment(Replenishmentcallback);
        callback.onSuccess(model);
    }

    private BillingUtil.BillingUpdatesListener billingUpdatesListener = new BillingUtil.BillingUpdatesListener() {
        @Override
        public void onBillingClientSetupFinished() {

        }

        // Called after a consume; token and result are not read, and the server check runs only
        // for a logged-in user with a current payParams.
        @Override
        public void onConsumeFinished(String token, int result) {
            if(isLogin){
                if(getPayParams()!=null){
                    checkGooglePay(getPayParams());
                }
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Each purchase is handled on its own; when stored records exist, a record whose
            // stored id equals this purchase token replaces payParams, otherwise the params set by
            // pay stay in use.
            for (Purchase purchase : purchases) {
                String token = purchase.getPurchaseToken();
                int count = BillingUtil.getInstance().count();
                if (count > 0) {
                    ArrayList<String> tokenList = BillingUtil.getInstance().getMambaPaySPModel().getProductIdList();
                    for (String productId : tokenList){
                        if (token.equals(productId)){
                            setPayParams(BillingUtil.getInstance().getPayParams(token));
                        }
                    }
                }
                // The record is stored with its token before consumption, so if verification never
                // finishes, Replenishment at the next init finds and re-posts it.
                DpsPayParams payParams = getPayParams();
                if(payParams!=null){
                    payParams.setGoogle_token(purchase.getPurchaseToken());
                    BillingUtil.getInstance().addUserModel(payParams);
                    BillingUtil.getInstance().savePayInfoStorage();
                    consumeAsync(purchase);
                }else {
                    // With no order to attach, the whole update list is kept in purchasestemp and
                    // the consume_fail text is shown in an error dialog.
                    setPurchasestemp(purchases);
                    showError(context.getResources().getString(DpsResourceUtil.getStringId(context, "consume_fail")));
                }
            }

        }
    };

    /**
     * Shared by init's replenishment run; result code 7 comes from Replenishment's empty branch,
     * so no success toast is shown when nothing was replenished, while each verified record shows
     * one.
     */
    public PayCallback Replenishmentcallback=new PayCallback() {
        @Override
        public void onSuccess(DpsResultModel dpsResultModel) {
            if(dpsResultModel.getResultcode()!=7){
                showMsg(context.getString(DpsResourceUtil.getStringId(context, "replenishment_success")));
            }
            hideLoading();
        }

        @Override
        public void omFail(int code, String err) {
            hideLoading();
            showError(context.getString(DpsResourceUtil.getStringId(context, "replenishment_fail"))+err);
        }
    };

    /**
     * With stored records, one background thread posts one verify request per record;
     * checkReplenishment enqueues async calls, so the loop does not wait for answers. For example,
     * with count 2 two requests go out and the callback runs twice. With no records, success with
     * code 7 is reported at once.
     */
    public void Replenishment(PayCallback callback){
        int count = BillingUtil.getInstance().count();
        LogUtil.e("count is "+count);
        if(count>0){
            LogUtil.e("count: " + count);
            showMsg(context.getString(DpsResourceUtil.getStringId(context, "be_replenishment")));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<count;i++){
                        DpsPayParams payParams = BillingUtil.getInstance().getPayParams(i);
                        // Each pass overwrites payParams, so after the loop it holds the last
                        // stored record.
                        setPayParams(payParams);
                        LogUtil.e(payParams.toString());
                        checkReplenishment(payParams,callback);
                    }
                }
            }).start();
        }else {
            DpsResultModel model=new DpsResultModel();
            model.setMsg("Done");
            model.setResultcode(7);
            callback.onSuccess(model);
        }
    }

    public void consumeAsync(Purchase purchase) {
        // The SKU is passed as developer payload; the consume result comes back to
        // onConsumeFinished on the same listener.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(purchase.getSku())
                .build();
        BillingUtil.getInstance().consumeAsync(consumeParams, billingUpdatesListener);
    }

    /**
     * Keeps only digits and dots of a formatted price, for example "US$1,234.50" gives "1234.50"
     * and "$0.99" gives "0.99".
     */
    private String getNumber(String str) {
        String regEx = "[^0-9.]";// 匹配数字和小数点以外的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * The id list is copied before the query, so later changes to the caller's list do not reach
     * the request.
     */
    private void checkBilling(List<String> list){
        List<String> skuList=new ArrayList<>(list);
        BillingUtil.getInstance().querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                // On an OK answer each SKU maps to a symbol and a number; a non-OK code or a null
                // list goes to omFail with the billing response code.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    HashMap<String, Object> product = new HashMap<>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        HashMap<String, String> payinfo = new HashMap<>();
                        // Each new SkuDetails is cached for pay; meeting one already cached
                        // returns from the whole handler without calling mPayInitCallback.
                        if (mSkuDetails.contains(skuDetails)) {
                            return;
                        } else {
                            mSkuDetails.add(skuDetails);
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            LogUtil.i("skuDetails =="+skuDetails.toString());
                            // The symbol is the price with digits, dots and commas removed, for
                            // example "US$1,234.50" gives "US$".
                            payinfo.put("symbol", price.replaceAll("\\d+", "").replace(".", "").replace(",", ""));
                            payinfo.put("price", getNumber(price));
                            product.put(sku, payinfo);
                            }
                        }

                    DpsResultModel model=new DpsResultModel();
                    model.setMsg("pay init success");
                    model.setResultcode(BaseContent.SUCCESS);
                    model.setProductlist(product);
                    mPayInitCallback.onSuccess(model);
                    return;
                }
                mPayInitCallback.omFail(billingResult.getResponseCode(), "pay init fall");
            }
        });
    }

    @Override
    public void onStart() {

    }

    /**
     * A stored token with a login way other than "mamba_login" reports success at once and marks
     * the user logged in; otherwise LoginPhoneActivity is opened and isLogin stays false until
     * Logincallback runs.
     */
    @Override
    public void login(Context context, DpsCallback callback) {
        DpsJsonBuilder.initDpsJsonContext(context);
        setContext(context);
        setDpsCallback(callback);
        String token = DpsUserInfoManager.getInstance().loadUserToken(context);
        String loginway = DpsUserInfoManager.getInstance().loadLoginWay(context);
        if (token.length() > 0&&!loginway.equals("mamba_login")) {
            dpsResultModel = new DpsResultModel();
            dpsResultModel.setResultcode(BaseContent.SUCCESS);
            dpsResultModel.setMsg("login success");
            dpsResultModel.setToken(token);
            // The uid given to the game is the same value as the token.
            dpsResultModel.setUid(token);
            dpsResultModel.setLoginWay(loginway);
            callback.onSuccess(dpsResultModel);
            isLogin = true;
        }else {
            Intent intent = new Intent(context, LoginPhoneActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void logout(DpsCallback callback) {
        DpsUserInfoManager.getInstance().saveTokenStorage("");
        String token = DpsUserInfoManager.getInstance().loadUserToken(context);
        if (token.length() == 0) {
            dpsResultModel = new DpsResultModel();
            dpsResultModel.setResultcode(BaseContent.SUCCESS);
            dpsResultModel.setMsg("logout success");
            callback.onSuccess(dpsResultModel);
            isLogin = false;
        }else {
            logout(callback);
        }
    }

    /**
     * Only roles of type TYPE_CREAT are sent to the add-role endpoint; other types send nothing,
     * and a failed request is ignored.
     */
    public void submituserinfo(RoleInfo roleInfo){
        RetrofitApi retrofitApi = RetrofitHelper.getInstance().getServer();
        JSONObject params;
        if (roleInfo.getType()== RoleInfo.TYPE_CREAT){
            params = DpsJsonManager.getJsonBuilder().buildAddRoleInfo(roleInfo);
            DpsRequstManager.getInstance().addDisposable(retrofitApi.doPost(DpsUrl.addrole, params), new BaseObserver() {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    // The request's disposable is released once the server has answered with
                    // success.
                    DpsRequstManager.getInstance().removeDisposable();
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    @Override
    public void changeAccount(DpsCallback callback) {


    }

    @Override
    public void setSwitchAccountListener(DpsCallback callback) {

    }

    @Override
    public void setBackToGameLoginListener(DpsCallback callback) {

    }

    /**
     * The callback is stored even when nothing else happens: a user who is not logged in or a
     * product id missing from mSkuDetails starts no purchase and gets no callback.
     */
    @Override
    public void pay(DpsPayParams payParams,PayCallback payCallback) {
        setmPayCallback(payCallback);
        if(isLogin){
            for (SkuDetails skuDetails:mSkuDetails){
                if (payParams.getProduct_id().equals(skuDetails.getSku())){
                    Activity mActivity = (Activity) context;
                    // Loading is shown through runOnUiThread because pay may be called off the UI
                    // thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                        }
                    });
                    // Price, currency symbol and package are filled from the matched SKU, the same
                    // way checkBilling derives them.
                    String price = skuDetails.getPrice();
                    payParams.setReal_money(getNumber(price));
                    payParams.setMoney_type(price.replaceAll("\\d+",  "").replace(".", "").replace(",", ""));
                    payParams.setGoogle_package(DpsUtil.getPackageName(context));
                    setPayParams(payParams);
                    LogUtil.e("activity 0===================="+getContext());
                    // The purchase result comes back to billingUpdatesListener.onPurchasesUpdated,
                    // which then consumes and verifies it.
                    BillingUtil.getInstance().initiatePurchaseFlow((Activity) getContext(), skuDetails, BillingClient.SkuType.INAPP);
                    // Only the first SKU with a matching id is bought.
                    break;
                }
            }
        }
    }

    /**
     * Posts the order and its Google token as a form to the verify endpoint, using the debug base
     * URL when init was called with isdebug true; a null payParams sends nothing.
     */
    private void checkGooglePay(DpsPayParams payParams){
        if(payParams!=null){
            dpsResultModel=new DpsResultModel();
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("uid",  payParams.getUid())
                    .add("role_id", payParams.getRole_id())
                    .add("role_name", payParams.getRole_name())
                    .add("server_id", payParams.getServer_id())
                    .add("pay_time", payParams.getPay_time()+"")
                    .add("pay_money",payParams.getPay_money()+"")
                    .add("game_money",payParams.getGame_money()+"")
                    .add("real_money",payParams.getReal_money())
                    .add("money_type",payParams.getMoney_type())
                    .add("trade_no",payParams.getTrade_no())
                    .add("notify_url",payParams.getNotify_url()+"")
                    .add("product_id",payParams.getProduct_id())
                    .add("product_name",payParams.getProduct_name())
                    .add("product_desc",payParams.getProduct_desc())
                    .add("equipment_type","android")
                    .add("extension_info",payParams.getExtension_info())
                    .add("packageName",payParams.getGoogle_package())
                    .add("token",payParams.getGoogle_token())
                    .build();
            String payUrl=DpsUrl.payBase;
            if(getSystemsModel().isDebug()){
                payUrl=DpsUrl.paydebug;
            }
            Request request = new Request.Builder()
                    .url(payUrl+"any/tw_google_verify")
                    .post(requestBody)
                    .build();
            // OkHttp runs these callbacks on a background thread, which is why dialogs below are
            // posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                   PayFailcallback(BaseContent.PAYERROR,e.toString());
                    hideLoading();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A non-200 answer reports failure with the HTTP code and keeps the stored
                        // record. Counter trace: 0, 1 and 2 each show the retry dialog and step to
                        // 1, 2 and 3; a fourth failure in a row, at 3, shows the failure dialog
                        // and resets to 0.
                        if(response.code()!=200){
                            Activity mActivity = (Activity) context;
                            mPayCallback.omFail(response.code(), "google pay verify response fail");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(payReconnectCode==3){
                                        showPayfailedDialog(payParams);
                                        payReconnectCode=0;
                                    }else {
                                        showPayVafiriedDialog(payParams);
                                        payReconnectCode++;
                                    }
                                }
                            });
                            hideLoading();
                        }else {
                            // On a 200 answer the record is deleted and storage saved whatever the
                            // code, so a rejected order is not replenished again.
                            payReconnectCode=0;
                            assert response.body() != null;
                            String string = response.body().string();
                            org.json.JSONObject jsonObject=new org.json.JSONObject(string);
                            int code= jsonObject.getInt("code");
                            LogUtil.i("tw_google_verify code =="+code);

                            dpsResultModel=new DpsResultModel();
                            BillingUtil.getInstance().deletePayInfo(payParams);
                            BillingUtil.getInstance().savePayInfoStorage();
                            // Code 1 is success; the listed codes map to texts, and any other code
                            // reaches PayFailcallback with an empty message.
                            if(code==1){
                                dpsResultModel.setResultcode(BaseContent.SUCCESS);
                                dpsResultModel.setMsg("pay success");
                                mPayCallback.onSuccess(dpsResultModel);
                            }else {
                                String msg = "";
                                switch (code){
                                    case BaseContent.PAY_CVERIFY_FAIL:
                                        msg = context.getString(DpsResourceUtil.getStringId(context, "pay_check_fail"));
                                        break;
                                    case BaseContent.SANBOX_DEV:
                                        msg = context.getString(DpsResourceUtil.getStringId(context, "only_dev"));
                                        break;
                                    case BaseContent.PATY_ORDERID_EXIST:
                                        msg = context.getString(DpsResourceUtil.getStringId(context, "order_be_verified"));
                                        break;
                                    case BaseContent.NOTIFY_GAME_SEND_PRODUCT_FAIL:
                                        msg = context.getString(DpsResourceUtil.getStringId(context, "game_delivery_fail"));
                                        break;
                                    case BaseContent.ADD_ORDER_FAIL:
                                        msg = context.getString(DpsResourceUtil.getStringId(context, "third_order_add_fail"));
                                        break;
                                }
                                PayFailcallback(code,msg);
                            }
                            hideLoading();
                        }
                    } catch (JSONException e) {
                        // A body without an integer "code" lands here before deletePayInfo, so
                        // that record stays stored for Replenishment.
                        PayFailcallback(BaseContent.PAYERROR,e.toString());
                        hideLoading();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the same verify request as checkGooglePay but reports only through the given callback,
     * with the trade number as the message, and shows no dialogs and keeps no retry count.
     */
    public void checkReplenishment(DpsPayParams payParams, PayCallback callback) {
        if (payParams != null) {
            LogUtil.i("payParams is "+payParams.toString());
            dpsResultModel = new DpsResultModel();
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("uid", payParams.getUid())
                    .add("role_id", payParams.getRole_id())
                    .add("role_name", payParams.getRole_name())
                    .add("server_id", payParams.getServer_id())
                    .add("pay_time", payParams.getPay_time() + "")
                    .add("pay_money", payParams.getPay_money() + "")
                    .add("game_money", payParams.getGame_money() + "")
                    .add("real_money", payParams.getReal_money())
                    .add("money_type", payParams.getMoney_type())
                    .add("trade_no", payParams.getTrade_no())
                    .add("notify_url", payParams.getNotify_url() + "")
                    .add("product_id", payParams.getProduct_id())
                    .add("product_name", payParams.getProduct_name())
                    .add("product_desc", payParams.getProduct_desc())
                    .add("equipment_type", "android")
                    .add("extension_info", payParams.getExtension_info())
                    .add("packageName", payParams.getGoogle_package())
                    .add("token", payParams.getGoogle_token())
                    .build();
            String payUrl = DpsUrl.payBase;
            if (getSystemsModel().isDebug()) {
                payUrl = DpsUrl.paydebug;
            }
            Request request = new Request.Builder()
                    .url(payUrl + "any/tw_google_verify")
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    callback.omFail(BaseContent.PAYERROR, payParams.getTrade_no());
                    hideLoading();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A non-200 answer or a network failure keeps the stored record, so the
                        // next init tries it again.
                        if (response.code() != 200) {
                            callback.omFail(response.code(), payParams.getTrade_no());
                            hideLoading();
                        } else {
                            assert response.body() != null;
                            String string = response.body().string();
                            org.json.JSONObject jsonObject = new org.json.JSONObject(string);
                            int code = jsonObject.getInt("code");
                            LogUtil.i("tw_google_verify code ==" + code);
                            dpsResultModel = new DpsResultModel();
                            // As in checkGooglePay, any parsed code removes the record, so a
                            // rejected order is not sent again.
                            BillingUtil.getInstance().deletePayInfo(payParams);
                            BillingUtil.getInstance().savePayInfoStorage();

                            if (code == 1) {
                                dpsResultModel.setResultcode(BaseContent.SUCCESS);
                                dpsResultModel.setMsg("pay success");
                                callback.onSuccess(dpsResultModel);
                            } else {
                                callback.omFail(code, payParams.getTrade_no());
                            }
                            hideLoading();
                        }
                    } catch (JSONException e) {
                        callback.omFail(BaseContent.PAYERROR, payParams.getTrade_no());
                        hideLoading();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The non-cancelable dialog's only button shows loading and posts the same order again through
     * checkGooglePay.
     */
    public void showPayVafiriedDialog(final DpsPayParams payParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DpsResourceUtil.getStringId(context, "pay_net_error"));
        builder.setMessage(DpsResourceUtil.getStringId(context, "pay_net_reconnect"));
        builder.setCancelable(false);
        builder.setNeutralButton(DpsResourceUtil.getStringId(context, "pay_reconnect"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                checkGooglePay(payParams);
            }
        });
        Dialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Shown after repeated verify failures; its button only closes the dialog, and the order stays
     * stored for replenishment at the next init.
     */
    public void showPayfailedDialog(final DpsPayParams payParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DpsResourceUtil.getStringId(context, "pay_net_error"));
        builder.setMessage(DpsResourceUtil.getStringId(context, "pay_net_reconnect_fail"));
        builder.setCancelable(false);
        builder.setNeutralButton(DpsResourceUtil.getStringId(context, "dps_enter"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Confirming ends the process; cancel only closes the dialog.
     */
    @Override
    public void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DpsResourceUtil.getStringId(context, "dps_exit"));
        builder.setMessage(DpsResourceUtil.getStringId(context, "dps_exit_content"));
        builder.setCancelable(false);
        builder.setPositiveButton(DpsResourceUtil.getStringId(context, "dps_enter"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton(DpsResourceUtil.getStringId(context, "dps_cancal"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * Reports login from the token and login way held in DpsUserInfoManager's memory to the
     * callback stored by login or init, and marks the user logged in.
     */
    public void Logincallback(){
        isLogin=true;
        String token = DpsUserInfoManager.getInstance().getDpsToken();
        String loginWay = DpsUserInfoManager.getInstance().getLoginWay();
        dpsResultModel =new DpsResultModel();
        dpsResultModel.setResultcode(BaseContent.SUCCESS);
        dpsResultModel.setMsg("login success");
        dpsResultModel.setToken(token);
        dpsResultModel.setUid(token);
        dpsResultModel.setLoginWay(loginWay);
        hideLoading();
        dpsCallback.onSuccess(dpsResultModel);
    }

    /**
     * Reuses dpsResultModel instead of making a new one, so it needs an earlier call to have set
     * that field.
     */
    public void Logoutcallback(){
        isLogin=false;
        dpsResultModel.setResultcode(BaseContent.SUCCESS);
        dpsResultModel.setMsg("logout success");
        dpsCallback.onSuccess(dpsResultModel);
    }

    /**
     * Hides loading, shows the error text in a dialog, then passes the code and text to the pay
     * callback stored by init or pay.
     */
    public void PayFailcallback(final int code, final String err){
            hideLoading();
            showError(err);
            mPayCallback.omFail(code, err);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Uses the loading dialog made in init, so init must have run first.
     */
    @Override
    public void onDestroy() {
        if(dpsLoadingDialog.isShowing()){
            dpsLoadingDialog.dismiss();
        }
        BillingUtil.getInstance().destroy();
    }

    @Override
    public void setContext(Context context) {
        this.context=context;
    }

    /**
     * Both loading helpers need init to have created dpsLoadingDialog.
     */
    public void showLoading(){
        if(!dpsLoadingDialog.isShowing()){
            dpsLoadingDialog.show();
        }
    }

    public void hideLoading(){
        if(dpsLoadingDialog.isShowing()){
            dpsLoadingDialog.dismiss();
        }
    }

    /**
     * Posts the dialog to the UI thread so it can be called from OkHttp or billing callbacks; the
     * stored context must be an Activity.
     */
    public void showError(final String msg){
        Activity mActivity = (Activity) context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Error");
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.setNeutralButton(DpsResourceUtil.getStringId(context, "dps_enter"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Falls back for threads without a Looper: the toast is then made on the main thread.
     */
    public void showMsg(final String msg){
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes under tag "dpssdk" only when initBean is set with debug 1; otherwise the message is
     * dropped.
     */
    public static void sendLog(String msg) {
        if (initBean!=null&&initBean.getDebug()==1){
            Log.w("dpssdk", msg);
        }
    }

    /**
     * Same check as the one-argument form, with the code put in front of the message.
     */
    public static void sendLog(String msg, int code) {
        if (initBean!=null&&initBean.getDebug()==1){
            Log.w("dpssdk", "CODE: " + code + " " + msg);
        }
    }

    public DpsPayParams getPayParams() {
        return payParams;
    }

    /**
     * Also written by pay, onPurchasesUpdated and Replenishment, so the last writer decides which
     * order onConsumeFinished verifies.
     */
    public void setPayParams(DpsPayParams payParams) {
        this.payParams = payParams;
    }

    public MambaPaySPModel getMambaPaySPModel() {
        return mambaPaySPModel;
    }

    public void setMambaPaySPModel(MambaPaySPModel mambaPaySPModel) {
        this.mambaPaySPModel = mambaPaySPModel;
    }

}
