/*
 * Drives DPSPlatformBridge the way a game does, through text commands passed to commandAPI, and
 * checks the JSON results its listener receives: mostly the eventType number, plus fields such as
 * cmd, playerInfo, orderId and ids. Each test starts from a fresh SDK, the stub server and a new
 * game activity. Some answers are asserted as soon as commandAPI returns, so they must arrive
 * synchronously. Answers that depend on the stub server are awaited with awaitEvent or Sdk.await,
 * which keep running the main looper until the newest event matches. The login, pay and
 * payIncomplete tests first call loggedIn, which stores a token and logs in without any screen.
 */
package soltetec.anysdk.api.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.android.billingclient.api.PlayStoreForTests;
import com.soltetec.mambasdk.R;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.core.PayTest;
import com.soltetec.mambasdk.googlepay.BillingUtil;
import com.soltetec.mambasdk.ui.activity.LoginPhoneActivity;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.utils.DpsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import soltetec.anysdk.api.DPSAPI;
import soltetec.anysdk.api.account.AccountManager;
import soltetec.anysdk.api.config.AnyConfig;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * A complete pay request. Its uid tk1 matches the token that loggedIn stores. tradeNo G1 is
     * the game's own number; the test expects the SDK to create its own order number starting with
     * T.
     */
    private static final String ORDER = "{\"productId\":\"gem.60\",\"productName\":\"600 gems\","
            + "\"productDesc\":\"a bag\",\"payMoney\":\"1490\",\"payTime\":\"1700000000\",\"gameMoney\":\"600\","
            + "\"uid\":\"tk1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"tradeNo\":\"G1\","
            + "\"notifyUrl\":\"http://game.example/notify\"}";
    /**
     * Every result given to the listener, in arrival order; last() and awaitEvent only look at the
     * tail.
     */
    private final List<JSONObject> events = new ArrayList<>();
    private DPSPlatformBridge bridge;
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Reset must come first: startServer writes the stub server's address into the channel
        // that reset loads, and reset would clear that setup again.
        Sdk.reset();
        server = Sdk.startServer();
        game = Sdk.game();
        bridge = DPSPlatformBridge.getInstance();
        // The listener is set before init, so any answer that init produces is recorded too.
        bridge.setBridgeListener(result -> events.add(copy(result)));
        bridge.init(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The copy is taken from the JSON text, so later changes to the passed object cannot alter an
     * event already recorded. A parse failure becomes an AssertionError, which the lambda can
     * throw without a checked exception.
     */
    private static JSONObject copy(JSONObject event) {
        try {
            return new JSONObject(event.toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject last() {
        // Throws on an empty list, so it is only called after an answer is known to exist.
        return events.get(events.size() - 1);
    }

    private void awaitEvent(int eventType) {
        // The emptiness check guards last(). Only the newest event counts: a matching event that
        // is followed by any other event does not end the wait.
        Sdk.await(() -> !events.isEmpty() && last().optInt("eventType") == eventType);
    }

    /** A stored token, as an earlier Facebook login leaves it: login answers at once. */
    private void loggedIn() {
        DpsUserInfoManager.getInstance().saveTokenStorage("tk1");
        DpsUserInfoManager.getInstance().saveLoginWay("facebook_login");
        // With a stored token, login answers without starting LoginPhoneActivity, unlike the
        // screen-based test below.
        bridge.commandAPI("login", "");
        awaitEvent(1000);
    }

    @Test
    public void initLoadsTheMambaChannelAndFillsAnyConfig() {
        assertTrue(DPSAPI.getInstance().getInitState());
        // These values come from the loaded channel config. The base URL equals the stub server's
        // because startServer put it into the channel's SDK info.
        assertEquals("9", AnyConfig.getAny_sdk_id());
        assertEquals("10001", AnyConfig.getAny_app_id());
        assertEquals("1001", AnyConfig.getAny_merchant_id());
        assertEquals(server.baseUrl(), AnyConfig.getAnyBaseUrl());
        bridge.commandAPI("init", "");
        assertTrue(ShadowLog.getLogsForTag("mambaSDK").stream().anyMatch(log -> log.msg.equals("initEnter")));

        // Asserted without waiting, so the getDeviceID answer must be in the list by the time
        // commandAPI returns.
        bridge.commandAPI("getDeviceID", "");
        assertEquals("getDeviceID", last().optString("cmd"));
        assertEquals(DpsUtil.getUniquePsuedoID(), last().optString("deviceId"));
    }

    @Test
    public void loginOnTheSdkScreenAnswersEvent1000WithThePlayer() throws Exception {
        // Creates the account on the stub server first. The token returned is expected back as the
        // player's token, uid and username.
        String token = Sdk.register("grace2024", "secret123");
        bridge.commandAPI("login", "");
        Intent started = shadowOf(game).getNextStartedActivity();
        // The screen is built from the intent that login started, so whatever extras login put on
        // that intent reach the screen.
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.et_regName)).setText("grace2024");
        ((EditText) screen.findViewById(R.id.et_regPW)).setText("secret123");
        // The login request goes to the stub server, so the 1000 answer is awaited rather than
        // read at once.
        screen.findViewById(R.id.toLogin).performClick();
        awaitEvent(1000);

        JSONObject player = last().getJSONObject("playerInfo");
        assertEquals("login", last().getString("cmd"));
        assertEquals(token, player.getString("token"));
        assertEquals(token, player.getString("uid"));
        assertEquals(token, player.getString("username"));
        assertTrue(AccountManager.getInstance().getLoginState());
        // The token must also be saved in the any_base_cache preferences under player_token.
        assertEquals(token, game.getSharedPreferences("any_base_cache", Context.MODE_PRIVATE).getString("player_token", ""));
    }

    @Test
    public void closingTheLoginScreenAnswersALoginFailure() {
        bridge.commandAPI("login", "");
        Intent started = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(LoginPhoneActivity.class, started).setup().get()
                .findViewById(R.id.iv_login_close).performClick();
        assertEquals("login", last().optString("cmd"));
        assertEquals(1001, last().optInt("eventType"));
    }

    @Test
    public void logoutAndSwitchAccountAnswerTheirEvents() {
        // While logged out, logout answers 1007 and switchAccount answers 1004. While logged in,
        // logout answers 1006 and clears the login state. switchAccount then reports itself as a
        // logout with 1006.
        bridge.commandAPI("logout", "");
        assertEquals(1007, last().optInt("eventType"));
        bridge.commandAPI("switchAccount", "");
        assertEquals(1004, last().optInt("eventType"));

        loggedIn();
        bridge.commandAPI("logout", "");
        assertEquals(1006, last().optInt("eventType"));
        assertTrue(!AccountManager.getInstance().getLoginState());

        loggedIn();
        bridge.commandAPI("switchAccount", "");
        assertEquals("logout", last().optString("cmd"));
        assertEquals(1006, last().optInt("eventType"));
    }

    @Test
    public void payCreatesTheOrderThenPaysThroughTheChannel() throws Exception {
        // Paying before logging in and before payInit fails at once with 1010.
        bridge.commandAPI("pay", ORDER);
        assertEquals(1010, last().optInt("eventType"));

        // The store price text NT$1,490.00 is expected to come back from payInit as 1490.00, with
        // the currency sign and thousands comma removed. The payInit argument maps the key 1 to
        // the product ID.
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        PlayStoreForTests.setPaid(true);
        loggedIn();
        bridge.commandAPI("payInit", "{\"1\":\"gem.60\"}");
        assertEquals("payInit", last().optString("cmd"));
        assertEquals("1490.00", last().getJSONObject("ids").getJSONObject("gem.60").getString("price"));

        // A paid flow yields two events: 1009, carrying the SDK's order number, then the final
        // 1012. That is why the orderId check reads the second-to-last event.
        bridge.commandAPI("pay", ORDER);
        awaitEvent(1012);
        String tradeNo = SolteTecCore.getInstance().getPayParams().getTrade_no();
        assertTrue(tradeNo.startsWith("T"));
        assertEquals(tradeNo, events.get(events.size() - 2).optString("orderId"));
        assertEquals(1009, events.get(events.size() - 2).optInt("eventType"));

        // The same order without a uid must fail with 1010.
        bridge.commandAPI("pay", ORDER.replace("\"uid\":\"tk1\",", ""));
        awaitEvent(1010);
    }

    @Test
    public void payIncompleteSendsStoredPurchasesAgain() {
        loggedIn();
        // Puts one unconsumed purchase into BillingUtil's store. payIncomplete resends it, answers
        // 1015 and leaves the store empty. A second call then has nothing to send and answers 1014
        // at once.
        BillingUtil.getInstance().addUserModel(PayTest.stored("T1", "purchase-1"));
        bridge.commandAPI("payIncomplete", "");
        Sdk.await(() -> "payIncomplete".equals(last().optString("cmd")));
        assertEquals(1015, last().optInt("eventType"));
        assertEquals(0, BillingUtil.getInstance().count());

        bridge.commandAPI("payIncomplete", "");
        assertEquals("payIncomplete", last().optString("cmd"));
        assertEquals("nothing pending", 1014, last().optInt("eventType"));
    }

    @Test
    public void reportDataSendsCreatedAndLoggedInRoles() throws Exception {
        String token = Sdk.register("heidi2024", "secret123");
        DpsUserInfoManager.getInstance().saveTokenStorage(token);
        DpsUserInfoManager.getInstance().saveLoginWay("facebook_login");
        bridge.commandAPI("login", "");
        // The %s placeholder is filled with the report type for each call below.
        String role = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"reportType\":\"%s\"}";
        StubServer.Account account = server.account("heidi2024");
        bridge.commandAPI("reportData", String.format(role, "CREATE"));
        bridge.commandAPI("reportData", String.format(role, "LEVELUP"));
        bridge.commandAPI("reportData", String.format(role, "LOGIN"));
        // Only CREATE and LOGIN should reach the server. The extra 200 ms, followed by a second
        // check, makes sure LEVELUP does not arrive late as a third role.
        Sdk.await(() -> account.roles.size() == 2);
        Thread.sleep(200);
        assertEquals(2, account.roles.size());
    }

    @Test
    public void exitShowsTheSdkExitDialog() {
        bridge.commandAPI("exit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The exit dialog must show the SDK's dps_exit_content string as its message.
        assertEquals(game.getString(R.string.dps_exit_content), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void callsMambaLacksAnswerWithAToastAndUnknownOnesAreLogged() {
        loggedIn();
        for (String cmd : new String[]{"checkRealNameAuth", "showFloatView", "hideFloatView", "showBindPhone"}) {
            // The toast is reset for each command, so a toast left by the previous command cannot
            // pass the check.
            ShadowToast.reset();
            bridge.commandAPI(cmd, "");
            assertEquals(cmd, "没有实现该方法", ShadowToast.getTextOfLatestToast());
        }
        int before = events.size();
        // An unknown command produces no event. It is only logged as exturnFunction under the
        // DPSAPI tag.
        bridge.commandAPI("openShop", "{\"page\":\"1\"}");
        assertEquals(before, events.size());
        assertTrue(ShadowLog.getLogsForTag("DPSAPI").stream().anyMatch(log -> log.msg.equals("exturnFunction")));
    }

    @Test
    public void lifecycleCallsReachTheChannelOnlyAfterInit() throws Exception {
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        // After onDestroy, payInit is expected to answer with an empty ids string instead of
        // product details.
        DPSAPI.getInstance().onDestroy();
        bridge.commandAPI("payInit", "{\"1\":\"gem.60\"}");
        assertEquals("billing ended", "", last().getString("ids"));

        // There are no assertions after this point: the test only requires that onResume and
        // onDestroy on a freshly reset SDK do not throw.
        Sdk.reset();
        DPSAPI.getInstance().onResume();
        DPSAPI.getInstance().onDestroy();
    }
}
