/*
 * Launches GooglePayActivity against the test billing store and a MockWebServer that receives the
 * Google verify posts, with pay parameters for order T9 and a uid set in setUp. The first test
 * reads the form the activity posts after buying diamond.6. The second shuts the server down first
 * and expects the connection failure to appear in a toast.
 */
package com.soltetec.mambasdk.ui.activity;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreForTests;
import com.soltetec.mambasdk.core.PayTest;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.netmanager.DpsUrl;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class GooglePayActivityTest {
    private final MockWebServer verifier = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        verifier.start();
        DpsUrl.googleVerify = verifier.url("/any/tw_google_verify").toString();
        PlayStoreForTests.addProduct("diamond.6", "US$4.99", "USD");
        PlayStoreForTests.setPaid(true);
        // The activity takes its order from these pay parameters, so the posted form should carry
        // trade_no=T9 and product_id=diamond.6.
        SolteTecCore.getInstance().setPayParams(PayTest.order("T9", "diamond.6"));
        DpsUserInfoManager.getInstance().setDpsUid("tk1");
    }

    @After
    public void tearDown() throws Exception {
        verifier.shutdown();
    }

    @Test
    public void buysDiamondSixAndPostsThePurchaseForVerification() throws Exception {
        verifier.enqueue(new MockResponse().setBody("{\"code\":1}"));
        Robolectric.buildActivity(GooglePayActivity.class).setup();
        RecordedRequest request = verifier.takeRequest(5, TimeUnit.SECONDS);
        String form = request.getBody().readUtf8();
        // The token pattern needs exactly 36 hex digits or hyphens, the length of a hyphenated
        // UUID string; the form itself is the failure message.
        assertTrue(form, form.contains("uid=tk1") && form.contains("trade_no=T9")
                && form.contains("product_id=diamond.6") && form.matches(".*token=[0-9a-f-]{36}.*"));
    }

    @Test
    public void aFailedPostIsShown() throws Exception {
        // With the server shut down before launch, the post cannot connect and the exception name
        // reaches a toast.
        verifier.shutdown();
        Robolectric.buildActivity(GooglePayActivity.class).setup();
        Sdk.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }
}
