/*
 * Shows the registration agreement in a web view and returns the user's answer to the caller as
 * the activity result code. The caller passes pactCode in the intent. Leaving with the back button
 * returns that code unchanged, or REGIST_PACT_DISAGREE_CODE when the extra is absent, while
 * tapping agree returns REGIST_PACT_AGREE_CODE.
 */
package com.soltetec.mambasdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetec.mambasdk.api.ActivityStackManager;
import com.soltetec.mambasdk.presenter.Basepresenter;
import com.soltetec.mambasdk.utils.DpsConstantsUtil;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.utils.DpsUtil;

public class RegistPactActivity extends BaseActivity{

    /**
     * Result code to return; it starts from the intent extra and only the agree button overwrites
     * it.
     */
    int pactCode;

    ImageView ivPactBack;
    TextView tvPactTitle,tvPactAgree;
    WebView wvPackContent;


    @Override
    public Basepresenter getPresenter() {
        // This screen works without a presenter, so both presenter hooks do nothing.
        return null;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DpsResourceUtil.getLayoutId(this, "dps_reg_pact_view"));
        ivPactBack = findViewById(getId("iv_pact_back"));
        tvPactTitle = findViewById(getId("tv_pact_title"));
        tvPactAgree = findViewById(getId("tv_pact_agree"));
        wvPackContent = findViewById(getId("wv_pack_content"));

        findViewById(getId("tv_pact_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTvPactAgreeClicked();
            }
        });

        findViewById(getId("iv_pact_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIvPactBackClicked();


            }
        });

        ActivityStackManager.getActivityStackManager().pushActivity(this);

        String appName = DpsUtil.getAppName(this);
        pactCode = getIntent().getIntExtra("pactCode", DpsConstantsUtil.REGIST_PACT_DISAGREE_CODE);
        // The title is the host app's name followed by a fixed agreement label.
        tvPactTitle.setText(appName+"用戶使用協議");
        wvPackContent.getSettings().setJavaScriptEnabled(true);
        wvPackContent.loadUrl("https://agreement.example:8443/");
        // The client only defers to the default behaviour, but setting any WebViewClient keeps
        // link navigation inside this web view rather than opening an outside browser.
        wvPackContent.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);

            }
        });


    }

    public void onIvPactBackClicked() {
        // The result code alone carries the answer; no data intent is attached.
        setResult(pactCode);
        finish();
    }

    public void onTvPactAgreeClicked() {
        pactCode = DpsConstantsUtil.REGIST_PACT_AGREE_CODE;
        setResult(pactCode);
        finish();
    }
}
