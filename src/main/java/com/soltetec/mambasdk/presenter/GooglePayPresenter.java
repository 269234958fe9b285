/*
 * Sends a completed in-app purchase to the server for verification. The request combines the
 * pending order details held by SolteTecCore with the purchase's package name and token. initView
 * must run before googlePay, because it caches the view that the failure callback reports to.
 * onStop clears the disposable container that initView creates. The form is posted as an OkHttp
 * background call, and nothing is sent while no view is attached.
 */
package com.soltetec.mambasdk.presenter;

import com.android.billingclient.api.Purchase;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.googlepay.DpsPayParams;
import com.soltetec.mambasdk.netmanager.DpsUrl;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.view.GooglePayView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面Presenter
 */
public class GooglePayPresenter extends Basepresenter<GooglePayView> {

    /**
     * View cached by initView; the OkHttp failure callback reports through it, so it must be set
     * before googlePay is called.
     */
    private GooglePayView mView;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onStop() {
        // The container is null until initView runs, so calling onStop before initView does
        // nothing.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void initView() {
        mView = getView();
        mCompositeDisposable = new CompositeDisposable();
    }


    /**
     * Only packageName and token come from the purchase; every other field comes from the order
     * parameters held by SolteTecCore, so those must be set before this call.
     */
    public void googlePay(Purchase purchases) {
        if (isViewAttached()) {
            DpsPayParams payParams = SolteTecCore.getInstance().getPayParams();

            OkHttpClient client = new OkHttpClient();
            // Numeric fields and notify_url are turned into text by concatenation with an empty
            // string, so a null notify_url is sent as the text "null".
            RequestBody requestBody = new FormBody.Builder()
                    .add("uid", DpsUserInfoManager.getInstance().getDpsUid())
                    .add("role_id",payParams.getRole_id())
                    .add("role_name", payParams.getRole_name())
                    .add("server_id", payParams.getServer_id())
                    .add("pay_time", ""+ payParams.getPay_time())
                    .add("pay_money", "" + payParams.getPay_money())
                    .add("game_money", ""+payParams.getGame_money())
                    .add("trade_no", payParams.getTrade_no())
                    .add("notify_url", ""+payParams.getNotify_url())
                    .add("product_id", payParams.getProduct_id())
                    .add("product_name", payParams.getProduct_name())
                    .add("product_desc", payParams.getProduct_desc())
                    .add("equipment_type", "android")
                    .add("extension_info", payParams.getExtension_info())
                    .add("packageName", purchases.getPackageName())
                    .add("token", purchases.getPurchaseToken())
                    .build();
            Request request = new Request.Builder().url(DpsUrl.googleVerify).post(requestBody).build();
            // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks run off the
            // main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mView.showError(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The reply body is only parsed here; a malformed reply is printed as a
                        // stack trace and otherwise ignored.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
