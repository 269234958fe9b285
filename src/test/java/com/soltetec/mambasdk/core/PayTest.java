/*
 * Robolectric tests of Google Play payment through SolteTecCore, run against the local StubServer
 * and the test billing store in PlayStoreForTests. setUp resets shared state, starts the server
 * and initializes the core for a game activity, and tearDown stops the server. The helpers build
 * an order, a record as pay stores it once the store has answered, and a logged-in state with
 * cached products, which the pay tests set up first. The tests cover init resending stored
 * records, price splitting, consumption and verification, an unpaid store, a repeated trade,
 * Replenishment, the exit dialog and role submission.
 */
package com.soltetec.mambasdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.PlayStoreForTests;
import com.soltetec.mambasdk.R;
import com.soltetec.mambasdk.googlepay.BillingUtil;
import com.soltetec.mambasdk.googlepay.DpsPayParams;
import com.soltetec.mambasdk.model.RoleInfo;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.StubServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StubServer server;
    private Activity game;
    /**
     * Answers from initCore; the first result must carry the init message.
     */
    private Sdk.Answers core;
    /**
     * Collects answers from pay and Replenishment in arrival order, with each failure as "code
     * message" text.
     */
    private final Sdk.Answers pay = new Sdk.Answers();

    @Before
    public void setUp() throws Exception {
        // The reset runs before the server and the core start, so each test begins from the same
        // state.
        Sdk.reset();
        server = Sdk.startServer();
        game = Sdk.game();
        core = Sdk.initCore(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The params the mamba channel builds from the game's order. */
    public static DpsPayParams order(String tradeNo, String sku) {
        DpsPayParams params = new DpsPayParams();
        params.setUid("tk1");
        params.setRole_id("r1");
        params.setRole_name("Hero");
        params.setServer_id("s1");
        params.setPay_time(1700000000);
        // 1490 matches the store price of gem.60 used below, NT$1,490.00.
        params.setPay_money(1490);
        params.setGame_money(600);
        params.setTrade_no(tradeNo);
        params.setProduct_id(sku);
        params.setProduct_name("600 gems");
        params.setProduct_desc("a bag of gems");
        params.setExtension_info(sku);
        return params;
    }

    /** A record as pay() stores it once the store has answered the purchase. */
    public static DpsPayParams stored(String tradeNo, String purchaseToken) {
        DpsPayParams params = order(tradeNo, "gem.60");
        // real_money and money_type hold the store's price split into number and symbol, as pay
        // fills them from "NT$1,490.00".
        params.setReal_money("1490.00");
        params.setMoney_type("NT$");
        params.setGoogle_package("com.soltetec.mambasdk");
        params.setGoogle_token(purchaseToken);
        return params;
    }

    /** Logged in with a stored token, and the store's products cached by payinit. */
    static Map<String, Object> loggedInWithProducts(Activity game, String... skus) {
        // Login is called on a saved token and login way, not on entered credentials.
        DpsUserInfoManager.getInstance().saveTokenStorage("tk1");
        DpsUserInfoManager.getInstance().saveLoginWay("facebook_login");
        SolteTecCore.getInstance().login(game, new Sdk.Answers());
        Sdk.Answers init = new Sdk.Answers();
        SolteTecCore.getInstance().payinit(Arrays.asList(skus), init);
        // The first payinit answer carries the product map keyed by sku, and only skus the store
        // knows appear in it.
        return init.results.get(0).getProductlist();
    }

    @Test
    public void initLoadsStoredRecordsAndSendsThemAgain() throws Exception {
        assertEquals("init success", core.results.get(0).getMsg());
        // The record is saved to storage so that init after the restart below has something to
        // pick up.
        BillingUtil.getInstance().addUserModel(stored("T1", "purchase-1"));
        BillingUtil.getInstance().savePayInfoStorage();

        Sdk.reset();
        // BillingUtil is fetched after the reset, so the awaits watch the instance that the new
        // init fills and empties.
        BillingUtil billing = BillingUtil.getInstance();
        core = Sdk.initCore(game);
        assertEquals("init success", core.results.get(0).getMsg());
        // Init sends the stored record to the server and deletes it once answered, then shows the
        // replenishment toast.
        Sdk.await(() -> billing.count() == 0);
        Sdk.await(() -> game.getString(R.string.replenishment_success).equals(ShadowToast.getTextOfLatestToast()));
        // Waits until no thread is inside showMsg, so a late toast cannot overlap the next step.
        Sdk.await(() -> !Sdk.threadInside("showMsg"));
        // The trade number is again T1 but the token is new. The server already verified T1 during
        // init, so Replenishment answers -26 with the trade number.
        billing.addUserModel(stored("T1", "purchase-2"));
        SolteTecCore.getInstance().Replenishment(pay);
        Sdk.await(() -> !pay.failures.isEmpty());
        assertEquals("verified at init already", "-26 T1", pay.failures.get(0));
    }

    @Test
    public void payinitAnswersTheStoresPricesSplitIntoSymbolAndNumber() {
        // "NT$1,490.00" must split into "NT$" and "1490.00", with the thousands comma removed.
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        PlayStoreForTests.addProduct("gem.10", "US$4.99", "USD");
        // gem.none is unknown to the store and so is missing from the answer, which is why the
        // size is 2.
        Map<String, Object> products = loggedInWithProducts(game, "gem.60", "gem.10", "gem.none");
        assertEquals(2, products.size());
        assertEquals("NT$", ((Map<?, ?>) products.get("gem.60")).get("symbol"));
        assertEquals("1490.00", ((Map<?, ?>) products.get("gem.60")).get("price"));
        assertEquals("4.99", ((Map<?, ?>) products.get("gem.10")).get("price"));

        SolteTecCore.getInstance().onDestroy();
        Sdk.Answers afterDestroy = new Sdk.Answers();
        SolteTecCore.getInstance().payinit(Arrays.asList("gem.60"), afterDestroy);
        assertEquals("-1 pay init fall", afterDestroy.failures.get(0));
    }

    @Test
    public void aPaidPurchaseIsConsumedVerifiedAndNotSentAgain() throws Exception {
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        // A paid store completes the purchase at once, so pay goes on to consumption and server
        // verification.
        PlayStoreForTests.setPaid(true);
        loggedInWithProducts(game, "gem.60");
        DpsPayParams params = order("T1", "gem.60");
        SolteTecCore.getInstance().pay(params, pay);
        Sdk.await(() -> !pay.results.isEmpty());

        assertEquals("pay success", pay.results.get(0).getMsg());
        // pay writes the store's price and the package name back into the caller's params object.
        assertEquals("1490.00", params.getReal_money());
        assertEquals("NT$", params.getMoney_type());
        assertEquals(game.getPackageName(), params.getGoogle_package());
        // The record is deleted after verification, so a restart finds none to resend.
        assertEquals(0, BillingUtil.getInstance().count());

        Sdk.reset();
        Sdk.initCore(game);
        assertEquals("nothing left for Replenishment", 0, BillingUtil.getInstance().count());
    }

    @Test
    public void anUnpaidStoreEndsThePurchaseWithNothingVerified() throws Exception {
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        loggedInWithProducts(game, "gem.60");
        SolteTecCore.getInstance().pay(order("T1", "gem.60"), pay);
        // No answer is expected, so a fixed sleep gives background work time to post one before
        // the check, instead of an await on a condition.
        Thread.sleep(300);
        Sdk.await(() -> true);
        assertTrue(pay.results.isEmpty() && pay.failures.isEmpty());
        assertEquals(0, BillingUtil.getInstance().count());
    }

    @Test
    public void anAlreadyVerifiedTradeAnswersItsMessage() {
        PlayStoreForTests.addProduct("gem.60", "NT$1,490.00", "TWD");
        PlayStoreForTests.setPaid(true);
        loggedInWithProducts(game, "gem.60");
        SolteTecCore.getInstance().pay(order("T1", "gem.60"), pay);
        Sdk.await(() -> pay.results.size() == 1);
        // The same trade, T1, again: the server has already verified it, so the second pay fails
        // with -26 and the order_be_verified text.
        SolteTecCore.getInstance().pay(order("T1", "gem.60"), pay);
        Sdk.await(() -> pay.failures.size() == 1);
        assertEquals("-26 " + game.getString(R.string.order_be_verified), pay.failures.get(0));
    }

    @Test
    public void replenishmentDeletesEveryAnsweredRecordAndAnswersSevenWhenNoneIsLeft() {
        DpsPayParams complete = stored("T1", "purchase-1");
        DpsPayParams incomplete = stored("T2", "purchase-2");
        // A blank uid makes this record incomplete, which is answered -24 with its trade number.
        // It was added last yet sits at index 0, so the newest record comes first.
        incomplete.setUid("");
        BillingUtil.getInstance().addUserModel(complete);
        BillingUtil.getInstance().addUserModel(incomplete);
        assertEquals(incomplete, BillingUtil.getInstance().getPayParams(0));

        SolteTecCore.getInstance().Replenishment(pay);
        // Each record gets exactly one answer, success or failure, and both records are deleted
        // afterwards.
        Sdk.await(() -> pay.results.size() + pay.failures.size() == 2);
        assertEquals("pay success", pay.results.get(0).getMsg());
        assertEquals("-24 T2", pay.failures.get(0));
        assertEquals(0, BillingUtil.getInstance().count());

        SolteTecCore.getInstance().Replenishment(pay);
        // With no records left, Replenishment answers at once with result code 7 rather than a
        // failure.
        assertEquals(7, pay.results.get(1).getResultcode());
    }

    @Test
    public void exitDialogOffersExitAndCancel() {
        SolteTecCore.getInstance().showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.dps_exit_content), shadowOf(dialog).getMessage().toString());
        assertEquals(game.getString(R.string.dps_enter), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clicking the negative button must dismiss the dialog; the await allows the dismissal to
        // be posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Sdk.await(() -> !dialog.isShowing());
    }

    @Test
    public void aCreatedRoleReachesTheServer() {
        // Sdk.register creates the account on the server and returns its token, which the role
        // carries.
        String token = Sdk.register("frank2024", "secret123");
        RoleInfo role = new RoleInfo();
        role.setType(RoleInfo.TYPE_CREAT);
        role.setGame("DL");
        role.setToken(token);
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        SolteTecCore.getInstance().submituserinfo(role);
        StubServer.Account account = server.account("frank2024");
        // The submission reaches the server in the background, so the test waits until the account
        // lists the role.
        Sdk.await(() -> account.roles.size() == 1);
        assertEquals("Hero", account.roles.get(0).getString("roleName"));
    }
}
