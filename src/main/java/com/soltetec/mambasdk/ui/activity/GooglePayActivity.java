/*
 * Buys one fixed Google Play in-app product. onCreate gets the presenter attached through
 * BaseActivity, registers on the shared activity stack, reads pay parameters from the core and
 * connects billing. Once setup finishes, checkBilling queries the product, stores matching details
 * and calls pay, which launches the purchase flow with the first stored entry. Purchases the
 * billing listener reports are handed one at a time to the presenter's googlePay.
 */
package com.soltetec.mambasdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.soltetec.mambasdk.api.ActivityStackManager;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.googlepay.BillingUtil;
import com.soltetec.mambasdk.googlepay.DpsPayParams;
import com.soltetec.mambasdk.presenter.Basepresenter;
import com.soltetec.mambasdk.presenter.GooglePayPresenter;
import com.soltetec.mambasdk.view.GooglePayView;

import java.util.ArrayList;
import java.util.List;

public class GooglePayActivity extends BaseActivity implements GooglePayView {
    /**
     * Assigned in initPresenter during super.onCreate, so it is non-null by the time initView is
     * called.
     */
    GooglePayPresenter mPresenter;
    DpsPayParams payParams;
    private String mUrl;
    /**
     * The only product id that checkBilling queries and matches against.
     */
    private String SKU_ID = "diamond.6";
    /**
     * Entries are only appended, never cleared, so pay always uses the first match ever stored.
     */
    private List<SkuDetails> mSkuDetails = new ArrayList();

    @Override
    public Basepresenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new GooglePayPresenter();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because that is where mPresenter is created.
        mPresenter.initView();
        // Being on the stack lets loginCancel and loginSuccess close this screen along with the
        // rest.
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        payParams = SolteTecCore.getInstance().getPayParams();

        //初始化计费管理器
        BillingUtil.getInstance().clientConnection(this, new BillingUtil.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                checkBilling();
            }

            @Override
            public void onConsumeFinished(String token, int result) {

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Several purchases in one update are forwarded in list order, one presenter call
                // each.
                for (Purchase pu : purchases) {
                    mPresenter.googlePay(pu);
                }
            }
        });

    }

    /**
     * 查询 inApp 类型 sku_id 的商品详情，匹配后发起支付
     */
    public void checkBilling() {
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_ID);

        BillingUtil.getInstance().querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A non-OK response code or a null list ends the query without starting a
                // purchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList == null) {
                        return;
                    }
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String skuId = skuDetails.getSku();
                        skuDetails.getPrice();
                        if (SKU_ID.equals(skuId)) {
                            mSkuDetails.add(skuDetails);

                            //满足条件进行支付
                            pay();
                        }
                    }
                }
            }
        });


    }

    public void pay() {
        // With no stored match this returns quietly; otherwise index 0 is launched as an INAPP
        // purchase.
        if (mSkuDetails == null || mSkuDetails.size() <= 0) {
            return;
        }
        BillingUtil.getInstance().initiatePurchaseFlow(this, mSkuDetails.get(0), BillingClient.SkuType.INAPP);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
