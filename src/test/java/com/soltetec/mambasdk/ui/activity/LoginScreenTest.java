/*
 * Drives the account login screen through Screens against a StubServer from Sdk.startServer, with
 * a fresh SDK core per test. SolteTecCore.login either answers at once from a stored token or
 * opens LoginPhoneActivity. The tests exercise that screen's login, input checks, saved account
 * list, password eye, clear, forgotten password and close controls. Results reach an Sdk.Answers,
 * and tests that touch the network wait with Sdk.await for the result or toast before asserting.
 */
package com.soltetec.mambasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.soltetec.mambasdk.R;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.model.DpsResultModel;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private StubServer server;
    private Activity game;
    private final Sdk.Answers login = new Sdk.Answers();

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = Sdk.startServer();
        game = Sdk.game();
        Sdk.initCore(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aStoredTokenAnswersLoginAtOnceAndLogoutClearsIt() {
        DpsUserInfoManager.getInstance().saveTokenStorage("tk1");
        DpsUserInfoManager.getInstance().saveLoginWay("facebook_login");
        // With a stored token and a facebook login way, login starts no screen and answers
        // synchronously, so results is read without waiting.
        SolteTecCore.getInstance().login(game, login);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("tk1", login.results.get(0).getToken());
        assertEquals("facebook_login", login.results.get(0).getLoginWay());

        // Logout answers through the same Answers as its second result; afterwards the stored
        // token reads as an empty string.
        SolteTecCore.getInstance().logout(login);
        assertEquals("logout success", login.results.get(1).getMsg());
        assertEquals("", DpsUserInfoManager.getInstance().loadUserToken(game));
    }

    @Test
    public void accountLoginStoresTheServersTokenAndAnswersTheCaller() {
        Sdk.register("alice2024alice20", "secret123");
        LoginPhoneActivity screen = Screens.openLogin(game, login);
        Screens.logIn(screen, "alice2024alice20", "secret123");
        Sdk.await(() -> !login.results.isEmpty());

        DpsResultModel result = login.results.get(0);
        // For an account login the answered uid equals the token, and both the token and the
        // mamba_login way are persisted by the time the result arrives.
        assertTrue(result.getToken().startsWith("tk"));
        assertEquals(result.getToken(), result.getUid());
        assertEquals("mamba_login", result.getLoginWay());
        assertEquals(result.getToken(), DpsUserInfoManager.getInstance().loadUserToken(game));
        assertEquals("mamba_login", DpsUserInfoManager.getInstance().loadLoginWay(game));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginNeedsEightToSixteenLettersOrDigitsAndShowsTheServersError() {
        LoginPhoneActivity screen = Screens.openLogin(game, login);
        // Each pair breaks one rule: a 7-character name, a 7-character password, a 17-character
        // name, and an underscore in the password; both fields need 8 to 16 letters or digits.
        String[][] rejected = {{"alice20", "secret123"}, {"alice2024", "secret1"},
                {"alice2024alice204", "secret123"}, {"alice2024", "secret_123"}};
        for (String[] pair : rejected) {
            // Reset first so a toast from the previous pair cannot pass the check; the rejection
            // is synchronous, since the assert follows the click with no wait.
            ShadowToast.reset();
            Screens.logIn(screen, pair[0], pair[1]);
            assertEquals(screen.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but unregistered account does reach the server, whose error text becomes
        // the toast, and no result is answered.
        Screens.logIn(screen, "nobody2024", "secret123");
        Sdk.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.results.isEmpty());
    }

    @Test
    public void anUnreachableServerIsShownAsAConnectionError() {
        // Stopping the server before the click makes the request fail to connect; the expected
        // toast is the fixed text the screen shows for that.
        server.stop();
        Screens.logIn(Screens.openLogin(game, login), "alice2024", "secret123");
        Sdk.await(() -> "连接错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedAccountsSurviveARestartAndCanBePickedAndDeleted() throws Exception {
        Sdk.register("carol2024", "secret123");
        Screens.logIn(Screens.openLogin(game, login), "carol2024", "secret123");
        Sdk.await(() -> !login.results.isEmpty());

        // The count of 1 after resetting and re-initialising shows the saved account is read back
        // from storage.
        Sdk.reset();
        Sdk.initCore(game);
        assertEquals(1, DpsUserInfoManager.getInstance().count());
        Sdk.Answers again = new Sdk.Answers();
        LoginPhoneActivity screen = Screens.openLogin(game, again);
        // Opening the screen fills in the saved name and then logs in with it unprompted, which
        // the wait for again's first result shows.
        assertEquals("carol2024", screen.etRegName.getText().toString());
        Sdk.await(() -> !again.results.isEmpty());

        screen.etRegName.setText("");
        screen.etRegPW.setText("");
        // With both fields emptied, the list toggle shows the one saved account; picking row 0
        // fills both name and password.
        screen.ivOpenLoginData.performClick();
        assertEquals(1, screen.lvUserData.getAdapter().getCount());
        screen.lvUserData.performItemClick(null, 0, 0);
        assertEquals("carol2024", screen.etRegName.getText().toString());
        assertEquals("secret123", screen.etRegPW.getText().toString());

        // A row built with no convertView still carries the delete handler, and its click removes
        // the account from the store.
        View row = screen.lvUserData.getAdapter().getView(0, null, screen.lvUserData);
        row.findViewById(R.id.iv_del_account).performClick();
        assertEquals(0, DpsUserInfoManager.getInstance().count());
    }

    @Test
    public void eyeClearForgotPasswordAndClose() {
        LoginPhoneActivity screen = Screens.openLogin(game, login);
        screen.etRegPW.setText("secret123");
        // The eye toggles between showing and hiding the password, starting from hidden.
        screen.ivPwdEye.performClick();
        assertTrue(screen.etRegPW.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        screen.ivPwdEye.performClick();
        assertTrue(screen.etRegPW.getTransformationMethod() instanceof PasswordTransformationMethod);

        screen.etRegName.setText("alice");
        // The clear icon shows once the name field has text and empties it on click.
        assertEquals(View.VISIBLE, screen.ivClearText.getVisibility());
        screen.ivClearText.performClick();
        assertEquals("", screen.etRegName.getText().toString());

        screen.tvFgtPwd.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // Closing shows the cancel toast, finishes the screen and answers nothing to the caller.
        screen.ivLoginClose.performClick();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(login.results.isEmpty());
    }

    @Test
    public void aMambaLoginWayStillOpensTheScreen() {
        DpsUserInfoManager.getInstance().saveTokenStorage("tk1");
        DpsUserInfoManager.getInstance().saveLoginWay("mamba_login");
        // A stored token with the mamba_login way does not answer at once: openLogin itself
        // asserts the login screen was started, and no result arrives.
        Screens.openLogin(game, login);
        assertTrue(login.results.isEmpty());
    }
}
