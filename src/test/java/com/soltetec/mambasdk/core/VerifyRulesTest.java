/*
 * Checks how a purchase reacts to each answer of the verify server, played by a MockWebServer that
 * setUp makes the pay base URL. Each test queues the server's replies first. It then calls
 * SolteTecCore.pay with an Sdk.Answers that collects failure texts, and waits for the asynchronous
 * answers before asserting. The first test expects each failure code to come back as the code and
 * its message; the second drives the retry dialogs that follow non-200 statuses.
 */
package com.soltetec.mambasdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.PlayStoreForTests;
import com.soltetec.mambasdk.R;
import com.soltetec.mambasdk.netmanager.DpsUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import support.Sdk;

/**
 * The verify server's answers that the stub server does not give: codes -25, -27, -28 and
 * statuses other than 200.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyRulesTest {
    private final MockWebServer verifier = new MockWebServer();
    private final Sdk.Answers pay = new Sdk.Answers();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        verifier.start();
        // Points pay requests at the mock server, so the replies queued in each test are what pay
        // gets.
        DpsUrl.payBase = verifier.url("/").toString();
        game = Sdk.game();
        Sdk.initCore(game);
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        PlayStoreForTests.setPaid(true);
        PayTest.loggedInWithProducts(game, "gem.60");
    }

    @After
    public void tearDown() throws Exception {
        verifier.shutdown();
    }

    @Test
    public void eachFailureCodeAnswersItsMessage() {
        int[] codes = {-24, -25, -26, -27, -28, -30};
        int[] messages = {R.string.pay_check_fail, R.string.only_dev, R.string.order_be_verified,
                R.string.game_delivery_fail, R.string.third_order_add_fail};
        // One reply is queued per order, so order Ti meets code i; -30 has no entry in messages,
        // so it expects the code followed by a single space and nothing else.
        for (int i = 0; i < codes.length; i++) {
            verifier.enqueue(new MockResponse().setBody("{\"code\":" + codes[i] + "}"));
            SolteTecCore.getInstance().pay(PayTest.order("T" + i, "gem.60"), pay);
            // Copied into an effectively final local so the lambda can read it; failures grows by
            // one per order, e.g. 3 after the third.
            int answered = i + 1;
            Sdk.await(() -> pay.failures.size() == answered);
            String message = i < messages.length ? game.getString(messages[i]) : "";
            assertEquals(codes[i] + " " + message, pay.failures.get(i));
        }
    }

    @Test
    public void aNonOkAnswerAsksToRetryThreeTimesThenGivesUp() {
        for (int i = 0; i < 4; i++) {
            verifier.enqueue(new MockResponse().setResponseCode(500));
        }
        SolteTecCore.getInstance().pay(PayTest.order("T1", "gem.60"), pay);
        for (int attempt = 1; attempt <= 4; attempt++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog appears after the asynchronous reply, so the wait compares identity with
            // the dialog seen before in order to catch the new one.
            Sdk.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            int message = attempt < 4 ? R.string.pay_net_reconnect : R.string.pay_net_reconnect_fail;
            assertEquals(game.getString(message), shadowOf(dialog).getMessage().toString());
            // Pressing the neutral button answers each dialog; the asserts below expect four
            // requests and four failures in all, the last carrying the 500 status.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        }
        assertEquals(4, verifier.getRequestCount());
        assertEquals(4, pay.failures.size());
        assertEquals("500 google pay verify response fail", pay.failures.get(3));
    }
}
