/*
 * Signs in through the Facebook and Google buttons of a login screen opened in setUp, answering
 * each started sign-in activity through Screens.answerWithStandIn. The typed name and the button
 * pressed decide the path. A signed-in name reaches the StubServer and yields a login result. An
 * empty name, a cancel or a stopped server each end in a toast.
 */
package com.soltetec.mambasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.login.FacebookLoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class OutsideLoginTest {
    /**
     * Button indexes for answerWithStandIn, which clicks the form's child 1 + button, so 0 presses
     * sign in and 1 presses cancel.
     */
    private static final int SIGN_IN = 0;
    private static final int CANCEL = 1;
    private StubServer server;
    private LoginPhoneActivity screen;
    private final Sdk.Answers login = new Sdk.Answers();

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = Sdk.startServer();
        Activity game = Sdk.game();
        Sdk.initCore(game);
        screen = Screens.openLogin(game, login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void facebookLoginReachesTheServerAndLogsIn() {
        screen.ivIconFacebook.performClick();
        // The typed name is exchanged with the server for a token; the answer arrives
        // asynchronously, hence the wait.
        Screens.answerWithStandIn(screen, FacebookLoginActivity.class, "bob", SIGN_IN);
        Sdk.await(() -> !login.results.isEmpty());
        assertEquals("facebook_login", login.results.get(0).getLoginWay());
        assertTrue(login.results.get(0).getToken().startsWith("tk"));
    }

    @Test
    public void googleLoginExchangesTheCodeAndLogsIn() {
        screen.ivIconGoogle.performClick();
        Screens.answerWithStandIn(screen, GoogleSignInActivity.class, "dave@example.com", SIGN_IN);
        Sdk.await(() -> !login.results.isEmpty());
        assertEquals("google_login", login.results.get(0).getLoginWay());
    }

    @Test
    public void aFailedTokenExchangeIsShownAndFreesTheNetworkThread() {
        server.stop();
        screen.ivIconGoogle.performClick();
        Screens.answerWithStandIn(screen, GoogleSignInActivity.class, "dave@example.com", SIGN_IN);
        // String.valueOf turns a null latest toast into "null", so the check cannot throw before
        // any toast appears.
        Sdk.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        // The test ends only once Sdk.threadInside no longer finds a thread in showError.
        Sdk.await(() -> !Sdk.threadInside("showError"));
    }

    @Test
    public void cancelAndErrorTakeTheirPaths() {
        screen.ivIconFacebook.performClick();
        Screens.answerWithStandIn(screen, FacebookLoginActivity.class, "", SIGN_IN);
        // Signing in with an empty name fails on the spot: the toast is checked without waiting.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no account name given"));

        screen.ivIconGoogle.performClick();
        Screens.answerWithStandIn(screen, GoogleSignInActivity.class, "", CANCEL);
        // A Google cancel shows the failure text, while the Facebook cancel below shows the cancel
        // text and finishes the screen.
        assertEquals("login fail", ShadowToast.getTextOfLatestToast());

        screen.ivIconFacebook.performClick();
        Screens.answerWithStandIn(screen, FacebookLoginActivity.class, "", CANCEL);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(login.results.isEmpty());
    }
}
